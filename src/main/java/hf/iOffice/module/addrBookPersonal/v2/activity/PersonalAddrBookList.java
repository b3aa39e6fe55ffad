/*
 * Shows the personal address book as an expandable tree list backed by a local table of
 * PersonBookList rows. onCreate builds the list and asks a SOAP service for the book; a reply
 * replaces the local rows and calls searchAddrBook(""), which queries the table into bookLists,
 * and refreshList copies those rows into items, the list of string maps that ContactAdapter draws
 * and that toggleFolder splices children into or out of. Tapping a folder row expands or collapses
 * it; tapping a contact opens its detail screen, or in edit mode ticks or unticks its id in
 * selectedIds. The done action runs ContactSaveThread, which copies the ticked contacts into the
 * phone's contacts and then posts a message to the inherited handler.
 */
package hf.iOffice.module.addrBookPersonal.v2.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.db.sqlite.model.PersonBookList;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.helper.ContactHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alibaba.android.arouter.launcher.ARouter;
import app.settingscache.SettingsCache;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

public class PersonalAddrBookList extends AddrBookListBase {
    /**
     * Rows on screen, each a map of string fields (id, contactCount, name, typeID, expanded,
     * objID, mobile, indent, parentID). The adapter holds this same list object, so it must be
     * changed in place and never reassigned.
     */
    public List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    public ListView listView;
    public ContactAdapter adapter;
    /**
     * Result of the latest searchAddrBook query. refreshList rebuilds items from it, so it must be
     * set before refreshList runs.
     */
    public PersonBookList[] bookLists;
    public LoadingView loadingView;

    /**
     * objID values of contacts ticked in edit mode, kept as strings. getView reads it to draw the
     * tick, and ContactSaveThread clears it after a save that throws nothing.
     */
    public ArrayList<String> selectedIds = new ArrayList<String>();

    /**
     * 初始化界面.
     */
    public final void initViews() {
        // Runs from onCreate before loadContacts, because the request callbacks use listView and
        // loadingView.
        setTitle("个人通讯录");
        setContentView(R.layout.activity_personal_address_book);

        // 初始化列表
        listView = (ListView) findViewById(R.id.lv);
        listView.setBackgroundResource(R.color.menu_bg);
        listView.setDivider(new ColorDrawable(Color.parseColor("#dcdcdc")));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new ItemClickListener());
        // The adapter gets the activity's own items list, so later edits to items show after
        // notifyDataSetChanged.
        adapter = new ContactAdapter(this, items);
        listView.setAdapter(adapter);

        loadingView = (LoadingView) findViewById(com.valdavo.m2.db.R.id.loadingView);
    }

    /**
     * 获取联系人.
     */
    public final void loadContacts() {
        final LoginInfo info = LoginInfo.getInstance(this);

        // Sends the employee id with an empty updateDate. onResponse clears the whole local table
        // before inserting, so each load replaces the stored book instead of merging into it.
        ApiClient.request(this,
                new String[]{"EmpID", "LoginType", "updateDate", "isShowPersonBook"},
                new String[]{info.getEmpId() + "", "3", "", "true"},
                "GetCompressUpdatePersonalBookList",
                new SoapCallback() {
                    @Override
                    public void onStart() {
                        loadingView.setStatus(LoadingView.ControlStatus.Loading);
                        // The list stays hidden until onResponse shows it again; after an error or
                        // timeout only the loading view's error state is visible.
                        listView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        loadingView.setStatus(LoadingView.ControlStatus.Error);
                    }

                    @Override
                    public void onTimeout() {
                        loadingView.setStatus(LoadingView.ControlStatus.Error);
                    }

                    @Override
                    public void onResponse(SoapObject soapObject) {
                        // The local table is emptied once a reply has come; after an error or
                        // timeout it keeps what it held.
                        PersonBookList.deleteAll(PersonalAddrBookList.this);
                        loadingView.setStatus(LoadingView.ControlStatus.SUCCESS);
                        listView.setVisibility(View.VISIBLE);

                        // The reply is read along the path Result, then datalist (with its
                        // totalItem count), then data, then dataItem.
                        SoapObject result = (SoapObject) soapObject.getProperty(
                                "GetCompressUpdatePersonalBookListResult");
                        SoapObject dataList = (SoapObject) result.getProperty("datalist");
                        int iTotalItems = SoapUtils.getInt(dataList, "totalItem");
                        // With a count of 0 the table is left empty and searchAddrBook is not
                        // called, so items keeps whatever it already held (empty on first load).
                        if (iTotalItems > 0) {
                            SoapObject data = (SoapObject) dataList.getProperty("data");
                            SoapObject dataItems = (SoapObject) data.getProperty("dataItem");

                            PersonBookList.addPersonBookListV6(PersonalAddrBookList.this, dataItems);
                            // Reloads the top-level folders from the rows just written.
                            searchAddrBook("");
                        }
                    }
                });
    }

    /**
     * 更新常用联系人.
     */
    public final void updateFrequentContact(int objId, int contactCount) {
        // Stores the passed count plus one and the current time as yyyy-MM-dd HH:mm:ss; a row
        // whose map says 4 is written as 5. The map in items is not updated here.
        PersonBookList.updateFrequentlyContactPrsAddr(this, objId, contactCount + 1,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
    }

    /**
     * Expands or collapses the row at position according to its expanded flag. Children are read
     * from the table: subfolders (TypeID 1) whose ParentID is this row's objID, and contacts
     * (TypeID 2) under it. Expanding inserts them right after the row with indent one higher.
     * Collapsing removes following rows with a greater indent until the next row at the same
     * indent. Either way the row itself is replaced with its expanded flag flipped.
     */
    public final void toggleFolder(int position) {
        HashMap<String, String> map = items.get(position);
        boolean expanded = Boolean.parseBoolean(map.get("expanded"));
        String objId = map.get("objID");

        int indent = Integer.parseInt(map.get("indent"));

        // The objID is quoted with inner single quotes doubled before going into SQL; a null objID
        // becomes NULL, and ParentID=NULL matches no row in SQL.
        String objIdLiteral = toSqlLiteral(objId);
        // ParentID<>ObjID leaves out top-level folders, which have ParentID equal to ObjID (that
        // is how searchAddrBook picks the roots).
        String filterSql = String.format(" and ((ParentID=%s and TypeID=1 and " +
                "ParentID<>ObjID) or (ParentID=%s and TypeID=2))", objIdLiteral, objIdLiteral);

        PersonBookList[] childList = PersonBookList.getPersonBookLists(PersonalAddrBookList.this,
                filterSql);

        if (!expanded) {//展开操作
            // The first child goes to position+1, the second to position+2, and so on, keeping
            // query order and pushing the rows below further down.
            int offset = 1;
            // 加入子列表
            for (PersonBookList item: childList) {
                HashMap<String, String> childMap = new HashMap<String, String>();
                childMap.put("id", String.valueOf(item.getId()));
                childMap.put("contactCount", String.valueOf(item.getContactCount()));
                childMap.put("name", item.getObjName());
                childMap.put("typeID", String.valueOf(item.getTypeID()));
                childMap.put("expanded", "false");
                childMap.put("objID", item.getObjID());
                childMap.put("mobile", item.getMobile());
                childMap.put("indent",
                        String.valueOf(Integer.parseInt(map.get("indent")) + 1));
                childMap.put("parentID", item.getParentID());
                items.add(position + offset++, childMap);
            }
        } else {//折叠操作
            List<HashMap<String, String>> itemsToDelete = new ArrayList<HashMap<String, String>>();
            // Example: rows A(0), B(1), C(2), D(1), E(0); collapsing A at 0 collects B, C and D
            // and stops at E. Collapsing B at 1 collects only C and stops at D.
            for (int i = position + 1; i < items.size(); i++) {
                HashMap<String, String> item = items.get(i);
                int nr = Integer.parseInt(item.get("indent"));
                if (nr > indent) {
                    itemsToDelete.add(item);
                } else if (nr == indent) {
                    break;
                }
            }
            // removeAll compares maps by content, not by identity.
            items.removeAll(itemsToDelete);
        }

        // A fresh map is built with the same fields as the tapped row; only expanded changes.
        HashMap<String, String> itemMap = new HashMap<>();
        itemMap.put("id", map.get("id"));
        itemMap.put("contactCount", map.get("contactCount"));
        itemMap.put("name", map.get("name"));
        itemMap.put("typeID", map.get("typeID"));
        itemMap.put("objID", map.get("objID"));
        itemMap.put("mobile", map.get("mobile"));
        itemMap.put("indent", map.get("indent"));

        if (expanded) {
            itemMap.put("expanded", "false");
        } else {
            itemMap.put("expanded", "true");
        }
        itemMap.put("parentID", map.get("parentID"));
        items.set(position, itemMap);
        // 刷新
        adapter.notifyDataSetChanged();
    }

    /**
     * Wraps a value as an SQL string literal, doubling quotes inside it: O'Neil becomes 'O''Neil'.
     * A null value becomes the bare word NULL.
     */
    private static String toSqlLiteral(String value) {
        if (value == null) {
            return "NULL";
        }
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Rebuilds items from bookLists, with every row at indent 0 and collapsed, so children shown
     * by earlier expansions are dropped.
     */
    public final void refreshList() {
        items.clear();
        for (PersonBookList item : bookLists) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", String.valueOf(item.getId()));
            map.put("contactCount", String.valueOf(item.getContactCount()));
            map.put("name", item.getObjName());
            map.put("typeID", String.valueOf(item.getTypeID()));
            map.put("expanded", "false");
            map.put("objID", item.getObjID());
            map.put("mobile", item.getMobile());
            map.put("indent", "0");
            map.put("parentID", item.getParentID());
            // 加入
            items.add(map);
        }
        adapter.notifyDataSetChanged();
    }

    public final void openContactInfo(String objId, int id, int contactCount, String parentId) {
        // Bumps the frequent-contact count before opening the detail screen with request code 1,
        // which onActivityResult handles.
        updateFrequentContact(id, contactCount);

        ARouter.getInstance().build("/addressbook/personal/info")
                .withString("AddID", objId).withString("parentID", parentId).navigation(this, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes from the detail screen: the first row whose objID string equals the
        // returned AddID is removed from items. Code 2 comes from the upload screen and reloads
        // the top-level list from the local table.
        if(requestCode == 1 && resultCode == RESULT_OK){
            int objId = data.getIntExtra("AddID", 0);
            if(objId > 0){
                for (int i = 0; i < items.size(); i++) {
                    HashMap<String, String> item = items.get(i);
                    if(String.valueOf(objId).equals(item.get("objID"))){
                        items.remove(i);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            searchAddrBook("");
        }
    }

    /**
     * 首次加载.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // Needs initViews to have run first, because the request callbacks touch listView and
        // loadingView.
        loadContacts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        ServiceSetting setting = ServiceSetting.getInstance(this);
        // downloadItem is inherited from the base activity; it is hidden when
        // vipShopFunctionSwtich is set.
        if (setting.vipShopFunctionSwtich) {
            downloadItem.setVisible(false);
        } else {
            downloadItem.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_done) {
            // Progress is shown before the save thread starts. ContactSaveThread is started only
            // when at least one contact is ticked, so its id list is never empty when launched
            // from here.
            if (selectedIds.size() > 0) {
                // 显示进度.
                showProgress2();

                // 保存联系人.
                new ContactSaveThread().start();
            } else {
                Toast.makeText(PersonalAddrBookList.this, "请选择人员！", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (itemId == R.id.action_upload) {
            // Opens the upload screen with request code 2; a successful result reloads the list.
            ARouter.getInstance().build("/addressbook/personal/upload").navigation(this, 2);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void searchAddrBook(String keyword) {
        String where = "";
        if (!StringUtils.isEmpty(keyword)) {
            // 单引号转义后再拼入 SQL
            String escaped = keyword.replace("'", "''");
            where = where + " and (";
            where += " PyName like '" + escaped + "%'";
            where += " or ObjName like '%" + escaped + "%'";
            where += " )";
        }

        if (where.equals("")) {
            bookLists = PersonBookList.getPersonBookLists(
                    PersonalAddrBookList.this,
                    " and ObjID=ParentID and TypeID=1 ");
        } else {
            bookLists = PersonBookList.getPersonBookLists(PersonalAddrBookList.this, where);
        }

        refreshList();
    }

    /**
     * Leaving edit mode goes through setEditMode, which redraws the rows so the tick icons are
     * hidden.
     */
    @Override
    public void onDataLoaded() {
        // 关闭进度.
        dismissProgress2();
        Toast.makeText(PersonalAddrBookList.this, "已成功添加联系人至手机!", Toast.LENGTH_SHORT).show();
        setEditMode(false);
    }

    @Override
    public void setEditMode(boolean isAll) {
        // getView reads editMode for each row, so the adapter is notified to redraw the ticks.
        super.setEditMode(isAll);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFrequentContactClick() {
        // Opens the frequently-contacted screen with company set to false.
        ARouter.getInstance().build("/addressbook/company/frequently")
                .withBoolean("company", false).navigation();
    }

    /**
     * Rows with typeID "2" are contacts; every other row, including one without a typeID, is
     * treated as a folder and toggled.
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HashMap<String, String> map = items.get(position);
            String typeID = map.get("typeID");

            if (typeID != null && typeID.equals("2")) {
                // 个人通讯录联系人.
                if (editMode) {
                    ImageView imgSelected = (ImageView) view.findViewById(R.id.imgSelected);
                    // Ids are stored as strings so they match what getView checks; tapping the
                    // same contact twice removes it again.
                    String objId = String.valueOf(map.get("objID"));
                    if (selectedIds.contains(objId)) {
                        ArrayList<String> uids = selectedIds;
                        uids.remove(objId);
                        selectedIds = uids;
                        // The tapped row's icon is changed directly instead of redrawing the whole
                        // list.
                        imgSelected.setImageResource(R.drawable.btn_select_off);
                    } else {
                        ArrayList<String> uids = selectedIds;
                        uids.add(objId);
                        selectedIds = uids;
                        imgSelected.setImageResource(R.drawable.btn_select_on);
                    }
                } else {
                    openContactInfo(map.get("objID"),
                            Integer.parseInt(map.get("id")),
                            Integer.parseInt(map.get("contactCount")), map.get("parentID"));
                }
            } else {//团体通讯录
                toggleFolder(position);
            }
        }
    }

    /**
     * Draws each map in items as a row and binds the call and SMS buttons. It shares the
     * activity's list, so toggleFolder and refreshList only need to call notifyDataSetChanged.
     */
    public class ContactAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public List<HashMap<String, String>> items;

        /**
         * 构造函数.
         */
        public ContactAdapter(Context context, List<HashMap<String, String>> list) {
            inflater = LayoutInflater.from(context);
            items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are positions, so they shift whenever folders expand or collapse.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView = convertView;
            if (items.size() > 0) {
                if (contentView == null) {
                    // When inflate is given a non-null root it attaches the layout to that root
                    // and returns the root, so contentView is the new RelativeLayout that wraps
                    // the item.
                    contentView = this.inflater.inflate(R.layout.addr_cmp_list_item,
                            new RelativeLayout(PersonalAddrBookList.this));
                }

                HashMap<String, String> map = items.get(position);
                String typeID = map.get("typeID");

                // Views are reused across rows, so each visibility, background and layout setting
                // is reset on every bind. imgSelected, for example, is hidden below and shown
                // again only for contacts in edit mode.
                View layoutItem = contentView.findViewById(R.id.layoutItem);
                View linearLine = contentView.findViewById(R.id.linearLine);
                layoutItem.setBackgroundResource(R.color.white);
                linearLine.setVisibility(View.GONE);

                boolean expanded = Boolean.parseBoolean(map.get("expanded"));
                ImageView imgFolder = (ImageView) contentView.findViewById(R.id.imgFolder);
                ImageView imgSelected = (ImageView) contentView.findViewById(R.id.imgSelected);

                ImageView imgExpand = (ImageView) contentView.findViewById(R.id.imgExpand);
                if (typeID == null || typeID.equals("2")) {
                    imgFolder.setVisibility(View.GONE);
                    imgExpand.setVisibility(View.INVISIBLE);
                } else {
                    imgFolder.setVisibility(View.VISIBLE);
                    imgExpand.setVisibility(View.INVISIBLE);
                }

                if (expanded) {
                    imgFolder.setImageResource(R.drawable.cmp_department);
                } else {
                    imgFolder.setImageResource(R.drawable.cmp_department);
                }

                TextView labName = (TextView) contentView.findViewById(R.id.name);
                labName.setText(map.get("name"));

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // Margins are in pixels: indent level 2 gives 2*25+10 = 60 for the folder icon.
                int indent = Integer.parseInt(map.get("indent")) * 25 + 10;
                params.setMargins(indent, 0, 10, 0);
                params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                imgFolder.setLayoutParams(params);

                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Continuing the example at density 2.0: 60+10+64 = 134. The tick is placed at
                // 134-60 = 74 and the name at 134.
                indent = indent + 10 + (int) (32 * getResources().getDisplayMetrics().density);
                params.setMargins((indent - 60), 0, 0, 0);
                params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                imgSelected.setLayoutParams(params);
                imgSelected.setVisibility(View.GONE);

                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(indent, 0, 0, 0);
                params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                labName.setLayoutParams(params);

                ImageButton btnDial = (ImageButton) contentView.findViewById(R.id.btnDial);
                ImageButton btnSMS = (ImageButton) contentView.findViewById(R.id.btnSMS);
                // In the special style the two buttons lose their backgrounds and show other
                // icons.
                if(SettingsCache.Companion.getInstance().isSpecialStyle(PersonalAddrBookList.this)){
                    btnDial.setBackground(null);
                    btnDial.setImageResource(R.drawable.ic_svg_call_blue_19dp);
                    btnSMS.setBackground(null);
                    btnSMS.setImageResource(R.drawable.ic_svg_msg_green_19dp);
                }

                if (typeID.equals("2")) { //联系人.
                    String phone = map.get("mobile");
                    int id = Integer.parseInt(map.get("id"));
                    int contactCount = Integer.parseInt(map.get("contactCount"));

                    //如果手机号码为空，拨打电话和发短信按钮不显示.
                    if (phone.equals("")) {
                        btnDial.setVisibility(View.GONE);
                        btnSMS.setVisibility(View.GONE);
                    } else {
                        btnDial.setVisibility(View.VISIBLE);
                        btnSMS.setVisibility(View.VISIBLE);

                        //拨打电话
                        btnDial.setOnClickListener(new CallClickListener(phone, id, contactCount));
                        //发短信
                        btnSMS.setOnClickListener(new SmsClickListener(phone, id, contactCount));
                    }

                    //设置选择或者导入联系人到通讯录.
                    String fullName = map.get("name");
                    int objId = Integer.parseInt(map.get("objID"));

                    // The tick appears only in edit mode, for a contact with a phone number that
                    // ContactHelper does not already find in the phone's contacts by name and
                    // phone.
                    if(editMode && typeID.equals("2") && !StringUtils.isEmpty(phone) &&
                            !ContactHelper.hasContact(PersonalAddrBookList.this, fullName, phone)){
                        imgSelected.setVisibility(View.VISIBLE);
                        if (selectedIds.contains(String.valueOf(objId))) {
                            imgSelected.setImageResource(R.drawable.btn_select_on);
                        } else {
                            imgSelected.setImageResource(R.drawable.btn_select_off);
                        }
                    }
                } else {
                    btnDial.setVisibility(View.GONE);
                    btnSMS.setVisibility(View.GONE);
                }
                // The text labels under the buttons take the same visibility as their buttons.
                contentView.findViewById(R.id.lblDial).setVisibility(btnDial.getVisibility());
                contentView.findViewById(R.id.lblSMS).setVisibility(btnSMS.getVisibility());

                if (!typeID.equals("2")) {
                    //默认背景色.
                    contentView.setBackgroundResource(R.color.white);
                }
            }
            return contentView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        /**
         * Asks for CALL_PHONE. Only if it is granted does it bump the frequent count and place the
         * call directly through ACTION_CALL.
         */
        public class CallClickListener implements View.OnClickListener {
            public String phone;
            public int id;
            public int contactCount;

            public CallClickListener(String phone, int id, int contactCount) {
                this.phone = phone;
                this.id = id;
                this.contactCount = contactCount;
            }

            @Override
            public void onClick(View v) {
                new RxPermissions(PersonalAddrBookList.this)
                        .request(Manifest.permission.CALL_PHONE)
                        .as(AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from(PersonalAddrBookList.this)))
                        .subscribe(this::dial);
            }

            private void dial(Boolean res) throws Exception {
                if (!res) {
                    return;
                }

                //拨打更新常用联系人信息
                updateFrequentContact(id, contactCount);

                if ("".equals(phone)) {
                    return;
                }

                String uri = "tel:" + phone;
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                startActivity(intent);
            }
        }

        /**
         * Asks for SEND_SMS. If it is granted it bumps the frequent count and opens an SMS
         * composer for the number, or shows a toast when no installed app handles smsto.
         */
        public class SmsClickListener implements View.OnClickListener {
            public String phone;
            public int id;
            public int contactCount;

            public SmsClickListener(String phone, int id, int contactCount) {
                this.phone = phone;
                this.id = id;
                this.contactCount = contactCount;
            }

            @Override
            public void onClick(View v) {
                new RxPermissions(PersonalAddrBookList.this)
                        .request(Manifest.permission.SEND_SMS)
                        .as(AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from(PersonalAddrBookList.this)))
                        .subscribe(this::sendSms);
            }

            private void sendSms(Boolean res) throws Exception {
                if (!res) {
                    return;
                }

                //更新常用联系人信息
                updateFrequentContact(id, contactCount);
                if (StringUtils.isNotEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                    intent.putExtra("sms_body", "");
                    // 验证是否有短信界面
                    List<ResolveInfo> activities = getPackageManager()
                            .queryIntentActivities(intent, 0);

                    if (activities == null || activities.isEmpty()) {
                        ToastHelper.showToast(PersonalAddrBookList.this, "未找到短信程序");
                    } else {
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Runs off the UI thread. Builds a quoted, comma-separated id list: selected 12 and 15 give "
     * and ObjID in ('12','15') ". Each matching row not already in the phone's contacts is added
     * by name and mobile.
     */
    public class ContactSaveThread extends Thread {
        @Override
        public void run() {
            String idList = "";
            for (int i = 0; i < selectedIds.size(); i++) {
                idList += toSqlLiteral(selectedIds.get(i)) + ",";
            }

            if (idList.length() > 0) {
                // Drops the trailing comma left by the loop.
                idList = idList.substring(0, idList.length() - 1);
            }

            try {
                String condition = " and ObjID in (" + idList + ") ";
                PersonBookList[] lists = PersonBookList.getPersonBookLists(PersonalAddrBookList.this,
                        condition);

                for (PersonBookList list: lists) {
                    if (!ContactHelper.hasContact(PersonalAddrBookList.this, list.getObjName(),
                            list.getMobile())) {
                        ContactHelper.addContact(PersonalAddrBookList.this, list.getObjName(),
                                list.getMobile(), "", "", "", "", "", "");
                    }
                }

                // Reached only if nothing above threw, so a failed save keeps the selection.
                selectedIds.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Posts arg1 = 1 to the inherited handler whether or not the save succeeded;
            // sendToTarget delivers it on the handler's thread.
            Message msg = Message.obtain(handler);
            msg.arg1 = 1;
            msg.sendToTarget();
        }
    }

}
