/*
 * Shows one internal message as a sectioned list of header, attachments, discussion replies and
 * recipients, and lets the user confirm, reconfirm, discuss, add recipients, upload attachments or
 * send a draft. Loading is a chain of SOAP calls continued in onSuccess2: GetMsgDetail fills the
 * fields and permission flags, an attachment-list call comes next, then page 1 of the discussion
 * list, then a recipient page, and buildListItems finally turns all of it into row maps for
 * MsgDetailAdapter. The flags set in parseMsgDetail decide which toolbar and popup items are
 * visible. Actions that change the message either reload through resetState followed by
 * loadMsgDetail, or post RefreshEvent2 and close the screen.
 */
package hf.iOffice.deprecated.v65.activity;

import static hf.iOffice.deprecated.v65.adapter.MsgDetailAdapter.MsgDetailAdapterType.Att;
import static hf.iOffice.deprecated.v65.adapter.MsgDetailAdapter.MsgDetailAdapterType.Discuss;
import static hf.iOffice.deprecated.v65.adapter.MsgDetailAdapter.MsgDetailAdapterType.Emp;
import static hf.iOffice.deprecated.v65.adapter.MsgDetailAdapter.MsgDetailAdapterType.Header;
import static hf.iOffice.deprecated.v65.adapter.MsgDetailAdapter.MsgDetailAdapterType.LoadMoreDiscuss;
import static hf.iOffice.deprecated.v65.adapter.MsgDetailAdapter.MsgDetailAdapterType.LoadMoreEmp;
import static hf.iOffice.deprecated.v65.adapter.MsgDetailAdapter.MsgDetailAdapterType.Title;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.hf.iOffice.R;
import com.valdavo.m2.common.service.DownloadService;

import com.alibaba.android.arouter.launcher.ARouter;
import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.deprecated.v65.adapter.MsgDetailAdapter;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.DownloadAttFileActivity;
import hf.iOffice.module.common.bean.IoFileAtt;
import hf.iOffice.widget.Att.AttAddActivity;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;
import app.soap.callback.SoapUtils;
import app.route.RefreshEvent2;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Requests go out through the inherited requestSoap helpers and their responses come back in
 * onSuccess2. Row buttons reach this activity through the AdapterCallback methods
 * (onAttachmentAdd, onLoadMoreDiscuss, onLoadMoreEmp, onReaderAdd, onDiscussAdd).
 */
public class MessageDetailActivity extends DownloadAttFileActivity implements
        MsgDetailAdapter.AdapterCallback {
    /**
     * Read from the "iMsgID" extra, defaulting to 0, and sent with every request this screen
     * makes.
     */
    public int msgId;
    public ServiceSetting serviceSetting;
    public int senderEmpId;
    public String recipientEmpIds;
    /**
     * Taken from the detail's Status field. -1 lets the sender start the message, 2 and 3 block
     * adding recipients and discussion, and 3 also hides the upload item.
     */
    public int msgStatus;
    /**
     * Permission flags are derived in parseMsgDetail and read by both menus. resetState does not
     * touch them, and parseMsgDetail assigns canMarkRead and canReconfirm only inside some
     * branches.
     */
    public boolean canMarkRead = false;
    public boolean canConfirm = false;
    public boolean canReconfirm = false;
    public boolean isSecret;
    public int confirmStatus;
    public boolean canDiscuss = false;
    public boolean canAddEmp = false;
    /**
     * Set from the response's OpenOkFlag; when true, parseMsgDetail posts RefreshEvent2 straight
     * away.
     */
    public boolean openOkFlag;
    public boolean needUploadBtn;
    /**
     * Built on the first tap of the "more" item and then reused, with item visibility recomputed
     * on every tap.
     */
    public PopupMenu popupMenu;
    // request code...
    public final int requestConfirm = 1;
    /**
     * openConfirm starts MessageConfirmActivity with the literal code 1 for both modes, so
     * reconfirm results also arrive as requestConfirm.
     */
    public final int requestReconfirm = 3;
    public final int requestSelectEmp = 4;
    public final int requestDiscuss = 5;
    public final int requestAttach = 7;

    public String sendTime = null;
    public String senderName = null;
    public String fromDepName = null;
    public String subject = null;
    public String content = null;

    /**
     * discussTotal is the server's total count, while discussList holds only the pages fetched so
     * far (10 per page). A load-more row is shown while the two differ.
     */
    public int discussTotal = 0;
    public int discussPage = 1;
    public int empTotal = 0;
    /**
     * Next recipient page to request. It starts at 1 and is incremented on each GetMsgEmpList
     * response, so onLoadMoreEmp can pass it unchanged.
     */
    public int empPage = 1;

    public ListView listView = null;
    /**
     * One map per list row, and the "SectionType" key tells the adapter which row layout to use.
     */
    public List<HashMap<String, String>> listItems = null;
    public List<SoapObject> discussList = null;
    public List<SoapObject> empList = null;
    public IoFileAtt[] attachments;
    public int selectedAttIndex = 0;
    public MsgDetailAdapter adapter;

    /**
     * Rebuilds every row from the current fields in a fixed order: header, then attachments,
     * discussion and recipients, where each of the last three is added only when it has entries.
     * discussList and empList must be non-null, which resetState guarantees.
     */
    public final void buildListItems() {
        listItems = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("SectionType", "" + Header.getValue());
        header.put("txtMessageTitle", subject);
        header.put("txtSendTime", sendTime);
        // An empty department shows the sender alone. Otherwise the text is "Dep/Name", e.g.
        // "Sales/Li".
        if (fromDepName.equals("")) {
            header.put("txtSender", senderName);
        } else {
            header.put("txtSender", fromDepName + "/" + senderName);
        }
        header.put("wvMessageContent", content);
        listItems.add(header);
        // att
        if (attachments != null && attachments.length > 0) {
            HashMap<String, String> title = new HashMap<String, String>();
            title.put("SectionType", "" + Title.getValue());
            title.put("item_title", "附件");
            listItems.add(title);

            for (int i = 0, j = attachments.length; i < j; i++) {
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("SectionType", "" + Att.getValue());
                item.put("txtFileName", attachments[i].getFileName());
                item.put("txtFileSize", attachments[i].getFileSize());
                item.put("txtFileAuthor",
                        attachments[i].getPostEmpName());
                listItems.add(item);
            }
        }
        // discuss
        if (discussList.size() > 0) {
            HashMap<String, String> title = new HashMap<String, String>();
            title.put("SectionType", "" + Title.getValue());
            title.put("item_title", "讨论");
            listItems.add(title);

            for (int i = 0, j = discussList.size(); i < j; i++) {
                SoapObject obj = discussList.get(i);
                String empName = obj.getProperty("Name").toString();
                String date = obj.getProperty("HumanizationCDate")
                        .toString();
                String adate = obj.getProperty("CDate").toString();
                String content = obj.getProperty("Content").toString();
                content = Utility.safeString(content);
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("SectionType", "" + Discuss.getValue());
                item.put("txtEmpName", empName);
                item.put("txtHumanizationCDate", date);
                item.put("txtCDate", adate);
                item.put("txtContent", content);
                listItems.add(item);
            }
            // With 25 replies in total, pages of 10 give list sizes 10, 20 and 25, so the
            // load-more row appears after the first two pages and disappears after the third.
            if (discussTotal != discussList.size()) {
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("SectionType", "" + LoadMoreDiscuss.getValue());
                item.put("loadMoreDiscuss", "YES");
                listItems.add(item);
            }
        }
        if (empList.size() > 0) {
            HashMap<String, String> title = new HashMap<String, String>();
            title.put("SectionType", "" + Title.getValue());
            // The section title text depends on the configured service group.
            if (serviceSetting.getGroup() == OaApplication.OAGroup.NiOffice) {
                title.put("item_title", "收件人员");
            } else {
                title.put("item_title", "传阅人员");
            }
            listItems.add(title);

            for (int i = 0, j = empList.size(); i < j; i++) {
                SoapObject obj = empList.get(i);
                String empName = obj.getProperty("name").toString();
                String status = obj.getProperty("status").toString();
                String note = obj.getProperty("note").toString();
                note = Utility.safeString(note);
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("SectionType", "" + Emp.getValue());
                item.put("txtEmpName", empName);
                item.put("txtStatus", status);
                item.put("txtNote", note);
                listItems.add(item);
            }
            // Same rule as for discussion: the row stays while fewer recipients have been fetched
            // than empTotal reports.
            if (empTotal != empList.size()) {
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("SectionType", "" + LoadMoreEmp.getValue());
                item.put("loadMoreEmp", "YES");
                listItems.add(item);
            }
        }
        // needUploadBtn, canAddEmp and canDiscuss reach the adapter only when it is first created.
        // Later rebuilds only replace its data.
        if (adapter == null) {
            adapter = new MsgDetailAdapter(this, listItems, needUploadBtn,
                    canAddEmp, canDiscuss);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(listItems);
            adapter.notifyDataSetChanged();
        }
        // Makes onCreateOptionsMenu run again so toolbar visibility follows the flags from the
        // latest parse.
        invalidateOptionsMenu();
    }

    @Override
    public void onAttachmentAdd() {
        // 增加权限的判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(
                        Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                return;
            }
        }
        Intent intent = new Intent(this, AttAddActivity.class);
        startActivityForResult(intent, requestAttach);
    }

    @Override
    public void onLoadMoreDiscuss() {
        // Pre-increment, so the counter already holds the requested page when the response
        // arrives; any page other than 1 rebuilds the list directly.
        loadDiscussPage(++discussPage, false);
    }

    @Override
    public void onReaderAdd() {
        Intent intent = new Intent();
        intent.setClass(this, SelectEmpTabHostActivity.class);
        startActivityForResult(intent, requestSelectEmp);
    }

    @Override
    public void showUploadSuccess() {
        super.showUploadSuccess();
        // Runs after submitFileList's upload succeeds, and reloads the whole chain so the new
        // attachment appears.
        resetState();
        loadMsgDetail();
    }

    @Override
    public void onDiscussAdd() {
        Intent intent = new Intent();
        intent.putExtra("iMsgID", msgId + "");
        intent.setClass(this, MessageDiscussActivity.class);
        startActivityForResult(intent, requestDiscuss);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 from the discussion screen means a reply was posted. The list is cleared
        // and the full load chain runs again.
        if (resultCode == 1 && requestCode == requestDiscuss) {
            resetState();
            // ListView only re-lays itself out when the stack mode actually changes. Forcing it to
            // true first makes the following false call a real change; the final value is always
            // false.
            if (!listView.isStackFromBottom()) {
                listView.setStackFromBottom(true);
            }
            listView.setStackFromBottom(false);
            loadMsgDetail();
        } else if (resultCode == 1
                && (requestCode == requestConfirm || requestCode == requestReconfirm)) {
            // Confirm and reconfirm results tell other screens to refresh and close this one,
            // because the message's state has changed.
            EventBus.getDefault().post(new RefreshEvent2());
            finish();
        } else if (requestCode == requestSelectEmp && resultCode > 0) {
            // Any positive result from the employee picker is treated as a selection. The IDs are
            // joined with commas (e.g. "12,15") and sent via MsgEmpAddUp, whose success reloads
            // the screen.
            ArrayList<String> selectedEmpIds = data
                    .getStringArrayListExtra("SelectedEmpIDs");
            String empIds = StringUtils.joinStringList(selectedEmpIds, ",");
            requestSoap(new String[]{"MsgID", "sSelEmpID"}, new String[]{
                    msgId + "", empIds}, "MsgEmpAddUp");
        } else if (requestCode == requestAttach && resultCode != RESULT_CANCELED) {
            // The chosen files are uploaded under the "ifShowMsg" mode for this message, and
            // showUploadSuccess then reloads the screen.
            ArrayList attacheds = (ArrayList) data.getSerializableExtra("SelAttrEntities");
            submitFileList(msgId, "ifShowMsg", attacheds);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);

        Intent intent = getIntent();
        msgId = intent.getIntExtra("iMsgID", 0);
        serviceSetting = ServiceSetting.getInstance(this);
        setActionBarTitle("");
        // Must follow setContentView, because resetState looks up the list view by R.id.lv.
        resetState();
        loadMsgDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.v65_menu_msg_detail, menu);
        MenuItem mis = menu.findItem(R.id.action_msg_start);
        // Starting the message is offered only to its sender, and only while msgStatus is -1.
        if (senderEmpId == LoginInfo.getInstance(this).getEmpId()
                && msgStatus == -1) {
            mis.setVisible(true);
        } else {
            mis.setVisible(false);
        }
        // 已阅
        mis = menu.findItem(R.id.action_msg_readed);
        if (canMarkRead) {
            mis.setVisible(true);
        } else {
            mis.setVisible(false);
        }
        // 其他菜单
        mis = menu.findItem(R.id.action_more);
        // The "more" item is shown exactly when at least one popup item would be visible, using
        // the same conditions as onOptionsItemSelected.
        if (canMarkRead || canReconfirm || canDiscuss
                || (needUploadBtn && 3 != msgStatus)
                || canAddEmp) {
            mis.setVisible(true);
        } else {
            mis.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_more:
                if (popupMenu == null) {
                    // 显示定制菜单...
                    popupMenu = new PopupMenu(this, findViewById(R.id.action_more));
                    popupMenu.inflate(R.menu.sub_menu_msg_detail);
                    popupMenu.setOnMenuItemClickListener(new MenuItemClickListener());
                }
                Menu menu = popupMenu.getMenu();
                MenuItem confirmItem = menu
                        .findItem(R.id.action_msg_confirm);
                MenuItem reconfirmItem = menu
                        .findItem(R.id.action_msg_reconfirm);
                MenuItem discussItem = menu
                        .findItem(R.id.action_msg_discuss);
                MenuItem uploadItem = menu
                        .findItem(R.id.action_msg_upload_att);
                MenuItem addEmpItem = menu
                        .findItem(R.id.action_msg_add_emp);
                // The NiOffice group uses different wording for the confirm and reconfirm titles.
                if (serviceSetting.getGroup() == OaApplication.OAGroup.NiOffice) {
                    confirmItem.setTitle(getResources().getString(
                            R.string.msgConfirm_nyt));
                    reconfirmItem.setTitle(getResources().getString(
                            R.string.msgReconfirm_nyt));
                }

                // canMarkRead takes precedence and shows confirm. If neither it nor canReconfirm
                // is set, both items keep whatever visibility they had before.
                if (canMarkRead) {
                    confirmItem.setVisible(true);
                    reconfirmItem.setVisible(false);
                } else {
                    if (canReconfirm) {
                        confirmItem.setVisible(false);
                        reconfirmItem.setVisible(true);
                    }
                }
                if (canDiscuss) {
                    discussItem.setVisible(true);
                } else {
                    discussItem.setVisible(false);
                }
                // Uploading is hidden for status 3 even when the server asks for the upload
                // button.
                if (needUploadBtn && 3 != msgStatus) {
                    uploadItem.setVisible(true);
                } else {
                    uploadItem.setVisible(false);
                }
                if (canAddEmp) {
                    addEmpItem.setVisible(true);
                } else {
                    addEmpItem.setVisible(false);
                }
                popupMenu.show();
                return true;
            case R.id.action_msg_readed:
                // Sends a fixed confirmation text through MsgConfirm; on success the screen posts
                // RefreshEvent2 and finishes.
                confirmMsg("已阅");
                return true;
            case R.id.action_msg_start:
                sendMessage();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void parseMsgDetail(SoapObject soapObject) {
        // The argument is the "datalist" object of the GetMsgDetail result. Flags come from its
        // top level, while message fields come from the first child of its "data" property.
        needUploadBtn = Boolean.parseBoolean(soapObject.getProperty(
                "isNeedUploadBtn").toString());
        openOkFlag = Boolean.parseBoolean(soapObject.getProperty("OpenOkFlag").toString());
        if (openOkFlag) {
            EventBus.getDefault().post(new RefreshEvent2());
        }
        // Message content
        SoapObject dataObj = (SoapObject) soapObject.getProperty("data");
        SoapObject detailObj = (SoapObject) dataObj.getProperty(0);
        subject = detailObj.getProperty("Subject").toString();
        subject = Utility.safeString(subject);
        content = detailObj.getProperty("Content").toString();
        sendTime = detailObj.getProperty("CDate").toString();
        senderName = detailObj.getProperty("EmpName").toString();
        fromDepName = detailObj.getProperty("FromDepName").toString();
        // Recipient IDs come from the outer object, not from detailObj. sendMessage refuses to
        // send while this value is empty.
        recipientEmpIds = soapObject.getProperty("MsgRecipientEmpIDs")
                .toString();
        senderEmpId = Integer.parseInt(detailObj.getProperty("EmpID")
                .toString());
        Boolean readd = Boolean.valueOf(detailObj.getProperty("readd")
                .toString());
        msgStatus = Integer.parseInt(detailObj.getProperty("Status")
                .toString());
        isSecret = Boolean.parseBoolean(detailObj.getProperty("bsecret")
                .toString());
        // Only the value 1 counts as confirmable.
        int canConfirmType = Integer.parseInt(soapObject.getProperty(
                "CanConfirmMsg").toString());
        canConfirm = canConfirmType == 1;
        confirmStatus = Integer.parseInt(soapObject
                .getProperty("ConfirmStatus").toString());
        // The sender may add recipients unless the status is 2 or 3, and other users take the
        // server's "readd" value. Example: status 1 with a non-sender and readd false gives
        // canAddEmp false.
        canAddEmp = true;
        if (msgStatus == 2
                || msgStatus == 3) {
            canAddEmp = false;
        } else {
            if (LoginInfo.getInstance(this).getEmpId() != senderEmpId) {
                canAddEmp = readd;
            }
        }
        // Example: canConfirm true, status 0 and not secret gives canMarkRead true, canReconfirm
        // false and canDiscuss true. With status 2, canDiscuss becomes false.
        if (canConfirm) {
            if (msgStatus == 0
                    || msgStatus == 1) {
                canMarkRead = true;
                canReconfirm = false;
                canDiscuss = !(msgStatus == 3
                        || msgStatus == 2
                        || msgStatus == -1 || isSecret);
            } else {
                if (confirmStatus == 1
                        && msgStatus == 1) {
                    canMarkRead = false;
                    canReconfirm = true;
                }
                canDiscuss = (msgStatus != 3
                        && msgStatus != 2
                        && msgStatus != -1 && !isSecret);
            }
        } else {
            // Without confirm rights, reconfirm is offered when the message is already confirmed
            // (confirmStatus 1) and its status is 1. Discussion follows the same status and
            // secrecy rule as above.
            if (confirmStatus == 1
                    && msgStatus == 1) {
                canMarkRead = false;
                canReconfirm = true;
            }
            canDiscuss = !(msgStatus == 3
                    || msgStatus == 2
                    || msgStatus == -1 || isSecret);
        }
        setActionBarTitle(subject);
    }

    public final void confirmMsg(String postItem) {
        // On success, onSuccess2 posts RefreshEvent2 and finishes the screen.
        requestSoap(new String[]{"iMsgID", "sConfirmMsg"}, new String[]{
                msgId + "", postItem}, "MsgConfirm");
    }

    public final void loadAttachments() {
        String params[] = {"sMode", "iModeID"};
        String[] paramValues = {"ifShowMsg", msgId + ""};
        // The NiOffice group calls GetIoFileAtt and the others call GetFileAttList. Both responses
        // continue the chain the same way, by loading discussion page 1.
        if (serviceSetting.getGroup() == OaApplication.OAGroup.NiOffice) {
            requestSoapWithFlags(params, paramValues, "GetIoFileAtt", true, true);
        } else {
            requestSoapWithFlags(params, paramValues, "GetFileAttList", true, true);
        }
    }

    /* load detail... */
    public final void loadMsgDetail() {
        // Starts the load chain. The content requested with ShowHtml true is later placed in the
        // header row's "wvMessageContent" entry.
        requestSoapWithFlags(new String[]{"MsgID", "ShowHtml", "LoginType"},
                new String[]{msgId + "", "true", "3"}, "GetMsgDetail", true,
                true);
    }

    /**
     * Requests 10 replies per page with SortByCDateAsc set to false. The loading flag is true for
     * the initial chain and false for load-more taps.
     */
    public final void loadDiscussPage(int page, Boolean hideLoadingUi) {
        discussPage = page;
        // 获取回复...
        requestSoapWithFlags(new String[]{"MsgID", "SortByCDateAsc",
                        "isPaging", "iPageNum", "iPageSize"}, new String[]{msgId + "",
                        "false", "true", page + "", "10"}, "GetMsgDiscussList",
                true, hideLoadingUi);
    }

    @Override
    public void onLoadMoreEmp() {
        // empPage was already advanced by the previous response, so this requests the next page.
        loadEmpPage(empPage);
    }

    public final void loadEmpPage(int page) {
        // The final argument is true only for the first page.
        requestSoapOptional(new String[]{"iMsgID", "bSecret", "iPageNum",
                        "iPageSize"}, new String[]{msgId + "",
                        isSecret + "", page + "", "10"}, "GetMsgEmpList",
                page == 1);
    }

    /**
     * Clears the lists, counters and recipient IDs before a full reload. The adapter is kept and
     * only receives new data in buildListItems.
     */
    public final void resetState() {
        listItems = new ArrayList<HashMap<String, String>>();
        discussList = new ArrayList<SoapObject>();
        empList = new ArrayList<SoapObject>();
        discussTotal = 0;
        empTotal = 0;
        discussPage = 1;
        empPage = 1;

        recipientEmpIds = "";

        // Looked up again on each reset, and the attachment click listener is attached again each
        // time.
        listView = (ListView) findViewById(R.id.lv);
        listView.setOnItemClickListener(new AttachmentClickListener());
        listView.setDivider(null);
    }

    public final void submitMessage(int status, String content) {
        // Line breaks are sent as HTML breaks, e.g. "a\nb" becomes "a<br />b".
        content = content.replace("\n", "<br />");
        requestSoap(new String[]{"iStatus", "sMsgID", "sTitle", "sContent",
                        "sRecipientEmpIDs"}, new String[]{status + "", msgId + "",
                        subject, content, recipientEmpIds}, "MsgAddUpV22");
    }

    public final void sendMessage() {
        // Sending needs at least one recipient from the last detail load; otherwise only a toast
        // is shown.
        if (recipientEmpIds.equals("")) {
            Toast.makeText(MessageDetailActivity.this, "请先选择人员",
                    Toast.LENGTH_SHORT).show();
        } else {
            // Status 0 is sent together with the already loaded subject, content and recipient
            // IDs; success posts RefreshEvent2 and finishes.
            submitMessage(0, content);
        }
    }

    // override onSuccess2 method
    @Override
    public void onSuccess2(String methodName, SoapObject soapObject,
                           int groupType) {
        // The base class handles the response first, then the method name selects the next step of
        // the chain.
        super.onSuccess2(methodName, soapObject, groupType);
        // Unwraps "<method>Result" and then "datalist" before parsing, and then starts the
        // attachment request.
        if (methodName == "GetMsgDetail") {
            soapObject = (SoapObject) soapObject.getProperty(methodName
                    + "Result");
            soapObject = (SoapObject) soapObject.getProperty("datalist");
            parseMsgDetail(soapObject);
            loadAttachments();
        } else if (methodName == "GetFileAttList") {
            SoapObject dataObj = (SoapObject) soapObject.getProperty(methodName
                    + "Result");
            SoapObject innerdata = (SoapObject) dataObj.getProperty("datalist");
            SoapObject dataItem;
            int totalItem;
            // 把附件加入list
            if (innerdata.getProperty("data").getClass() == SoapObject.class) {
                totalItem = SoapUtils.getInt(innerdata, "totalItem");
                dataItem = (SoapObject) innerdata.getProperty("data");
                attachments = new IoFileAtt[totalItem];
                if (dataItem.getProperty("dataItem").getClass() == SoapObject.class) {
                    attachments = new IoFileAtt[totalItem];
                    for (int i = 0; i < totalItem; i++) {
                        IoFileAtt att = new IoFileAtt(
                                (SoapObject) dataItem.getProperty(i));
                        attachments[i] = att;
                    }
                }
            }
            // The discussion list is emptied before page 1 so a reload never keeps old replies.
            discussList.clear();
            loadDiscussPage(1, true);
        } else if (methodName.equals("GetIoFileAtt")) {
            // An empty result string leaves attachments as it was. Otherwise each child of the
            // result becomes one attachment.
            if (!soapObject.getProperty(methodName + "Result").toString().equals("")) {
                SoapObject navigationBar = (SoapObject) soapObject.getProperty(methodName + "Result");
                attachments = new IoFileAtt[navigationBar.getPropertyCount()];
                //添加解析文件列表附件的代码，
                for (int i = 0, j = navigationBar.getPropertyCount(); i < j; i++) {
                    attachments[i] = new IoFileAtt((SoapObject) navigationBar.getProperty(i));
                }
            }
            discussList.clear();
            loadDiscussPage(1, true);
        } else if (methodName == "GetMsgDiscussList") {
            SoapObject dataObj = (SoapObject) soapObject.getProperty(methodName
                    + "Result");
            SoapObject datalistObj = (SoapObject) dataObj.getProperty("datalist");
            // Replies are appended, so repeated pages accumulate in discussList.
            discussTotal = Integer.parseInt(datalistObj.getProperty("totalItem").toString());
            if (datalistObj.getProperty("data").getClass() == SoapObject.class) {
                SoapObject soMsgs = (SoapObject) datalistObj.getProperty("data");
                for (int i = 0, j = soMsgs.getPropertyCount(); i < j; i++) {
                    discussList.add((SoapObject) soMsgs.getProperty(i));
                }
            }
            // Page 1 belongs to the initial chain and continues with recipients. Later pages come
            // from load-more and only rebuild the list.
            if (discussPage == 1) {
                loadEmpPage(empPage);
            } else {
                buildListItems();
            }
        } else if (methodName == "GetMsgEmpList") {
            SoapObject dataObj = (SoapObject) soapObject.getProperty(methodName
                    + "Result");
            SoapObject datalist = (SoapObject) dataObj.getProperty("datalist");
            // Advanced before parsing, so after page 1 arrives empPage is 2, which onLoadMoreEmp
            // then requests.
            empPage++;
            empTotal = Integer.parseInt(datalist.getProperty("totalItem")
                    .toString());
            if (datalist.getProperty("data").getClass() == SoapObject.class) {
                SoapObject soMsgs = (SoapObject) datalist.getProperty("data");
                for (int i = 0, j = soMsgs.getPropertyCount(); i < j; i++) {
                    empList.add((SoapObject) soMsgs.getProperty(i));
                }
            }
            buildListItems();
        } else if (methodName.equals("MsgConfirm")) {
            // Confirming or sending changes the message, so other screens are told to refresh and
            // this one closes.
            EventBus.getDefault().post(new RefreshEvent2());
            finish();
        } else if (methodName.equals("MsgAddUpV22")) {
            EventBus.getDefault().post(new RefreshEvent2());
            finish();
        } else if (methodName.equals("MsgEmpAddUp")) {
            // Adding recipients reloads everything so the recipient section and the flags reflect
            // the change.
            resetState();
            loadMsgDetail();
        }
    }

    /**
     * The "iMsgStatus" extra tells MessageConfirmActivity which mode to use. The result is handled
     * in onActivityResult under request code 1.
     */
    public void openConfirm(boolean rece) {
        Intent intent = new Intent(this, MessageConfirmActivity.class);
        intent.putExtra("iMsgID", msgId);
        // rece selects the reconfirm mode (1). Otherwise the confirm mode (0) is used.
        if (rece) {
            intent.putExtra("iMsgStatus", 1);
        } else {
            intent.putExtra("iMsgStatus", 0);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the same screen as onDiscussAdd, so both paths share the result handling for
     * requestDiscuss.
     */
    public void openDiscussScreen() {
        Intent intent = new Intent(this, MessageDiscussActivity.class);
        intent.putExtra("iMsgID", msgId + "");
        startActivityForResult(intent, requestDiscuss);
    }

    /**
     * Maps each popup item to its action. Returning false leaves the click reported as not
     * consumed.
     */
    public class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_msg_confirm:
                    openConfirm(false);
                    break;
                case R.id.action_msg_reconfirm:
                    openConfirm(true);
                    break;
                case R.id.action_msg_add_emp:
                    onReaderAdd();
                    break;
                case R.id.action_msg_discuss:
                    openDiscussScreen();
                    break;
                case R.id.action_msg_upload_att:
                    onAttachmentAdd();
                    break;
            }
            return false;
        }
    }

    /**
     * Only attachment rows start a download, and clicks on any other row are ignored.
     */
    public class AttachmentClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long l) {
            // The header is row 0 and the attachment title is row 1, so the first attachment sits
            // at position 2. With 3 attachments, positions 2 to 4 map to indices 0 to 2, and any
            // later row gives an index of 3 or more, which fails the bounds check.
            selectedAttIndex = position - 2;
            if (attachments == null || selectedAttIndex < 0
                    || selectedAttIndex >= attachments.length) {
                return;
            }
            IoFileAtt att = attachments[selectedAttIndex];
            // The download service is looked up through ARouter. If it is not available, the click
            // does nothing.
            DownloadService ds = ARouter.getInstance().navigation(DownloadService.class);
            if (ds != null && att != null) {
                ds.downloadFileV15(MessageDetailActivity.this, att.getFileId(), "ifShowMsg", msgId,
                        att.getFileName(), "", att.getPreviewUrl(), true, null);
            }

        }

    }
}
