/*
 * Shows a list of frequently contacted people and lets the user call, text, or open the details of
 * each one. initViews reads the "company" extra and loads the frequent records from either the
 * company store or the personal store into frequentItems. loadContacts then turns each record, in
 * order, into a row view model in contactItems and builds one ContactListSection over that list.
 * Click callbacks from the section receive a row position that indexes both contactItems and
 * frequentItems, because both lists are filled in the same order. The call and SMS actions first
 * request the runtime permission and act only after it is granted.
 */
package com.valdavo.m2.module.addressbook.company.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.db.sqlite.model.AddrBookFrequentlyItem;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.db.sqlite.model.PersonBookList;
import com.valdavo.m2.module.addressbook.R;
import com.valdavo.m2.module.addressbook.personal.activity.PersonalAddrBookDetailActivity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.model4.AddrBookItemViewModel;
import app.model4.MessageItem;
import app.ui.section.ContactListSection;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/addressbook/company/frequently")
public class FrequentlyContactActivity extends BaseActivity {

    /**
     * Row view models in the same order as frequentItems. This list is handed to the section, so
     * position i in a click callback also refers to frequentItems.get(i).
     */
    public ArrayList<AddrBookItemViewModel> contactItems = new ArrayList<>();
    public SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();

    /**
     * Set from the "company" intent extra, which defaults to true. It chooses both the data source
     * and which detail screen a row click opens.
     */
    public boolean isCompany;
    /**
     * Source records in display order. openContactDetail reads ids from this list by row position.
     */
    public List<AddrBookFrequentlyItem> frequentItems;

    // ════════════════════════════════════════════════════════════════════════
    // Section 构建
    // ════════════════════════════════════════════════════════════════════════

    public final void setupSections() {
        // Each row uses the frequent-contact item layout, and no header layout is set.
        SectionParameters builder = SectionParameters.builder()
                .itemResourceId(R.layout.addressbook_adapter_companyaddr_fre_contract).build();
        MessageItem message = new MessageItem("个人信息", true);
        // The section is built over contactItems, which loadContacts has already filled, so its
        // rows match that list.
        ContactListSection section = new ContactListSection(builder, message, contactItems);
        sectionAdapter.addSection(section);
        // Listeners are attached to this exact section instance, so the positions they receive
        // line up with contactItems.
        bindClickListeners(section);
        // A full refresh is used because the whole list was rebuilt.
        sectionAdapter.notifyDataSetChanged();
    }

    // ════════════════════════════════════════════════════════════════════════
    // 数据加载
    // ════════════════════════════════════════════════════════════════════════

    public final void loadContacts(List<AddrBookFrequentlyItem> items) {
        // Clearing first makes positions restart at 0 and stay aligned with the items argument.
        contactItems.clear();
        for (int i = 0; i < items.size(); i++) {
            AddrBookFrequentlyItem info = items.get(i);
            AddrBookItemViewModel item;
            // A number of "" or "0" is treated as absent, and the view model is built without a
            // third argument. Any other number gets 1. For example, "0" leads to the two-argument
            // form, while "555" becomes (name, "555", 1).
            if (info.getPhoneNumber().equals("") || info.getPhoneNumber().equals("0")) {
                item = new AddrBookItemViewModel(info.getName(), info.getPhoneNumber());
            } else {
                item = new AddrBookItemViewModel(info.getName(), info.getPhoneNumber(), 1);
            }
            contactItems.add(item);
        }
        // The section is built only after the list is complete.
        setupSections();
    }

    // ════════════════════════════════════════════════════════════════════════
    // 操作回调
    // ════════════════════════════════════════════════════════════════════════

    private void callContact(View view, int position) {
        // A row with a blank value skips the permission request entirely.
        if (! "".equals(contactItems.get(position).getValue())) {
            // AutoDispose ties the subscription to this activity's lifecycle, so the result is
            // dropped once the matching end event is reached.
            new RxPermissions(this)
                    .request(Manifest.permission.CALL_PHONE)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new Observer<Boolean>() {
                        // Only onNext acts. A denied permission or an error produces nothing
                        // visible.
                        @Override
                        public void onSubscribe(Disposable d) { }
                        @Override
                        public void onError(Throwable e) { }
                        @Override
                        public void onComplete() { }
                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                // ACTION_CALL places the call directly, which is why CALL_PHONE
                                // must be granted first. The number is read again through
                                // getContactItems when the permission is granted, using the same
                                // position.
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + ((AddrBookItemViewModel) getContactItems(FrequentlyContactActivity.this).get(position)).getValue()));
                                startActivity(intent);
                            }
                        }
                    });
        }
    }

    private void sendSmsToContact(View view, int position) {
        if (! "".equals(contactItems.get(position).getValue())) {
            new RxPermissions(this)
                    .request(Manifest.permission.SEND_SMS)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) { }
                        @Override
                        public void onError(Throwable e) { }
                        @Override
                        public void onComplete() { }
                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                Intent intent = new Intent(Intent.ACTION_SENDTO,
                                        Uri.parse("smsto:" + ((AddrBookItemViewModel) getContactItems(FrequentlyContactActivity.this).get(position)).getValue()));
                                intent.putExtra("sms_body", "");
                                PackageManager packageManager = FrequentlyContactActivity.this.getPackageManager();
                                // If no activity can handle the smsto intent, a toast is shown
                                // instead, because startActivity with no handler throws
                                // ActivityNotFoundException.
                                List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
                                if (activities == null || activities.isEmpty()) {
                                    ToastHelper.showToast(FrequentlyContactActivity.this, "未找到短信程序");
                                } else {
                                    startActivity(intent);
                                }
                            }
                        }
                    });
        }
    }

    private void openContactDetail(View view, int position) {
        Intent intent;
        // Company rows pass the numeric id as-is. Personal rows pass both ids as strings, because
        // PersonalAddrBookDetailActivity parses "AddID" with Integer.parseInt and compares
        // "parentID" against "-1".
        if (isCompany) {
            intent = new Intent(this, CompanyEmployeeDetailActivity.class);
            intent.putExtra("EmpID", frequentItems.get(position).getId());
        } else {
            intent = new Intent(this, PersonalAddrBookDetailActivity.class);
            intent.putExtra("AddID", "" + frequentItems.get(position).getId());
            intent.putExtra("parentID", "" + frequentItems.get(position).getParentId());
        }
        startActivity(intent);
    }

    public final void bindClickListeners(ContactListSection section) {
        // Each lambda forwards the row position unchanged to the matching action.
        section.callListener = (view, pos) -> {
            callContact(view, pos);
        };
        section.smsListener = (view, pos) -> {
            sendSmsToContact(view, pos);
        };
        section.itemClickListener = (view, pos) -> {
            openContactDetail(view, pos);
        };
    }

    // ════════════════════════════════════════════════════════════════════════
    // 生命周期
    // ════════════════════════════════════════════════════════════════════════

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addressbook_frequently_list);
        initViews();
    }

    public final void initViews() {
        // When the extra is missing, the screen behaves as the company list.
        isCompany = getIntent().getBooleanExtra("company", true);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        // The title and the data source are chosen together from isCompany. The company query
        // receives 20 as its argument.
        if (getSupportActionBar() != null) {
            if (isCompany) {
                getSupportActionBar().setTitle("常用联系人");
                frequentItems = EmpInfo.getFrequentlyContactCmpAddrNew(this, 20);
            } else {
                frequentItems = PersonBookList.getFrequentlyContactPrsAddr(this);
                getSupportActionBar().setTitle("返回");
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(sectionAdapter);
        // Loading runs synchronously here, after the adapter is attached.
        loadContacts(frequentItems);
    }

    /**
     * Static accessor used by the anonymous observers. It returns the live list as a raw type, so
     * callers cast each element to AddrBookItemViewModel.
     */
    public static ArrayList getContactItems(FrequentlyContactActivity activity) {
        return activity.contactItems;
    }
}
