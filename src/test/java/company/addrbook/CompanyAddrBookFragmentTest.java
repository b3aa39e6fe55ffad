/*
 * Tests the company address book against a local OaServer. It covers the new desktop's tab after a
 * data sync, the employee card, and the legacy list activity. The desktop only records the start
 * of its sync service, so the test builds DataSynchronizationService from that intent. It then
 * waits until the service's executor has completed as many tasks as it was given. The tree is read
 * through the fragment's dataList, where each row is a map and rowOf matches its name key.
 */
package company.addrbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valdavo.m2.module.addressbook.company.activity.CompanyEmployeeDetailActivity;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.DeskTopShowDao;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.AppStartupHelper;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import hf.iOffice.service.DataSynchronizationService;
import oaserver.OaServer;

/** The desktop's address-book tab shows the synced company tree; a department opens to its people, and a person to the employee card. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAddrBookFragmentTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * Returns the index of the first row whose name equals the one given, or -1, so callers wait
     * on a result of 0 or more.
     */
    private static int rowOf(CompanyAddrBookFragment book, String name) {
        for (int i = 0; i < book.dataList.size(); i++) {
            HashMap<String, String> row = book.dataList.get(i);
            if (name.equals(row.get("name"))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aPersonFoundInTheCompanyTreeOpensTheirCard() {
        // the server's IsShowCmpAddrBook, as LoginActivity stores it through LoginViewModel.saveLoginSettings
        DeskTopShowDao.updateShowStates(app, "ShowCmpAddrBook", 1);
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        Intent sync = shadowOf(desktop).getNextStartedService();
        assertEquals(DataSynchronizationService.class.getName(), sync.getComponent().getClassName());
        // create followed by startCommand runs the sync, with flags 0 and start id 1.
        DataSynchronizationService service = Robolectric.buildService(DataSynchronizationService.class, sync).create().startCommand(0, 1).get();
        // Equal counts mean every task handed to the executor so far has finished.
        AppTestSupport.waitFor(() -> service.executor.getCompletedTaskCount() == service.executor.getTaskCount());

        CompanyAddrBookFragment book = null;
        // The tab's index is not fixed, so the fragments are scanned and the pager is moved to the
        // address book's page, letting its view be created.
        for (int i = 0; i < desktop.fragments.size(); i++) {
            Fragment f = desktop.fragments.get(i);
            if (f instanceof CompanyAddrBookFragment) {
                book = (CompanyAddrBookFragment) f;
                desktop.viewPager.setCurrentItem(i);
            }
        }
        assertNotNull(book);
        CompanyAddrBookFragment tab = book;
        // On a timeout the error is rethrown with a description of the desktop, keeping the
        // original as its cause.
        try {
            AppTestSupport.waitFor(() -> tab.getView() != null && rowOf(tab, "人力资源部") >= 0);
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(desktop), e);
        }
        int dep = rowOf(tab, "人力资源部");
        // Clicking a department changes the rows shown, so the person's index is looked up again
        // after the wait.
        tab.listView.performItemClick(null, dep, dep);
        AppTestSupport.waitFor(() -> rowOf(tab, "李娜") >= 0);
        int person = rowOf(tab, "李娜");
        tab.listView.performItemClick(null, person, person);

        // Other activities may have been started first, so intents are drained until one targets
        // the employee card.
        Intent card = shadowOf(app).getNextStartedActivity();
        while (card != null && !CompanyEmployeeDetailActivity.class.getName().equals(card.getComponent().getClassName())) {
            card = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(card);
        // 3 is the seeded employee's id; the default 0 would mean the extra is absent.
        assertEquals(3, card.getIntExtra("EmpID", 0));
        CompanyEmployeeDetailActivity info = Robolectric.buildActivity(CompanyEmployeeDetailActivity.class, card).setup().get();
        View root = info.getWindow().getDecorView();
        try {
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(root).contains("13800000003"));
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(info), e);
        }
    }

    /** For status ids 2 and 13 the card offers no 保存到手机 once the employee has loaded. */
    @Test
    public void aCardWhoseStatusBarsSavingHidesTheDownload() {
        // The stored user row is changed in place, so the card's load sees status 2.
        server.store.first("Users", oaserver.Store.eq("EmpId", 3)).put("StatusId", 2);
        CompanyEmployeeDetailActivity info = Robolectric.buildActivity(CompanyEmployeeDetailActivity.class,
                new Intent(app, CompanyEmployeeDetailActivity.class).putExtra(CompanyEmployeeDetailActivity.EMP_ID_KEY, 3)).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(info.getWindow().getDecorView()).contains("13800000003"));
        // Checked only after the phone number shows, because the item is hidden once the employee
        // has loaded.
        assertFalse(shadowOf(info).getOptionsMenu().findItem(com.valdavo.m2.module.addressbook.R.id.action_download).isVisible());
    }

    @Test
    public void theLegacyListsCallButtonCalls() {
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        DataSynchronizationService service = Robolectric.buildService(DataSynchronizationService.class,
                shadowOf(desktop).getNextStartedService()).create().startCommand(0, 1).get();
        AppTestSupport.waitFor(() -> service.executor.getCompletedTaskCount() == service.executor.getTaskCount());
        hf.iOffice.deprecated.v65.activity.CompanyAddrBookList book = Robolectric.buildActivity(
                hf.iOffice.deprecated.v65.activity.CompanyAddrBookList.class).setup().get();
        book.searchAddrBook("李娜");
        // Granted before the tap, so the dial button can place a call rather than ask for the
        // permission.
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        book.adapter.getView(0, null, book.findViewById(com.hf.iOffice.R.id.lv)).findViewById(com.hf.iOffice.R.id.btnDial).performClick();
        Intent next;
        // Drains started intents until a call or SENDTO intent turns up; the assertion then
        // requires a call.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !Intent.ACTION_CALL.equals(next.getAction()) && !Intent.ACTION_SENDTO.equals(next.getAction()));
        assertEquals(Intent.ACTION_CALL, next.getAction());
    }

    /** 下载 turns the legacy list to multi-select, with its done item there to save the ticked contacts. */
    @Test
    public void theLegacyListsMultiSelectOffersItsDoneItem() {
        hf.iOffice.deprecated.v65.activity.CompanyAddrBookList book = Robolectric.buildActivity(
                hf.iOffice.deprecated.v65.activity.CompanyAddrBookList.class).setup().get();
        shadowOf(book).clickMenuItem(com.hf.iOffice.R.id.action_download);
        assertEquals(true, shadowOf(book).getOptionsMenu().findItem(com.hf.iOffice.R.id.action_done).isVisible());
    }
}
