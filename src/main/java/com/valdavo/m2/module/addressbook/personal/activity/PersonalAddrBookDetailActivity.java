/*
 * Shows one personal address-book entry fetched from a SOAP service and lets the user call, text,
 * email, save it to the phone's contacts, or delete it. onCreate parses the "AddID" extra into
 * addressId and sets up the views, and then loadMemberInfo requests "GetPersonalBookMemberInfo".
 * On success, the result becomes memberInfo. fillItems builds seven fixed rows, and bindSections
 * then adds a header card section followed by a contact list section. Row callbacks index into
 * items, whose order is fixed by fillItems. The options menu saves to device contacts on a
 * background thread, or calls "DeleteUploadPerson", removes the local record, and finishes with
 * RESULT_OK.
 */
package com.valdavo.m2.module.addressbook.personal.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.db.sqlite.model.PersonBookList;
import com.valdavo.m2.module.addressbook.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.model4.AddrBookItemViewModel;
import app.model4.Employee2;
import app.model4.MessageItem;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.ui.section.ContactListSection;
import app.ui.section.SingleItemSection;

import hf.iOffice.helper.ContactHelper;

import binding.BR;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import members.MemberInfo;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@Route(path = "/addressbook/personal/info")
public class PersonalAddrBookDetailActivity extends BaseActivity {

    /**
     * Parsed from the "AddID" string extra. It is the key sent to both SOAP calls and also the id
     * shown on the header card.
     */
    public int addressId;
    /**
     * Null until the first successful load, and the download menu action does nothing while it is
     * null.
     */
    public MemberInfo memberInfo;

    /**
     * Rows in fixed order: email, office phone, fax, mobile, home phone, address, and postcode.
     * Positions from the section's callbacks index into this list.
     */
    public ArrayList<AddrBookItemViewModel> items = new ArrayList<>();
    public SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();

    /**
     * Kept as a field so bindClickListeners can attach listeners after the section is created.
     */
    public ContactListSection contactSection;

    public RecyclerView recyclerView;
    public LoadingView loadingView;

    // ════════════════════════════════════════════════════════════════════════
    // Section 构建
    // ════════════════════════════════════════════════════════════════════════

    public final void bindSections(MemberInfo info) {
        // The subtitle joins company, department, and position with no separator, so "A", "B", and
        // "C" become "ABC". The last flag is true only when getType() returns 0.
        Employee2 emp = new Employee2(addressId, info.getName(),
                info.getCompany() + info.getDepartment() + info.getPosition(),
                true, info.getType() == 0);
        // The header card section is added first, so it sits above the contact list.
        sectionAdapter.addSection(
                new SingleItemSection(emp, BR.item, R.layout.addressbook_section_setting_personal_center_info));

        // Unlike the frequent-contact list, this section also has a header layout.
        SectionParameters builder = SectionParameters.builder()
                .headerResourceId(R.layout.addressbook_section_addrbook_title)
                .itemResourceId(R.layout.addressbook_section_addrbook_item).build();
        MessageItem infoMessage = new MessageItem("个人信息", false);
        contactSection = new ContactListSection(builder, infoMessage, items);
        sectionAdapter.addSection(contactSection);
        // Listeners must be bound after contactSection is assigned, because bindClickListeners
        // dereferences it.
        bindClickListeners();
        sectionAdapter.notifyDataSetChanged();
    }

    // ════════════════════════════════════════════════════════════════════════
    // 操作回调
    // ════════════════════════════════════════════════════════════════════════

    private void saveToContacts() {
        // Runs on the background thread started from onOptionsItemSelected, with empty strings for
        // the last two arguments. The dialog dismissal and toast must run on the UI thread, which
        // is why runOnUiThread is used.
        ContactHelper.addContact(this,
                memberInfo.getName(), memberInfo.getMobilePhone(), memberInfo.getEmail(),
                memberInfo.getFax(), memberInfo.getOfficePhone(), memberInfo.getOtherPhone(), "", "");
        runOnUiThread(() -> {
            showSaveSuccess();
        });
    }

    /**
     * Declares Exception so it fits the RxJava Consumer passed to subscribe, whose accept method
     * throws Exception.
     */
    private void callNumber(int position, Boolean granted) throws Exception {
        if (granted) {
            startActivity(new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + items.get(position).getValue())));
        }
    }

    private void onCallClick(View view, int position) {
        // A row with a blank value does not trigger the permission request.
        if (! "".equals(items.get(position).getValue())) {
            new RxPermissions(this)
                    .request(Manifest.permission.CALL_PHONE)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(granted -> callNumber(position, granted));
        }
    }

    /**
     * Same grant-then-act pattern as callNumber, with the same Exception clause needed for the
     * Consumer lambda.
     */
    private void sendSmsTo(int position, Boolean granted) throws Exception {
        if (granted) {
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("smsto:" + items.get(position).getValue()));
            intent.putExtra("sms_body", "");
            PackageManager packageManager = getPackageManager();
            // An empty query result means no app handles smsto. A toast is shown instead of
            // starting the activity, since starting it would throw.
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            if (activities == null || activities.isEmpty()) {
                ToastHelper.showToast(this, "未找到短信程序");
            } else {
                startActivity(intent);
            }
        }
    }

    private void onSmsClick(View view, int position) {
        if (! "".equals(items.get(position).getValue())) {
            new RxPermissions(this)
                    .request(Manifest.permission.SEND_SMS)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(granted -> sendSmsTo(position, granted));
        }
    }

    /**
     * Email needs no runtime permission. EXTRA_EMAIL must be a String array, and the chooser lets
     * the user pick the sending app.
     */
    private void onEmailClick(View view, int position) {
        if (! "".equals(items.get(position).getValue())) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{items.get(position).getValue()});
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(intent, "请选择发送方式"));
        }
    }

    /**
     * Retries the whole server request from the loading view's error state.
     */
    private void onReloadClick(View v) {
        loadMemberInfo();
    }

    /**
     * Dismisses the dialog that onOptionsItemSelected showed before the save thread started.
     */
    private void showSaveSuccess() {
        dismissLoadingDialog();
        ToastHelper.showToast(this, "已成功添加联系人至手机!");
    }

    public void fillItems(MemberInfo info) {
        // Empty values get the two-argument view model. Non-empty values get a third argument: 3
        // for email, 2 for office and home phone, and 1 for mobile. For example, an empty email
        // becomes ("电子邮箱", "").
        AddrBookItemViewModel email = info.getEmail().equals("")
                ? new AddrBookItemViewModel("电子邮箱", info.getEmail())
                : new AddrBookItemViewModel("电子邮箱", info.getEmail(), 3);
        items.add(email);

        AddrBookItemViewModel officePhone = info.getOfficePhone().equals("")
                ? new AddrBookItemViewModel("办公电话", info.getOfficePhone())
                : new AddrBookItemViewModel("办公电话", info.getOfficePhone(), 2);
        items.add(officePhone);

        // Fax, address, and postcode are always built with two arguments, whatever their value.
        AddrBookItemViewModel fax = new AddrBookItemViewModel("办公传真", info.getFax());
        items.add(fax);

        AddrBookItemViewModel mobile = info.getMobilePhone().equals("")
                ? new AddrBookItemViewModel("移动电话", info.getMobilePhone())
                : new AddrBookItemViewModel("移动电话", info.getMobilePhone(), 1);
        items.add(mobile);

        AddrBookItemViewModel homePhone = info.getOtherPhone().equals("")
                ? new AddrBookItemViewModel("家庭电话", info.getOtherPhone())
                : new AddrBookItemViewModel("家庭电话", info.getOtherPhone(), 2);
        items.add(homePhone);

        AddrBookItemViewModel address = new AddrBookItemViewModel("联系地址", info.getAddress());
        items.add(address);

        AddrBookItemViewModel postcode = new AddrBookItemViewModel("邮编", info.getPostcode());
        items.add(postcode);

        // Sections are built only after all seven rows are in items.
        bindSections(info);
    }

    // ════════════════════════════════════════════════════════════════════════
    // 生命周期
    // ════════════════════════════════════════════════════════════════════════

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addressbook_activity_comm_book_dep_info);
        // The "AddID" extra must be a decimal integer string, or parseInt throws
        // NumberFormatException.
        addressId = Integer.parseInt(getIntent().getStringExtra("AddID"));
        // Views must exist before loadMemberInfo, because its onStart callback touches loadingView
        // and recyclerView.
        initViews();
        loadMemberInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.addressbook_menu_personal_detail, menu);
        // The "parentID" extra must be present, since equals is called on it. The delete action is
        // visible only when its value is "-1".
        String parentId = getIntent().getStringExtra("parentID");
        MenuItem menuItem = menu.findItem(R.id.action_discard);
        if (parentId.equals("-1")) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_download) {
            // Saving is ignored until data has loaded, but true is still returned so the menu
            // event counts as handled.
            if (memberInfo == null) {
                return true;
            }
            showDefaultLoadingDialog();
            // Contact insertion runs off the main thread. showSaveSuccess later closes the dialog
            // shown just above.
            new Thread(() -> {
                saveToContacts();
            }).start();
            return true;
        }
        if (item.getItemId() == R.id.action_discard) {
            deleteContact();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** 从通讯录删除联系人 */
    public final void deleteContact() {
        // Parameter names and values are parallel arrays, and the id is sent as a string.
        ApiClient.request(this, new String[]{"addID"}, new String[]{"" + addressId},
                "DeleteUploadPerson", new SoapCallback() {
                    @Override
                    public void onStart() {
                        showDefaultLoadingDialog();
                    }

                    @Override
                    public void onTimeout() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(SOAP_STATE e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject rootNode) {
                        // Every terminal callback dismisses the dialog shown in onStart.
                        dismissLoadingDialog();
                        String id = "" + getAddressId(PersonalAddrBookDetailActivity.this);
                        // The local copy is removed only after the server responds.
                        PersonBookList.deletePeople(PersonalAddrBookDetailActivity.this, id);
                        Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        Intent data = new Intent();
                        // The id is returned as an int extra, unlike the string "AddID" this
                        // screen received.
                        data.putExtra("AddID", getAddressId(PersonalAddrBookDetailActivity.this));
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                });
    }

    /** 从会员接口加载成员信息 */
    public final void loadMemberInfo() {
        // LoginType is always sent as "3".
        ApiClient.request(this, new String[]{"AddID", "LoginType"}, new String[]{"" + addressId, "3"},
                "GetPersonalBookMemberInfo", new SoapCallback() {
            @Override
            public void onStart() {
                // The list is hidden while loading and shown again only on a successful response.
                getLoadingView(PersonalAddrBookDetailActivity.this).setStatus(LoadingView.ControlStatus.Loading);
                getRecyclerView(PersonalAddrBookDetailActivity.this).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTimeout() {
                // Timeout and error both switch to the error state, whose reload listener calls
                // loadMemberInfo again.
                getLoadingView(PersonalAddrBookDetailActivity.this).setStatus(LoadingView.ControlStatus.Error);
            }

            @Override
            public void onError(SOAP_STATE e) {
                getLoadingView(PersonalAddrBookDetailActivity.this).setStatus(LoadingView.ControlStatus.Error);
            }

            @Override
            public void onResponse(SoapObject rootNode) {
                getLoadingView(PersonalAddrBookDetailActivity.this).setStatus(LoadingView.ControlStatus.SUCCESS);
                getRecyclerView(PersonalAddrBookDetailActivity.this).setVisibility(View.VISIBLE);

                // The payload sits under the "GetPersonalBookMemberInfoResult" property and is
                // cast to SoapObject before MemberInfo parses it.
                SoapObject data = (SoapObject) rootNode.getProperty("GetPersonalBookMemberInfoResult");
                setMemberInfo(PersonalAddrBookDetailActivity.this, new MemberInfo(data));
                // An id of -1 is reported as a deleted record. No rows are built in that case, so
                // only an empty list is shown.
                if (getMemberInfo(PersonalAddrBookDetailActivity.this).getId() == -1) {
                    Toast.makeText(getApplicationContext(), "对不起，该记录已被删除。", Toast.LENGTH_SHORT).show();
                } else {
                    fillItems(getMemberInfo(PersonalAddrBookDetailActivity.this));
                }
            }
        });
    }

    public final void bindClickListeners() {
        // Call, SMS, and email actions are wired, but no item-click listener is set.
        contactSection.callListener = (view, pos) -> {
            onCallClick(view, pos);
        };
        contactSection.smsListener = (view, pos) -> {
            onSmsClick(view, pos);
        };
        contactSection.emailListener = (view, pos) -> {
            onEmailClick(view, pos);
        };
    }

    public final void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(sectionAdapter);
        loadingView = findViewById(R.id.loadingView);
        // The reload button re-runs the load request.
        loadingView.setReloadListener(v -> {
            onReloadClick(v);
        });
    }

    /**
     * Static accessors used by the anonymous SoapCallback classes to reach instance fields.
     */
    public static int getAddressId(PersonalAddrBookDetailActivity activity) {
        return activity.addressId;
    }

    public static LoadingView getLoadingView(PersonalAddrBookDetailActivity activity) {
        return activity.loadingView;
    }

    public static MemberInfo getMemberInfo(PersonalAddrBookDetailActivity activity) {
        return activity.memberInfo;
    }

    public static RecyclerView getRecyclerView(PersonalAddrBookDetailActivity activity) {
        return activity.recyclerView;
    }

    public static void setMemberInfo(PersonalAddrBookDetailActivity activity, MemberInfo info) {
        activity.memberInfo = info;
    }
}
