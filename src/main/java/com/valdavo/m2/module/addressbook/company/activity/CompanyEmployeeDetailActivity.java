/*
 * Shows one company employee's contact card and lets the user call, text, e-mail or save that
 * contact to the phone. onCreate reads the employee id from the intent and wires the RecyclerView
 * and reload button in initViews. loadEmployeeInfo then fetches the record over SOAP, and its
 * callback stores it in the employee field, refreshes the options menu and fills sectionAdapter
 * through showContactInfo. The row click listeners and the download menu item act on that stored
 * record, asking for runtime permissions first. The employee field stays null until a response is
 * parsed, and the menu handlers check it before use.
 */
package com.valdavo.m2.module.addressbook.company.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model4.AddrBookItemViewModel;
import app.model4.Employee2;
import app.model4.MessageItem;
import app.ui.section.ContactListSection;
import app.ui.section.SingleItemSection;

import hf.iOffice.helper.ContactHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.PermissionHelper;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.addressbook.R;
import com.valdavo.m2.network.models.addressbook.CompanyEmpContactInfo;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import binding.BR;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

@Route(path = "/addressbook/company/info")
public class CompanyEmployeeDetailActivity extends BaseActivity {

    /**
     * Intent extra holding the employee id. The same name is sent as the EmpID request parameter.
     */
    public static final String EMP_ID_KEY = "EmpID";

    /**
     * Created with the activity and attached to the RecyclerView in initViews. It starts empty
     * until showContactInfo adds its sections.
     */
    public SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();

    /**
     * This is 0 when the intent has no EmpID extra, and it is still sent to the server as "0".
     */
    public int employeeId;
    /**
     * Null until loadEmployeeInfo parses a response. showContactInfo, saveContactToPhone and the
     * menu handlers all read it.
     */
    public CompanyEmpContactInfo employee;

    public RecyclerView recyclerView;
    public LoadingView loadingView;

    /**
     * Bound in initViews as the LoadingView reload action; it repeats the whole request.
     */
    private void onReloadClick(View view) {
        loadEmployeeInfo();
    }

    private void onSaveSuccess() {
        // Runs on the UI thread, posted by saveContactToPhone, and closes the dialog opened in
        // saveContactIfGranted.
        dismissLoadingDialog();
        ToastHelper.showToast(this, "已成功添加联系人至手机!");
    }

    private void saveContactToPhone() {
        // Runs on the worker thread started in saveContactIfGranted and reads the employee field,
        // which must be non-null. The menu handler only gets here after checking that. The toast
        // and dialog work is handed back to the UI thread.
        ContactHelper.addContact(this, employee.getName(), employee.getMobile(), employee.getEmail(), employee.getOfficeFax(), employee.getOfficeTel(),
                employee.getHTel2(), employee.getMobile1(), employee.getMobile2());
        runOnUiThread(() -> onSaveSuccess());
    }

    private void saveContactIfGranted(boolean isGranted) {
        // A denied permission does nothing: no dialog and no message.
        if (isGranted) {
            showDefaultLoadingDialog();
            // Writing the contact runs off the UI thread
            new Thread(() -> saveContactToPhone()).start();
        }
    }

    private void callEmployee(ContactListSection section, View view, int position) {
        // position indexes the list that buildContactItems made, so the row order there decides
        // which value is dialed.
        ArrayList<AddrBookItemViewModel> items = section.getItems();
        // Rows with an empty value do nothing and request no permission.
        if ("".equals(items.get(position).getValue())) {
            return;
        }

        // AutoDispose disposes the subscription when the activity's lifecycle scope ends. Denial
        // and errors are ignored silently.
        new RxPermissions(this).request(Manifest.permission.CALL_PHONE)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // Example: a row value of 13800000000 becomes tel:13800000000, and
                            // ACTION_CALL dials it directly, which is why CALL_PHONE is requested.
                            Intent intentCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + items.get(position).getValue()));
                            startActivity(intentCall);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    private void sendSmsToEmployee(ContactListSection section, View view, int position) {
        ArrayList<AddrBookItemViewModel> items = section.getItems();
        if ("".equals(items.get(position).getValue())) {
            return;
        }

        new RxPermissions(this).request(Manifest.permission.SEND_SMS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // smsto: with an empty sms_body opens a blank message addressed to
                            // that number.
                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + items.get(position).getValue()));
                            smsIntent.putExtra("sms_body", "");
                            PackageManager packageManager = getPackageManager();
                            // With flags 0 this lists the activities that can handle the intent.
                            // Checking it first avoids starting an intent with no handler, which
                            // would throw ActivityNotFoundException.
                            List<ResolveInfo> activities = packageManager.queryIntentActivities(smsIntent, 0);

                            if ((activities == null || activities.isEmpty())) {
                                ToastHelper.showToast(CompanyEmployeeDetailActivity.this, "未找到短信程序");
                            } else {
                                startActivity(smsIntent);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    private void sendEmailToEmployee(ContactListSection section, View view, int position) {
        // Unlike calls and messages, e-mail needs no runtime permission. The chooser lets the user
        // pick the mail app, and the string argument is its title.
        String email = section.getItems().get(position).getValue();
        if ("".equals(email)) {
            return;
        }
        Intent intentSend = new Intent(Intent.ACTION_SENDTO);
        intentSend.setData(Uri.parse("mailto:" + email));
        startActivity(Intent.createChooser(intentSend, "请选择邮件类应用"));
    }

    public final void showContactInfo(CompanyEmpContactInfo info) {
        // The header row takes its name and department from the employee field rather than info,
        // with only the gender flag coming from info. The two are the same object when this is
        // called from loadEmployeeInfo.
        Employee2 selfEmployee = new Employee2(employeeId, employee.getName(), employee.getDepName(), true, info.isMan());
        SingleItemSection singleItemSection = new SingleItemSection(selfEmployee, BR.item, R.layout.addressbook_section_setting_personal_center_info);
        // Sections appear in the order they are added: header card, company block, then personal
        // block.
        sectionAdapter.addSection(singleItemSection);

        SectionParameters departmentParams = SectionParameters.builder()
                .headerResourceId(R.layout.addressbook_section_addrbook_title)
                .itemResourceId(R.layout.addressbook_section_addrbook_item)
                .build();
        // bindItemClicks is applied only to the personal block, so this company block gets no
        // call, message or e-mail listeners.
        ContactListSection departmentSection = new ContactListSection(departmentParams,
                new MessageItem("企业", false), buildDepartmentItems(info));

        sectionAdapter.addSection("departmentSection", departmentSection);

        SectionParameters personParams = SectionParameters.builder()
                .headerResourceId(R.layout.addressbook_section_addrbook_title)
                .itemResourceId(R.layout.addressbook_section_addrbook_item)
                .build();
        ContactListSection personSection = new ContactListSection(personParams,
                new MessageItem("个人信息", true), buildContactItems(info));
        personSection.personalInfo = true;

        bindItemClicks(personSection);

        sectionAdapter.addSection("personSection", personSection);

        // A single full refresh after all three sections are in place.
        sectionAdapter.notifyDataSetChanged();
    }

    public final void requestSavePermission() {
        // The callback receives the grant result, and saving proceeds only when it is true.
        PermissionHelper.INSTANCE.requestContacts(this, true, isGranted ->  {
            saveContactIfGranted(isGranted);
        });
    }

    //region Activity callbacks
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addressbook_activity_comm_book_dep_info);
        // employeeId must be set before loadEmployeeInfo runs. initViews must also come first,
        // because the request's onStart touches loadingView and recyclerView.
        employeeId = getIntent().getIntExtra(EMP_ID_KEY, 0);
        initViews();
        loadEmployeeInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.addressbook_menu_company_detail, menu);
        MenuItem downloadItem = menu.findItem(R.id.action_download);
        // Before the first response the employee is null, so the item keeps the visibility given
        // in the menu resource. The response calls invalidateOptionsMenu to rerun this. Example:
        // status 13 hides the item and status 5 shows it.
        if (employee != null) {
            if (employee.getStatusId() == 2 || employee.getStatusId() == 13) {
                downloadItem.setVisible(false);
            } else {
                downloadItem.setVisible(true);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_download) {
            // Nothing happens before the record loads or when its status is -1. The event is still
            // consumed by returning true.
            if (employee != null && employee.getStatusId() != -1) {
                requestSavePermission();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region helpers
    public final void loadEmployeeInfo() {
        ApiClient.request(this, new String[]{"EmpID", "LoginType"},
                new String[]{employeeId + "", "3"},
                "GetCompanyEmpContactInfo", new SoapCallback() {
                    @Override
                    public void onStart() {
                        loadingView.setStatus(LoadingView.ControlStatus.Loading);
                        // The list stays hidden until a response arrives. On a timeout or error it
                        // remains hidden, and the LoadingView shows its error state with the
                        // reload action.
                        recyclerView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onTimeout() {
                        loadingView.setStatus(LoadingView.ControlStatus.Error);
                    }

                    @Override
                    public void onError(SOAP_STATE errorCode) {
                        loadingView.setStatus(LoadingView.ControlStatus.Error);
                    }

                    @Override
                    public void onResponse(SoapObject data) {
                        loadingView.setStatus(LoadingView.ControlStatus.SUCCESS);
                        recyclerView.setVisibility(View.VISIBLE);
                        try {
                            SoapObject item = (SoapObject) data.getProperty("GetCompanyEmpContactInfoResult");
                            employee = new CompanyEmpContactInfo(item);
                            // The menu was built before the employee loaded; rebuilt, it hides the
                            // download item for status ids 2 and 13.
                            invalidateOptionsMenu();
                            // Status -1 marks a deleted record: a message is shown instead of
                            // sections, and the menu handler will not save it.
                            if (employee.getStatusId() == -1) {
                                showMessage("对不起，该记录已被删除。");
                            } else {
                                showContactInfo(employee);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Builds the six personal rows in a fixed order: mobile, mobile 1, mobile 2, office phone,
     * e-mail, emergency phone. A non-empty value gets a row code: 1 for the mobiles, 2 for office
     * and emergency phones, 3 for e-mail. An empty value uses the constructor without a code. Each
     * getter's result has .equals called on it, so a null value throws NullPointerException.
     */
    public ArrayList<AddrBookItemViewModel> buildContactItems(CompanyEmpContactInfo info) {
        ArrayList<AddrBookItemViewModel> items = new ArrayList<>();
        if (info.getMobile().equals("")) {
            items.add(new AddrBookItemViewModel("移动电话", info.getMobile()));
        } else {
            items.add(new AddrBookItemViewModel("移动电话", info.getMobile(), 1));
        }
        if (info.getMobile1().equals("")) {
            items.add(new AddrBookItemViewModel("移动电话1", info.getMobile1()));
        } else {
            items.add(new AddrBookItemViewModel("移动电话1", info.getMobile1(), 1));
        }
        if (info.getMobile2().equals("")) {
            items.add(new AddrBookItemViewModel("移动电话2", info.getMobile2()));
        } else {
            items.add(new AddrBookItemViewModel("移动电话2", info.getMobile2(), 1));
        }
        if (info.getOfficeTel().equals("")) {
            // This row's label comes from the record via getOfficeTelName rather than a fixed
            // string.
            items.add(new AddrBookItemViewModel(info.getOfficeTelName(), info.getOfficeTel()));
        } else {
            items.add(new AddrBookItemViewModel(info.getOfficeTelName(), info.getOfficeTel(), 2));
        }
        if (info.getEmail().equals("")) {
            items.add(new AddrBookItemViewModel("邮箱", info.getEmail()));
        } else {
            items.add(new AddrBookItemViewModel("邮箱", info.getEmail(), 3));
        }
        if (info.getHTel1().equals("")) {
            items.add(new AddrBookItemViewModel("紧急联系电话", info.getHTel1()));
        } else {
            items.add(new AddrBookItemViewModel("紧急联系电话", info.getHTel1(), 2));
        }
        return items;
    }

    public final ArrayList<AddrBookItemViewModel> buildDepartmentItems(CompanyEmpContactInfo info) {
        ArrayList<AddrBookItemViewModel> items = new ArrayList<>();
        // Two display rows, department then position, with no code even when the values are
        // present.
        items.add(new AddrBookItemViewModel("部门", info.getDepName()));
        items.add(new AddrBookItemViewModel("职位", info.getPositionName()));
        return items;
    }

    public final void bindItemClicks(ContactListSection section) {
        // Each listener captures the section and reads its items at click time, so the position
        // maps into the list that section holds.
        section.callListener = (view, position) -> {
            callEmployee(section, view, position);
        };
        section.smsListener = (view, position) -> {
            sendSmsToEmployee(section, view, position);
        };
        section.emailListener = (view, position) -> {
            sendEmailToEmployee(section, view, position);
        };
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.recyclerview);
        // The adapter is attached before any section exists, and showContactInfo fills it later.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(sectionAdapter);
        loadingView = findViewById(R.id.loadingView);
        // The reload action calls loadEmployeeInfo again, whose onStart shows loading and hides
        // the list.
        loadingView.setReloadListener(view -> onReloadClick(view));
    }
    //endregion
}
