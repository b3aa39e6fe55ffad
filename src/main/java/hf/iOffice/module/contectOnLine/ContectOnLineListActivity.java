/*
 * Shows a paged list of chat conversations that the SOAP method GetOnLineList returns, with one
 * row per conversation giving the other person's name, the message time and the message text. The
 * class overrides ListBaseActivity hooks. showLoadingMore sends the page request and parseItems
 * appends the parsed rows to items. The adapter built in initAdapter reads that same list, so
 * adding rows and calling notifyDataSetChanged refreshes the screen. Tapping a row opens
 * ContactOnLineActivity with the other person's id and name.
 */
package hf.iOffice.module.contectOnLine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.DateFormatter;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.ListBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 联系人
 */
public class ContectOnLineListActivity extends ListBaseActivity {
    /**
     * Row data shared by reference with the adapter; each map holds EmpName, EmpID,
     * im_list_item_sendTime and im_list_item_content, all read back as strings.
     */
    public List<HashMap<String, Object>> items;
    public ImListAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any other hook runs, so clearData, parseItems and the adapter always have
        // a list to work on.
        items = new ArrayList<HashMap<String, Object>>();
        showLoading();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean retValue = super.onCreateOptionsMenu(menu);
        // Items 0 and 1 must exist in the menu built by the superclass, because setVisible is
        // called on them without a null check.
        MenuItem sendItem = menu.findItem(0);
        sendItem.setVisible(false);
        MenuItem searchItem = menu.findItem(1);
        searchItem.setVisible(false);
        return retValue;
    }

    @Override
    public void onDestroy() {
        // Drops both references before the superclass teardown; any hook called after this would
        // see null.
        adapter = null;
        items = null;
        super.onDestroy();
    }

    @Override
    public void clearData() {
        items.clear();
    }

    @Override
    public List<?> getItems() {
        return items;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void initAdapter() {
        // The adapter gets the activity's own list, not a copy, so later additions in parseItems
        // show up after notifyDataSetChanged.
        adapter = new ImListAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClicked(int position) {
        HashMap<String, Object> item = items.get(position);
        Intent intent = new Intent(ContectOnLineListActivity.this, ContactOnLineActivity.class);
        // iSendChatID is the other person's EmpID from the row; parseInt throws if the stored id
        // is not a plain integer.
        intent.putExtra("iIMID", 0);
        intent.putExtra("iSendChatID", Integer.parseInt(item.get("EmpID").toString()));
        intent.putExtra("sChatName", item.get("EmpName").toString());
        startActivity(intent);
    }

    @Override
    public void showLoadingMore(int startIndex) {
        super.showLoadingMore(startIndex);
        String methodName = "GetOnLineList";
        String[] propertyName = new String[]{"SendID", "ifPage", "showUnSeal", "iPageNum", "iPageSize", "searchText"};
        // Values line up with propertyName by position: startIndex is sent as iPageNum, the page
        // size is fixed at 10 and the search text comes from keyword.
        String[] arrays = new String[]{"0", "1", "false", "" + startIndex, "10", keyword};
        requestSoapOptional(propertyName, arrays, methodName, false);
    }

    @Override
    public void parseItems(SoapObject httpResult) {
        // Id of the logged-in user, used to tell which side of each message is the other person.
        int EMPID = LoginInfo.getInstance(this).getEmpId();
        int size = httpResult.getPropertyCount();
        for (int i = 0; i < size; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            SoapObject soapItem = (SoapObject) httpResult.getProperty(i);
            String time = Utility.unescapeText(soapItem.getProperty("CDate").toString());
            // If the current user received the message, the other person is the sender; otherwise
            // it is the receiver. Example: user 7 and a record with SendEmpID 3 and ReceiveEmpID 7
            // give EmpID 3 and the sender's name, while SendEmpID 7 and ReceiveEmpID 5 give EmpID
            // 5 and the receiver's name.
            if (Integer.parseInt(soapItem.getProperty("ReceiveEmpID").toString()) == EMPID) {
                map.put("EmpName", Utility.unescapeText(soapItem.getProperty("SendEmpName").toString().trim()));
                map.put("EmpID", soapItem.getProperty("SendEmpID").toString());
            } else {
                map.put("EmpName", Utility.unescapeText(soapItem.getProperty("ReceiveEmpName").toString().trim()));
                map.put("EmpID", soapItem.getProperty("ReceiveEmpID").toString());
            }
            map.put("im_list_item_sendTime", DateFormatter.formatDisplay(time, false));
            // Unlike the names and the date, the message text is stored without unescapeText.
            map.put("im_list_item_content", soapItem.getProperty("ChatMsg").toString());
            items.add(map);
        }
        // Rows are only appended here; emptying the list for a fresh load is left to clearData.
        adapter.notifyDataSetChanged();
    }

    public class ImListAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public List<HashMap<String, Object>> items;

        public ImListAdapter(final Context context,
                             final List<HashMap<String, Object>> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(final int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // The position doubles as the row id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ListItemHolder holder;
            // View-holder reuse: views are looked up once per inflated row and cached in the tag;
            // the unread icon is hidden at inflation and this adapter never shows it again.
            if (convertView == null) {
                holder = new ListItemHolder();
                view = inflater.inflate(R.layout.im_list_item, null);
                holder.nameView = (TextView) view
                        .findViewById(R.id.im_list_item_sendName);
                holder.timeView = (TextView) view
                        .findViewById(R.id.im_list_item_sendTime);
                holder.contentView = (TextView) view
                        .findViewById(R.id.im_list_item_content);
                holder.unreadView = (ImageView) view
                        .findViewById(R.id.im_list_item_unread);
                holder.unreadView.setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ListItemHolder) convertView.getTag();
            }
            holder.nameView.setText(items.get(position).get("EmpName")
                    .toString());
            holder.timeView.setText(items.get(position)
                    .get("im_list_item_sendTime").toString());
            holder.contentView.setText(items.get(position)
                    .get("im_list_item_content").toString());
            // New layout params are set on every bind, aligning the time to the parent's right
            // edge with a 5 dp right margin, which replaces whatever params the layout file gave
            // that view.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin = ToastHelper.dpToPx(5.0F, ContectOnLineListActivity.this);
            holder.timeView.setLayoutParams(lp);
            return view;
        }

        @Override
        public boolean isEnabled(final int position) {
            return true;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
    }

    public static class ListItemHolder {
        public TextView nameView;
        public TextView timeView;
        public TextView contentView;
        public ImageView unreadView;
    }
}
