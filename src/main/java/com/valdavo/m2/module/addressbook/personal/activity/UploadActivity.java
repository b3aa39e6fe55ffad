/*
 * Lets the user pick phone contacts and upload them to the personal address book. Each onResume
 * asks for the READ_CONTACTS permission, reads the contacts on a worker thread, and posts them
 * back to the UI thread as unselected rows in checkableItems. Taps and the select-all and
 * deselect-all menu actions change the selected flags in that shared list. The upload action
 * copies the selected rows into selectedContacts and sends them in one SOAP request. On a
 * response, the returned ids are paired by position with selectedContacts and stored locally, and
 * then the screen finishes with RESULT_OK.
 */
package com.valdavo.m2.module.addressbook.personal.activity;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.PinyinUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.db.sqlite.model.PersonBookList;
import com.valdavo.m2.module.addressbook.R;
import com.valdavo.m2.module.addressbook.personal.model.ContactEntityList;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import contactadapter.SelectableContactAdapter;
import contactmodel.ContactEntity;
import contactmodel.SelectableContact;
import contacts.ContactReader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.network.NavigationItem;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 上传联系人到个人地址簿 Activity
 */
@Route(path = "/addressbook/personal/upload")
public class UploadActivity extends BaseActivity {
    /**
     * 上传到个人地址簿的联系人列表
     */
    public ContactEntityList selectedContacts = new ContactEntityList();

    /**
     * 获取手机通讯录联系人列表数据
     */
    public List<SelectableContact> checkableItems = new ArrayList<>();
    /**
     * Built in onCreate over the checkableItems list itself, so later changes to that list only
     * show after notifyDataSetChanged.
     */
    public SelectableContactAdapter adapter;

    /**
     * The most recently started load thread; results of older threads are discarded.
     */
    private Thread loadThread;

    /**
     * Ends a contact load: it shows the appended rows and closes the loading dialog that onResume
     * opened.
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
        dismissLoadingDialog();
    }

    /**
     * 读取联系人信息
     */
    private void loadContacts() {
        // Runs on the worker thread started in onResume. Items are appended to checkableItems
        // on the UI thread, and the adapter only sees them once refreshAdapter notifies it.
        final Thread loader = Thread.currentThread();
        // Reading the contacts is a blocking call, so it runs here on the worker thread and not on
        // the UI thread.
        List<ContactEntity> contactEntities = ContactReader.readContacts(this);

        // The list and adapter must be changed on the UI thread, so the update is posted back to it.
        runOnUiThread(() -> {
            // onResume starts a new loader each time it runs. Only the newest thread may append;
            // without this check, a slower earlier thread would add a second copy of every
            // contact.
            if (loader != loadThread) {
                return;
            }
            for (ContactEntity contactEntity : contactEntities) {
                checkableItems.add(new SelectableContact(contactEntity, false));
            }
            refreshAdapter();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addressbook_activity_personal_upload);

        ListView listView = findViewById(R.id.listView);
        // Row taps flip the selection through CheckToggleListener, which reads checkableItems by
        // the same position index.
        listView.setOnItemClickListener(new CheckToggleListener());
        listView.setDivider(new ColorDrawable(Color.parseColor("#dcdcdc")));
        adapter = new SelectableContactAdapter(this, checkableItems);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.addressbook_menu_psn_upload, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each action falls through to the superclass call, so the return value comes from
        // BaseActivity.
        if (id == R.id.action_select_all) {
            setAllChecked(true);
        } else if (id == R.id.action_disselect_all) {
            setAllChecked(false);
        } else if (id == R.id.action_upload) {
            uploadSelected();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 重置所有项的选中状态为 true 或 false。 并刷新列表
     */
    public final void setAllChecked(boolean selected) {
        // Writes the flag on every row and then redraws once, instead of redrawing per row.
        for (SelectableContact model : checkableItems) {
            model.selected = selected;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 上传被选中的人员到“个人地址簿”
     */
    public final void uploadSelected() {
        // The first pass only finds whether any row is selected, so nothing is built or sent when
        // the selection is empty.
        boolean hasChecked = false;
        for (SelectableContact model : checkableItems) {
            if (model.selected) {
                hasChecked = true;
                break;
            }
        }

        if (!hasChecked) {
            ToastHelper.showToast(this, "请选择要上传的人员!");
            return;
        }

        // A new list replaces the one from any earlier upload. onResponse reads this field, not
        // the method argument, so it must hold the same contacts, in the same order, as the
        // request.
        selectedContacts = new ContactEntityList();
        for (SelectableContact model : checkableItems) {
            if (model.selected) {
                selectedContacts.add(model.contact);
            }
        }

        // 请求上传
        sendUploadRequest(selectedContacts);
    }

    /**
     * 发送联系人列表上传请求
     */
    public final void sendUploadRequest(List<ContactEntity> contacts) {
        // The names and values arrays are parallel: the request gets one parameter, "list", whose
        // value is the whole contact list.
        String[] names = new String[]{"list"};
        Object[] values = new Object[]{contacts};
        List<NavigationItem> navigationItems = new ArrayList<>();
        // Each entry pairs a namespace string and a type name with the Java class of the objects
        // inside the request.
        navigationItems.add(new NavigationItem("http://vendor.example/mobile/", "ContactEntityList", ContactEntityList.class));
        navigationItems.add(new NavigationItem("http://vendor.example/mobile/", "ContactEntity", ContactEntity.class));

        ApiClient.execute(this, names, values, "UploadToPersonBook", navigationItems, new SoapCallback() {
            @Override
            public void onStart() {
                showDefaultLoadingDialog();
            }

            @Override
            public void onTimeout() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(SOAP_STATE error) {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(SoapObject object) {
                dismissLoadingDialog();
                // 返回值为上传人 ID 列表，与上传的 ContactEntity 列表顺序对应，以逗号分隔
                String table = object.getProperty(0).toString();
                // An empty result stores nothing locally, but the screen still returns RESULT_OK
                // and closes.
                if (table.length() > 0) {
                    // 将上传到的人员写入本地
                    List<PersonBookList> personBooks = buildPersonBooks(selectedContacts, table);
                    PersonBookList.addPersonBook(UploadActivity.this, personBooks);
                }

                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 根据上传结果生成本地个人地址簿记录
     */
    public final List<PersonBookList> buildPersonBooks(ContactEntityList contacts, String table) {
        // The server returns one id per uploaded contact, in upload order. For example, "11,12"
        // with two contacts gives the first contact id "11" and the second "12". The loop expects
        // at least as many ids as contacts.
        String[] ids = table.split(",");

        List<PersonBookList> personBooks = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            ContactEntity model = contacts.get(i);
            String pinyin = PinyinUtils.toPinyin(model.getName());
            // Each record gets category "0" and the fixed values 2 and "-1". Name, department,
            // position, email and mobile are copied from the contact.
            String categoryID = "0";
            PersonBookList personBook = new PersonBookList(ids[i], model.getName(), pinyin, categoryID, 2, "-1", model.getDepartment(), model.getPosition(), model.getEmail(), model.getMobile());
            personBooks.add(personBook);
        }

        return personBooks;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first lets each resume rebuild the list from scratch instead of adding to it.
        checkableItems.clear();
        // 获取联系人列表
        showDefaultLoadingDialog();
        new RxPermissions(this)
                .request(Manifest.permission.READ_CONTACTS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(granted -> {
                    if (granted) {
                        loadThread = new Thread(() -> {
                            loadContacts();
                        });
                        loadThread.start();
                    } else {
                        // On refusal, the dialog opened above is closed here, because
                        // refreshAdapter never runs.
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 选择上传人员框选中切换逻辑
     */
    public class CheckToggleListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tap updates the model and that row's icon directly, without calling
            // notifyDataSetChanged. The flag in checkableItems is what uploadSelected later reads.
            ImageView imgComSelected = (ImageView) view.findViewById(R.id.imgComSelected);
            SelectableContact model = checkableItems.get(position);
            if (model.selected) {
                model.selected = false;
                imgComSelected.setImageResource(R.drawable.ic_icon_section_unselect);
            } else {
                model.selected = true;
                imgComSelected.setImageResource(R.drawable.ic_icon_section_select);
            }
        }
    }
}
