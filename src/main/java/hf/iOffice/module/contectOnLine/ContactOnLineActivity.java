/*
 * Shows a paged message list between the signed-in employee and one contact, either in a chat mode
 * with a send box or in a read-only mode picked by an intent extra. onCreate builds the views,
 * resets state and requests page 1; requestOnLineList sends GetOnLineList, and
 * handleOnLineResponse appends the returned rows to messageList, sets the title and the load-more
 * header and refreshes MessageAdapter. The adapter shares messageList and shows it in reverse.
 * Load more raises pageIndex before requesting, and a failed request lowers it again.
 */
package hf.iOffice.module.contectOnLine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.DateFormatter;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.SoapBaseActivity;
import hf.iOffice.widget.ExtImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ContactOnLineActivity extends SoapBaseActivity {
    public final int FLAG_ENABLED = 1;
    public final int FLAG_DISABLED = 0;

    public ListView listView;
    public View loadMoreView;
    public Button sendButton;
    public Button loadMoreButton;
    public EditText sendContentEdit;
    /**
     * Shared with MessageAdapter, which holds this same list object, so clearing or adding here
     * changes what the list shows after notifyDataSetChanged.
     */
    public List<HashMap<String, Object>> messageList = new ArrayList<>();
    public MessageAdapter adapter;
    /**
     * 1 selects chat mode with the send box and attachment buttons; any other value selects the
     * read-only layout.
     */
    public int imMode;
    /**
     * The contact's employee id, sent as SendID when listing and as ReceiveEmpId when sending.
     */
    public int sendChatId;
    /**
     * 1-based page last requested; load more raises it before the request and the failure handlers
     * lower it again.
     */
    public int pageIndex;
    public String contactName = "";
    /**
     * The server's totalItem from the latest list response, set to -1 after a send until the
     * reload answers.
     */
    public int totalCount = 0;

    public final void requestOnLineList(final int page) {
        // Names and values are matched by position. The page size of 10 here is the same 10 the
        // load-more check compares totalCount against. Timeouts and errors show a toast and undo
        // a load-more page step, so the list and its header become visible only from onResponse.
        ApiClient.request(this, new String[]{"SendID", "ifPage", "showUnSeal", "iPageNum", "iPageSize", "searchText"}, new String[]{sendChatId + "", "1", "false", page + "", "10", ""}, "GetOnLineList", new SoapCallback() {
            @Override
            public void onTimeout() {
                // Rolls back a load-more step only when no later click has moved pageIndex on:
                // clicking to page 2 and timing out returns pageIndex to 1, so the next click asks
                // for page 2 again.
                if (page > 1 && pageIndex == page) {
                    pageIndex = page - 1;
                }
                ToastHelper.showToast(ContactOnLineActivity.this, "数据获取失败，请联系管理员");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(SOAP_STATE soap_state) {
                if (page > 1 && pageIndex == page) {
                    pageIndex = page - 1;
                }
                ToastHelper.showToast(ContactOnLineActivity.this, "数据获取失败，请联系管理员");
            }

            @Override
            public void onResponse(SoapObject resultObject) {
                try {
                    handleOnLineResult(ContactOnLineActivity.this, "GetOnLineList", resultObject);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastHelper.showToast(ContactOnLineActivity.this, "数据获取失败，请联系管理员");

                }

                listView.setVisibility(View.VISIBLE);
                loadMoreView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Empties the list, returns to page 1 and blanks the title; totalCount and contactName are
     * left as they are.
     */
    public final void resetMessages() {
        messageList.clear();
        pageIndex = 1;
        setActionBarTitle("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are built before the first request because the response handler writes to
        // listView, loadMoreView and adapter, and resetMessages sets pageIndex to 1 for that
        // request.
        super.onCreate(savedInstanceState);

        // Without extras the activity opens in chat mode with contact id 0.
        imMode = getIntent().getIntExtra("iIMID", 1);
        sendChatId = getIntent().getIntExtra("iSendChatID", 0);

        // 初始化视图
        initViews();

        // 重置消息列表
        resetMessages();

        // 加载消息列表
        requestOnLineList(pageIndex);
    }

    /**
     * Picks the layout by imMode; only chat mode looks up the send button and input, so
     * sendContentEdit stays null in the other mode. Both modes share the load-more header and
     * adapter setup.
     */
    public final void initViews() {
        if (imMode == 1) {// 聊天

            setContentView(R.layout.im_detail);
            sendButton = (Button) findViewById(R.id.btnIMSend);
            sendButton.setOnClickListener(new SendClickListener());

            sendContentEdit = (EditText) findViewById(R.id.txtIMDetailSendContent);
            sendContentEdit.setText("");

            listView = (ListView) findViewById(R.id.lvIMDetail);
        } else {// 在线联系
            setContentView(R.layout.contectonline_detail);
            listView = (ListView) findViewById(R.id.lvCOLDetail);
        }

        // 初始化顶部加载精灵
        loadMoreView = getLayoutInflater().inflate(R.layout.loadmore, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.btnLoadMore);
        loadMoreButton.setOnClickListener(new LoadMoreClickListener());
        // The header is added before setAdapter, which older Android versions require, and starts
        // hidden until a response decides.
        listView.addHeaderView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);

        // 绑定消息列表适配器
        adapter = new MessageAdapter(this, messageList);
        listView.setAdapter(adapter);
        listView.setDivider(null);
    }

    /**
     * Sends the current input text from the signed-in employee to sendChatId as GetChatUp, with
     * names and values matched by position.
     */
    public final void sendMessage(int nType) {
        final LoginInfo loginInfo = LoginInfo.getInstance(this);
        String[] paramNames = { "SendEmpId", "SendName", "ReceiveEmpId", "Content" };
        String[] paramValues = { loginInfo.getEmpId() + "", loginInfo.getEmpName(), sendChatId + "", sendContentEdit.getText().toString() };
        requestSoap(paramNames, paramValues, "GetChatUp");
        // Result code 1 is reported to whatever started this activity once it finishes.
        this.setResult(1);
    }

    /**
     * For GetOnLineList, walks Result, then datalist, then data and appends one map per message;
     * for GetChatUp, reloads page 1. Each map holds sender and receiver fields, the cleaned
     * content, a type and the reformatted send time.
     */
    public final void handleOnLineResponse(String action, SoapObject resultObject) {
        int i = 0;
        int nCount = 0;
        int nEmpID = 0;
        String sSendTime = "";
        String sContent = "";
        String pathDownload = "";
        String path = "";
        if (action.equals("GetOnLineList")) {
            // A first-page response replaces the list so a reload does not duplicate rows; later
            // pages append.
            if (pageIndex == 1) {
                resetMessages();
            }

            SoapObject tempObject = (SoapObject) resultObject.getProperty(action + "Result");
            SoapObject tempObject2 = (SoapObject) tempObject.getProperty("datalist");
            SoapObject listObject = (SoapObject) tempObject2.getProperty("data");
            // totalItem sits on datalist beside data, not on each entry.
            totalCount = SoapUtils.getInt(tempObject2, "totalItem");

            nEmpID = LoginInfo.getInstance(this).getEmpId();
            if (listObject.getPropertyCount() > 0) {
                nCount = listObject.getPropertyCount();
                for (i = 0; i < nCount; i++) {
                    tempObject = (SoapObject) listObject.getProperty(i);
                    int nSendEmpId = Integer.parseInt(tempObject.getProperty("SendEmpID").toString());
                    if (imMode == 1) {

                        // Chat mode reads sdate and Content, the other mode CDate and ChatMsg;
                        // dashes become slashes before reformatDate, so yyyy-MM-dd text arrives as
                        // yyyy/MM/dd.
                        sSendTime = tempObject.getProperty("sdate").toString().replace("-", "/");
                        sContent = tempObject.getProperty("Content").toString();

                    } else {

                        sSendTime = tempObject.getProperty("CDate").toString().replace("-", "/");
                        sContent = tempObject.getProperty("ChatMsg").toString();
                    }
                    // Line breaks go in before two fixed markers so each starts on its own line.
                    // The &#160; entity (a non-breaking space) becomes a plain space.
                    sContent = sContent.replace("\u539f\u6709\u6d88\u606f", "\n\u539f\u6709\u6d88\u606f");
                    sContent = sContent.replace("\u53d1\u9001\u65f6\u95f4", "\n\u53d1\u9001\u65f6\u95f4");
                    sContent = sContent.replace("&#160;", " ");
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    item.put("SendEmpID", tempObject.getProperty("SendEmpID").toString());
                    item.put("SendEmpName", tempObject.getProperty("SendEmpName").toString());
                    item.put("ReceiveEmpName", tempObject.getProperty("ReceiveEmpName").toString());
                    if (imMode == 1) {

                        // A non-empty unescaped name marks an attachment: a label and the name are
                        // appended to the content, and the download and stored paths are kept for
                        // the map.
                        String sFileName = Utility.unescapeText(tempObject.getProperty("name").toString());
                        if (sFileName.length() != 0) {
                            sContent = sContent.concat("【附件】：" + sFileName);
                            pathDownload = tempObject.getProperty("pathDownload").toString();
                            path = tempObject.getProperty("path").toString();
                        }
                        item.put("content", Utility.unescapeText(sContent));
                        item.put("SendName", tempObject.getProperty("SendName").toString());
                        item.put("ReceiveEmpName", tempObject.getProperty("ReceiveEmpName").toString());
                        // type picks the row layout in MessageAdapter: 1 when the sender id equals
                        // the signed-in employee's id, 0 for everyone else.
                        if (nSendEmpId == nEmpID) {
                            item.put("type", 1);
                        } else {
                            item.put("type", 0);
                        }
                        if (sFileName.length() != 0) {
                            item.put("hasFile", "true");
                            item.put("fileName", sFileName);
                            item.put("pathDownload", pathDownload);
                            item.put("path", path);
                        }
                    } else {
                        item.put("content", Utility.unescapeText(sContent));
                        if (nSendEmpId == nEmpID) {
                            item.put("type", 1);
                        } else {
                            item.put("type", 0);
                        }
                    }
                    item.put("sSendTime", DateFormatter.reformatDate(sSendTime, DateFormatter.getDefaultPattern()));

                    messageList.add(item);
                }
            }

            // The contact name is taken once, from the first row: if the signed-in employee sent
            // it the receiver is the contact, otherwise the sender, read from SendName in chat
            // mode and SendEmpName in the other.
            if ((contactName == null || contactName.equals("")) && messageList.size() > 0) {
                if (Integer.parseInt(messageList.get(0).get("SendEmpID").toString()) == nEmpID) {
                    contactName = messageList.get(0).get("ReceiveEmpName").toString();
                } else {
                    if (imMode == 1) {
                        contactName = messageList.get(0).get("SendName").toString();

                    } else {
                        contactName = messageList.get(0).get("SendEmpName").toString();
                    }
                }
                this.setActionBarTitle(contactName);
            }

            /**
             * 设置“加载更多”按钮的可见状态
             */
            // 总项数为0
            if (totalCount == 0) {
                loadMoreView.setVisibility(View.GONE);
            } else {
                // 当前项数等于总项数
                if (messageList.size() == totalCount) {
                    loadMoreView.setVisibility(View.GONE);
                } else {
                    // The header shows only while rows remain and the total exceeds one 10-row
                    // page: with totalCount 25, 10 rows leave it visible and 25 rows hide it; a
                    // total of 8 never shows it here.
                    if (totalCount > 10) {
                        loadMoreView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // 刷新ListView数据显示
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // 定位到最后一项
            if (pageIndex == 1) {
                // On the first page the list takes focus and jumps near its last position instead
                // of opening at the top.
                listView.requestFocus();
                listView.setFocusable(true);
                listView.setFocusableInTouchMode(true);
                if (messageList.size() > 0)
                    listView.setSelection(messageList.size() - 1);
            }
        } else if (action == "GetChatUp") {
            // After a send the whole conversation reloads from page 1; totalCount stays -1 until
            // that response sets it.
            resetMessages();
            totalCount = -1;
            requestOnLineList(pageIndex);
        }

    }



    @Override
    public void onSuccess2(String soapAction, SoapObject resultObject, int webServiceCount) {
        if (soapAction.equals("GetOnLineList")) {
        }
    }

    /**
     * Ignores an empty input; otherwise sends and then clears the box, in that order because
     * sendMessage reads the box text.
     */
    public class SendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (getInputEdit(ContactOnLineActivity.this).getText().toString().equals(""))
                return;
            else {
                sendMessageFromInput(ContactOnLineActivity.this, 1);
                getInputEdit(ContactOnLineActivity.this).setText("");
            }
        }
    }

    /**
     * Advances pageIndex before requesting that page, so the failure handlers in requestOnLineList
     * can see the step and undo it.
     */
    public class LoadMoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int nCurrentPageIndex = getPageIndex(ContactOnLineActivity.this);
            nCurrentPageIndex += 1;
            setPageIndex(ContactOnLineActivity.this, nCurrentPageIndex);
            requestOnLinePage(ContactOnLineActivity.this, nCurrentPageIndex);
        }
    }

    /**
     * Holds one row's views; only one of otherWordText and myWordText is set, matching the layout
     * the row was inflated from.
     */
    public static class MessageViewHolder {
        public TextView otherWordText;
        public TextView myWordText;
        public ExtImageButton fileButton;
        public TextView sendTimeText;
    }

    /**
     * Shows the shared messageList in reverse: row 0 is the last element, so with 3 elements rows
     * 0, 1, 2 show indexes 2, 1, 0.
     */
    public class MessageAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public List<HashMap<String, Object>> items;

        public MessageAdapter(Context context, List<HashMap<String, Object>> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            // The type must come from the same reversed index that getView uses, so a recycled row
            // always has the layout of its message.
            int newPosition = items.size() - position - 1;
            return Integer.parseInt(items.get(newPosition).get("type").toString());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int nType;
            String sContent;
            String sSendName;
            String sSendTime;
            MessageViewHolder holder = null;
            Boolean bHasFile;
            // From here on, position is an index into items, not a row number.
            position = items.size() - position - 1;

            nType = Integer.parseInt(items.get(position).get("type").toString());
            // A new row inflates the layout for its type; a recycled one reuses the holder in its
            // tag, which fits because getItemViewType returned the same type.
            if (convertView == null) {
                holder = new MessageViewHolder();
                if (nType == 1) {
                    convertView = inflater.inflate(R.layout.im_detail_myword, null);
                    holder.myWordText = (TextView) convertView.findViewById(R.id.txtIMMyWord);
                } else {
                    convertView = inflater.inflate(R.layout.im_detail_others, null);
                    holder.otherWordText = (TextView) convertView.findViewById(R.id.txtIMOtherWord);
                }

                holder.fileButton = (ExtImageButton) convertView.findViewById(R.id.btnIMFile);
                holder.sendTimeText = (TextView) convertView.findViewById(R.id.txtIMSendTime);

                convertView.setTag(holder);
            } else {
                holder = (MessageViewHolder) convertView.getTag();
            }

            sContent = items.get(position).get("content").toString();
            // sSendName holds the sSendTime entry, which formatDisplay turns into the shown time.
            sSendName = items.get(position).get("sSendTime").toString();

            if (nType == 1) {
                holder.myWordText.setText(sContent);
            } else {
                holder.otherWordText.setText(sContent);
            }

            // Attachment buttons appear only in chat mode and only for rows whose hasFile entry is
            // "true"; the key set on the button is the item index.
            if (getImMode(ContactOnLineActivity.this) == 1) {
                bHasFile = items.get(position).containsKey("hasFile");

                if (bHasFile && items.get(position).get("hasFile").toString().equals("true")) {
                    holder.fileButton.setVisibility(View.VISIBLE);
                    holder.fileButton.setKey(position);
                    holder.fileButton.setOnClickListener(new FileClickListener());
                } else {
                    holder.fileButton.setVisibility(View.GONE);
                }
            } else {
                holder.fileButton.setVisibility(View.GONE);
            }
            // The attachment label follows the button's visibility.
            convertView.findViewById(R.id.txtIMFile).setVisibility(holder.fileButton.getVisibility());
            holder.sendTimeText.setText(DateFormatter.formatDisplay(sSendName, false));
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row reports disabled, so rows do not respond to taps as list items.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        public class FileClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
            }
        }

    }

    /**
     * These static accessors let the inner listeners and adapter reach the activity's fields and
     * methods through an explicit instance.
     */
    public static int getPageIndex(ContactOnLineActivity activity) {
        return activity.pageIndex;
    }

    public static int getImMode(ContactOnLineActivity activity) {
        return activity.imMode;
    }

    public static ListView getListView(ContactOnLineActivity activity) {
        return activity.listView;
    }

    public static View getLoadMoreView(ContactOnLineActivity activity) {
        return activity.loadMoreView;
    }

    public static EditText getInputEdit(ContactOnLineActivity activity) {
        return activity.sendContentEdit;
    }

    public static void setPageIndex(ContactOnLineActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    public static void requestOnLinePage(ContactOnLineActivity activity, int page) {
        activity.requestOnLineList(page);
    }

    public static void sendMessageFromInput(ContactOnLineActivity activity, int nType) {
        activity.sendMessage(nType);
    }

    public static void handleOnLineResult(ContactOnLineActivity activity, String action, SoapObject resultObject) {
        activity.handleOnLineResponse(action, resultObject);
    }
}
