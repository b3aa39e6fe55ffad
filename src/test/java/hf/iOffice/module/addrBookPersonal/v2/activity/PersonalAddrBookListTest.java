/*
 * Robolectric tests drive the personal address book against a local OaServer. setUp logs in as
 * zhangwei, registers PhoneContacts under the contacts authority and grants the contact
 * permissions, so the app reads one phone contact. Each test builds the screens in turn from the
 * intents the previous screen started, taken from Robolectric's shadows. It then checks both what
 * a screen shows and the rows the server keeps in server.store. tearDown settles pending work
 * before the server stops.
 */
package hf.iOffice.module.addrBookPersonal.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.fragment.app.Fragment;

import com.valdavo.m2.module.addressbook.personal.activity.PersonalAddrBookDetailActivity;
import com.valdavo.m2.module.addressbook.personal.activity.UploadActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.data.DeskTopShowDao;
import company.addrbook.CompanyAddrBookFragment;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;
import oaserver.Store;

/** From the address-book tab, the personal address book takes the phone's contacts up to the server; opened again, it lists them from the server, and a contact opens to its card, with its home number. */
@RunWith(RobolectricTestRunner.class)
public class PersonalAddrBookListTest {
    /**
     * A new server is started for each test and stopped in tearDown, so rows inserted into its
     * store do not carry over between tests.
     */
    private OaServer server;
    private Application app;

    /** The phone's contacts, as the platform's contacts provider answers a phone-number query. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query gets the same single row, whatever the uri or selection. The row's two
            // values fill the caller's projection columns in order. MatrixCursor rejects a row
            // whose length differs from its column count, so only a two-column projection can be
            // answered.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"刘洋", "139 0000 1111"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing here: insert gives no uri, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        // The app is pointed at whatever port the server reports through server.port(), not at a
        // fixed number.
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(PhoneContacts.class).create(info);
        // Granted in advance, so the app's contact permission checks pass without a permission
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() {
        // Pending work is settled while the server is still running, and only then is the server
        // stopped.
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * Drains the started-activity queue until an intent targets the given class; intents for other
     * screens before it are consumed and dropped. If the queue runs out first, the test fails with
     * "<SimpleName> not started".
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName() + " not started", intent);
        return intent;
    }

    /**
     * Polls until the window's visible texts contain the text. On timeout it rethrows with
     * AppTestSupport.describe's dump of the screen, so a failure shows what was shown instead.
     */
    private static void waitForText(Activity activity, String text) {
        try {
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not shown:\n" + AppTestSupport.describe(activity), e);
        }
    }

    @Test
    public void thePhonesContactsGoUpToThePersonalBook() {
        // the server's IsShowCmpAddrBook and IsShowPersonalAddrBook, as LoginActivity stores them
        DeskTopShowDao.updateShowStates(app, "ShowCmpAddrBook", 1);
        // The flags are written before the desktop is built, so its setup reads them.
        DeskTopShowDao.updateShowStates(app, "ShowPersonalAddrBook", 1);
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        CompanyAddrBookFragment book = null;
        // Picks the CompanyAddrBookFragment from the desktop's fragments and moves the pager to
        // its page; if there are several, the last one wins.
        for (int i = 0; i < desktop.fragments.size(); i++) {
            Fragment f = desktop.fragments.get(i);
            if (f instanceof CompanyAddrBookFragment) {
                book = (CompanyAddrBookFragment) f;
                desktop.viewPager.setCurrentItem(i);
            }
        }
        // Copied into a local that is never reassigned, so the lambda below can capture it; book
        // itself is reassigned in the loop.
        CompanyAddrBookFragment tab = book;
        AppTestSupport.waitFor(() -> tab.getView() != null);
        tab.personalLayout.performClick();
        AppTestSupport.waitFor(() -> true);

        // Takes the intent that the personal-layout click started and builds the list screen from
        // it.
        PersonalAddrBookList list = Robolectric.buildActivity(PersonalAddrBookList.class, next(desktop, PersonalAddrBookList.class)).setup().get();
        AppTestSupport.waitFor(() -> true);
        // The upload menu item starts UploadActivity for a result, which is checked by class name
        // before that screen is built from the same intent.
        shadowOf(list).clickMenuItem(com.hf.iOffice.R.id.action_upload);
        ShadowActivity.IntentForResult upload = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(UploadActivity.class.getName(), upload.intent.getComponent().getClassName());

        UploadActivity phone = Robolectric.buildActivity(UploadActivity.class, upload.intent).setup().get();
        waitForText(phone, "刘洋");
        shadowOf(phone).clickMenuItem(com.valdavo.m2.module.addressbook.R.id.action_select_all);
        shadowOf(phone).clickMenuItem(com.valdavo.m2.module.addressbook.R.id.action_upload);
        AppTestSupport.waitFor(phone::isFinishing);
        // The spaced number "139 0000 1111" from PhoneContacts reaches the server as
        // "13900001111". OwnerId 2 is the id that logIn yields for zhangwei, as the attachment
        // test asserts.
        Map<String, Object> row = server.store.first("PersonBooks", Store.eq("Name", "刘洋"));
        assertNotNull(row);
        assertEquals(2, Store.intOf(row.get("OwnerId")));
        assertEquals("13900001111", row.get("MobilePhone"));
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        // Robolectric does not deliver the upload screen's result by itself, so it is handed to
        // the list as the framework would.
        shadowOf(list).receiveResult(upload.intent, Activity.RESULT_OK, null);

        // A fresh list screen loads the contact from the server instead of relying on the upload.
        PersonalAddrBookList again = Robolectric.buildActivity(PersonalAddrBookList.class, new Intent(app, PersonalAddrBookList.class)).setup().get();
        waitForText(again, "未分组");
        // Position 0 is the 未分组 entry. Clicking it brings 刘洋 into the list, whose row is then at
        // position 1 and opens the card.
        again.listView.performItemClick(null, 0, 0);
        waitForText(again, "刘洋");
        again.listView.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult card = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(PersonalAddrBookDetailActivity.class.getName(), card.intent.getComponent().getClassName());
        PersonalAddrBookDetailActivity detail = Robolectric.buildActivity(PersonalAddrBookDetailActivity.class, card.intent).setup().get();
        waitForText(detail, "13900001111");
    }

    /**
     * The 1200dp-high screen gives the card room for its rows, so 家庭电话 can appear among the
     * visible texts.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void aContactsCardShowsItsHomeNumber() {
        // This contact is inserted straight into the server's store for owner 2. Its OtherPhone,
        // 010-66668888, is what the card must show as the home number.
        server.store.insert("PersonBooks", Store.row("AddId", 1, "OwnerId", 2, "Name", "周敏", "Company", "", "Department", "", "Position", "",
                "Email", "", "OfficePhone", "", "Fax", "", "MobilePhone", "13811112222", "OtherPhone", "010-66668888", "Address", "", "Postcode", "", "Type", 1));
        PersonalAddrBookList list = Robolectric.buildActivity(PersonalAddrBookList.class, new Intent(app, PersonalAddrBookList.class)).setup().get();
        waitForText(list, "未分组");
        list.listView.performItemClick(null, 0, 0);
        waitForText(list, "周敏");
        list.listView.performItemClick(null, 1, 1);
        PersonalAddrBookDetailActivity detail = Robolectric.buildActivity(PersonalAddrBookDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        waitForText(detail, "周敏");
        List<String> texts = AppTestSupport.visibleTexts(detail.getWindow().getDecorView());
        // The value is expected as the visible text just before its label, 家庭电话. If the label is
        // missing, indexOf gives -1 and get(-2) throws; the message lists all the texts.
        assertEquals(texts.toString(), "010-66668888", texts.get(texts.indexOf("家庭电话") - 1));
    }

    /** A reload that does not reach the server keeps the contacts already stored on the phone. */
    @Test
    public void aReloadThatFailsKeepsTheStoredContacts() throws java.io.IOException {
        server.store.insert("PersonBooks", Store.row("AddId", 1, "OwnerId", 2, "Name", "周敏", "Company", "", "Department", "", "Position", "",
                "Email", "", "OfficePhone", "", "Fax", "", "MobilePhone", "13811112222", "OtherPhone", "", "Address", "", "Postcode", "", "Type", 1));
        PersonalAddrBookList list = Robolectric.buildActivity(PersonalAddrBookList.class, new Intent(app, PersonalAddrBookList.class)).setup().get();
        waitForText(list, "未分组");
        // Counts the contacts the first load stored on the phone, before the failing reload.
        int stored = com.valdavo.m2.db.sqlite.model.PersonBookList.getPersonBookLists(app, "").length;
        int closed;
        // Binding a ServerSocket to port 0 and closing it gives a port with nothing listening, so
        // the reload's connection fails.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        AppTestSupport.pointAppAt(app, closed);
        list.loadContacts();
        AppTestSupport.waitFor(() -> !list.loadingView.isLoading());
        // Checking stored > 0 makes sure the equality below compares a real load and not 0 with 0.
        assertTrue(stored > 0);
        assertEquals(stored, com.valdavo.m2.db.sqlite.model.PersonBookList.getPersonBookLists(app, "").length);
    }
}
