/*
 * Shows a grid of up to three public-service entries: notifications, company address book and
 * personal address book. Each entry appears only when its DeskTopShowDao setting is on. setupMenu
 * builds menuItems and the adapter first; loadNoticeCount then requests "GetTodoSummary" and puts
 * NoticeCount on the notification entry as a badge. A click maps the item id back to the enum and
 * opens the matching screen. It first checks the webservice version, the sync-running flags or the
 * contacts permission, depending on the entry.
 */
package hf.iOffice.module.publicService;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.data.DeskTopShowDao;
import app.adapter2.DeskAdapter;
import portal.model.BadgeItem;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.deprecated.v65.activity.CompanyAddrBookList;
import hf.iOffice.deprecated.v65.activity.NotificationActivity;
import hf.iOffice.helper.EmptyHelper;
import hf.iOffice.module.addrBookPersonal.v2.activity.PersonalAddrBookList;
import hf.iOffice.service.DataSynchronizationService;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class PublicServiceMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Each value's number equals its declaration position; onItemClick indexes values() by item
     * id, so the two must stay equal.
     */
    public enum publicServiceField {
        deskNotification(0),
        deskCmpAddrBook(1),
        deskPersonalAddrBook(2);

        private int m_value;

        publicServiceField(int value) {
            m_value = value;
        }

        public int getValue() {
            return m_value;
        }
    }

    public DeskAdapter adapter;
    /**
     * Shared by the adapter and the click handler; a grid position is an index into this list.
     */
    public List<BadgeItem> menuItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desklist);

        EmptyHelper.handleTag(this, "PublicService");

        // Must come first: the summary response uses adapter and menuItems, which setupMenu
        // creates.
        setupMenu();
        loadNoticeCount();
    }

    public final void loadNoticeCount() {
        // This request sends no parameters.
        ApiClient.request(this, new String[]{}, new String[]{}, "GetTodoSummary", new SoapCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(SoapObject response) {
                SoapObject resultSoap = (SoapObject)response.getProperty("GetTodoSummaryResult");
                int noticeCount = SoapUtils.getInt(resultSoap, "NoticeCount");

                BadgeItem noticeItem = null;
                // No item is found when the notification entry is hidden by its setting, and then
                // no badge is set.
                for (BadgeItem item:menuItems) {
                    if (item.getId() == publicServiceField.deskNotification.getValue()) {
                        noticeItem = item;
                        break;
                    }
                }
                if (noticeItem != null) {
                    // A count of 5 shows "5"; zero or a negative count clears the badge.
                    if (noticeCount > 0) {
                        noticeItem.setBadgeText(noticeCount + "");
                    } else {
                        noticeItem.setBadgeText("");
                    }
                }
                // Runs even when no notification item exists, which just redraws the grid.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onError(SOAP_STATE state) {

            }
        });
    }

    public final void setupMenu() {
        // The three queried rows are used below without a null check.
        DeskTopShowInfo notify = DeskTopShowDao.queryByMode(this, "ShowNotifaction");
        DeskTopShowInfo cmpAddrBook = DeskTopShowDao.queryByMode(this, "ShowCmpAddrBook");
        DeskTopShowInfo personalAddrBook = DeskTopShowDao.queryByMode(this, "ShowPersonalAddrBook");

        if (notify.isShowStates()) {
            menuItems.add(new BadgeItem(this, publicServiceField.deskNotification.getValue(), R.drawable.ic_module_board, R.string.lblNotification));
        }
        if (cmpAddrBook.isShowStates()) {
            menuItems.add(new BadgeItem(this, publicServiceField.deskCmpAddrBook.getValue(), R.drawable.ic_module_cmp_addr, R.string.lblCpmAddrBook));
        }
        if (personalAddrBook.isShowStates()) {
            menuItems.add(new BadgeItem(this, publicServiceField.deskPersonalAddrBook.getValue(), R.drawable.ic_module_personal_addr, R.string.lblPersonalAddrBook));
        }

        GridView gridView = (GridView) findViewById(R.id.desklist);
        gridView.setNumColumns(4);
        gridView.setOnItemClickListener(this);
        adapter = new DeskAdapter(this, menuItems);
        gridView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        BadgeItem item = menuItems.get(position);
        // Example: the personal address book item has id 2, so values()[2] is
        // deskPersonalAddrBook.
        publicServiceField field = publicServiceField.values()[item.getId()];
        switch (field) {
            case deskCmpAddrBook:
                // Webservice versions of 30000 or above use the routed screen. Older versions open
                // the legacy list, but only while neither an app update nor a contact sync is
                // running.
                if (LoginInfo.getInstance(this).getWebserviceVersion() >= 30000) {
                    ARouter.getInstance().build("/addressbook/company/navigation").navigation();
                } else {
                    if ((!DataSynchronizationService.isAppUpdateRunning && !DataSynchronizationService.isContactSyncRunning)) {
                        navigateTo(CompanyAddrBookList.class);
                    } else {
                        showMessageResId(R.string.systemIsUpdatingPleaseWait);
                    }
                }
                break;
            case deskNotification:
                navigateTo(NotificationActivity.class);
                break;
            case deskPersonalAddrBook:
                PublicServiceMenuActivity activity = this;
                if (!DataSynchronizationService.isSettingsSyncRunning) {
                    // RxPermissions emits a single true only when both contacts permissions are
                    // granted. AutoDispose ends the subscription with the activity lifecycle.
                    new RxPermissions(this)
                            .request(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                            .subscribe(granted -> {
                                activity.openPersonalAddrBook(granted);
                            });
                } else {
                    showMessageResId(R.string.systemIsUpdatingPleaseWait);
                }
                break;
        }
    }

    /**
     * Declared to throw Exception to fit the subscribe lambda. A denial simply does nothing, with
     * no message shown.
     */
    private void openPersonalAddrBook(Boolean granted) throws Exception {
        if (granted) {
            navigateTo(PersonalAddrBookList.class);
        }
    }
}
