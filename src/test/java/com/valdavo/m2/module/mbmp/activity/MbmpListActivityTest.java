/*
 * Runs the published-data screens against an in-process OaServer, logged in as user 2. Setup seeds
 * item 1, which needs a note and is shown to users 2 and 3. Tests open lists, details,
 * confirmation, member lists and search, and each finds its next screen by popping Robolectric's
 * queue of started intents. List rows are clicked by climbing from a matching text view to the
 * RecyclerView's direct child, which carries the row's click handling. Confirmations and openings
 * are checked on the server rows, and detail sections are scrolled so lower ones get bound before
 * their texts are searched.
 */
package com.valdavo.m2.module.mbmp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavo.m2.module.mbmp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** The desktop's IsShowMbmp tile (/mbmp/list) lists the data published to the user; the user opens it and replies. */
@RunWith(RobolectricTestRunner.class)
public class MbmpListActivityTest {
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
        // Item 1 is created by user 1 and has NeedNote true, so confirming it goes through the
        // note screen.
        server.store.insert("Mbmps", Store.row("Id", 1, "Title", "二季度绩效数据", "Memo", "请核对本人绩效，有疑问请在批复中说明。",
                "CEmpId", 1, "CDate", "2024-06-28T10:00:00", "Status", 1, "IsDep", false, "NeedNote", true));
        // Members 2 and 3 start with no open or confirm dates.
        server.store.insert("MbmpMembers", Store.row("MbmpId", 1, "EmpId", 2, "Special", false));
        server.store.insert("MbmpMembers", Store.row("MbmpId", 1, "EmpId", 3, "Special", false));
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * Searches depth first and returns the first TextView whose whole text equals the given
     * string, or null if none does; partial matches do not count.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next started intent for that screen; Robolectric keeps started activities for the whole run, earlier ones are passed over. */
    private static Intent nextStarted(ContextWrapper context, Class<?> screen) {
        // Each call consumes every intent it passes over, so a later call only sees intents
        // started after the match.
        for (Intent intent = shadowOf(context).getNextStartedActivity(); intent != null; intent = shadowOf(context).getNextStartedActivity()) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(screen.getName() + " was not started");
    }

    /** As nextStarted, for a screen started for a result. */
    private static Intent nextStartedForResult(Activity activity, Class<?> screen) {
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
             started != null; started = shadowOf(activity).getNextStartedActivityForResult()) {
            if (started.intent.getComponent() != null && screen.getName().equals(started.intent.getComponent().getClassName())) {
                return started.intent;
            }
        }
        throw new AssertionError(screen.getName() + " was not started for a result");
    }

    @Test
    public void thePublishedDataIsOpenedAndConfirmed() {
        // Navigating without a context records the start on the application, so the list is found
        // through app.
        ARouter.getInstance().build("/mbmp/list").navigation();
        Intent next = nextStarted(app, MbmpListActivity.class);
        MbmpListActivity list = Robolectric.buildActivity(MbmpListActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> withText(list.getWindow().getDecorView(), "二季度绩效数据") != null);

        View row = withText(list.getWindow().getDecorView(), "二季度绩效数据");
        // Climbs until the parent is the RecyclerView, so the click goes to the item view rather
        // than the text.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The detail screen is started for a result, so it sits in the for-result queue, not the
        // plain one.
        Intent infoIntent = nextStartedForResult(list, MbmpInfoActivity.class);
        MbmpInfoActivity info = Robolectric.buildActivity(MbmpInfoActivity.class, infoIntent).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(info.getWindow().getDecorView()).contains("请核对本人绩效，有疑问请在批复中说明。"));
        Map<String, Object> member = server.store.first("MbmpMembers", Store.eq("EmpId", 2));
        // Merely opening the detail must stamp OpenDate on the logged-in member's row.
        assertTrue(member.toString(), !Store.str(member.get("OpenDate")).isEmpty());

        // With NeedNote true, the primary button leads to the note screen rather than confirming
        // directly.
        info.binder.btnPrimary.performClick();
        Intent confirmIntent = nextStartedForResult(info, MbmpConfirmActivity.class);
        MbmpConfirmActivity confirm = Robolectric.buildActivity(MbmpConfirmActivity.class, confirmIntent).setup().get();
        ((EditText) confirm.findViewById(R.id.etNote)).setText("已核对，无异议");
        confirm.findViewById(R.id.btnConfirm).performClick();
        // Confirming finishes the note screen once the server call returns.
        AppTestSupport.waitFor(confirm::isFinishing);
        assertEquals("已核对，无异议", Store.str(member.get("ConfirmNote")));

        // Hands the confirm screen's result back to the detail as RESULT_OK, which is what makes
        // it refresh.
        shadowOf(info).receiveResult(confirmIntent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        RecyclerView sections = info.binder.recyclerView;
        // The replies section sits last, so the list is scrolled there for it to be bound and its
        // texts collected.
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(info.getWindow().getDecorView()).contains("已核对，无异议"));
        // After confirmation, the primary button is gone.
        assertEquals(View.GONE, info.binder.btnPrimary.getVisibility());
    }

    /**
     * The given view must sit inside a RecyclerView item, or the climb runs out of View parents.
     */
    private static void clickRow(View anyViewInRow) {
        View row = anyViewInRow;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void theCreatorSeesWhoRepliedAndDeletesIt() {
        // Item 2 is created by user 2, the logged-in user, so this test views it as its creator.
        server.store.insert("Mbmps", Store.row("Id", 2, "Title", "值班费发放明细", "Memo", "", "CEmpId", 2,
                "CDate", "2024-07-01T09:00:00", "Status", 1, "IsDep", false, "NeedNote", false));
        // Member 3 has opened and confirmed it; member 5 has done neither, which gives the one
        // replied and one unread counted below.
        server.store.insert("MbmpMembers", Store.row("MbmpId", 2, "EmpId", 3, "Special", false, "OpenDate", "2024-07-01T10:00:00",
                "ConfirmDate", "2024-07-01T10:05:00", "ConfirmNote", "已阅"));
        server.store.insert("MbmpMembers", Store.row("MbmpId", 2, "EmpId", 5, "Special", false));
        MbmpInfoActivity info = Robolectric.buildActivity(MbmpInfoActivity.class, MbmpInfoActivity.Companion.newIntent(app, 2)).setup().get();
        RecyclerView sections = info.binder.recyclerView;
        // More than two sections means the detail has loaded beyond its fixed top parts.
        AppTestSupport.waitFor(() -> sections.getAdapter().getItemCount() > 2);
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        AppTestSupport.waitFor(() -> withText(sections, "成员列表") != null);
        clickRow(withText(sections, "成员列表"));

        MbmpDetailListActivity members = Robolectric.buildActivity(MbmpDetailListActivity.class,
                nextStarted(info, MbmpDetailListActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(members.getWindow().getDecorView()).contains("已批复(1)")
                && AppTestSupport.visibleTexts(members.getWindow().getDecorView()).contains("陈静"));
        assertTrue(AppTestSupport.visibleTexts(members.getWindow().getDecorView()).contains("未读(1)"));

        // Deleting finishes the detail screen and removes the item's row from the server.
        shadowOf(info).clickMenuItem(R.id.action_delete);
        AppTestSupport.waitFor(info::isFinishing);
        assertEquals(0, server.store.count("Mbmps", Store.eq("Id", 2)));
    }

    @Test
    public void aSearchListsOnlyTheMatchingItems() {
        // Item 3 is visible to user 2 but its title lacks the search word, so it must be filtered
        // out.
        server.store.insert("Mbmps", Store.row("Id", 3, "Title", "值班费发放明细", "Memo", "", "CEmpId", 1,
                "CDate", "2024-07-01T09:00:00", "Status", 1, "IsDep", false, "NeedNote", false));
        server.store.insert("MbmpMembers", Store.row("MbmpId", 3, "EmpId", 2, "Special", false));
        MbmpListActivity list = Robolectric.buildActivity(MbmpListActivity.class, new Intent(app, MbmpListActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> withText(list.getWindow().getDecorView(), "值班费发放明细") != null);
        shadowOf(list).clickMenuItem(R.id.action_search);

        MbmpSearchActivity search = Robolectric.buildActivity(MbmpSearchActivity.class, nextStarted(list, MbmpSearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.tvSearchInput)).setText("绩效");
        search.findViewById(R.id.btnSearch).performClick();
        // Searching starts a new list screen holding the results.
        Intent found = nextStarted(search, MbmpListActivity.class);
        MbmpListActivity results = Robolectric.buildActivity(MbmpListActivity.class, found).setup().get();
        AppTestSupport.waitFor(() -> withText(results.getWindow().getDecorView(), "二季度绩效数据") != null);
        // The results list is told apart from the normal list by its action bar title.
        assertEquals("搜索结果", results.getSupportActionBar().getTitle().toString());
        assertEquals(null, withText(results.getWindow().getDecorView(), "值班费发放明细"));
    }

    @Test
    public void dataWithoutANoteIsConfirmedWithOneTap() {
        // NeedNote is false here, so the primary button confirms at once.
        server.store.insert("Mbmps", Store.row("Id", 4, "Title", "七月排班表", "Memo", "请知悉。", "CEmpId", 1,
                "CDate", "2024-07-01T09:00:00", "Status", 1, "IsDep", false, "NeedNote", false));
        server.store.insert("MbmpMembers", Store.row("MbmpId", 4, "EmpId", 2, "Special", false));
        MbmpInfoActivity info = Robolectric.buildActivity(MbmpInfoActivity.class, MbmpInfoActivity.Companion.newIntent(app, 4)).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(info.getWindow().getDecorView()).contains("请知悉。"));
        info.binder.btnPrimary.performClick();
        // Item 4 has only one member, user 2.
        Map<String, Object> member = server.store.first("MbmpMembers", Store.eq("MbmpId", 4));
        // Waits for the button to hide, which happens after the confirmation comes back, before
        // reading the note.
        AppTestSupport.waitFor(() -> info.binder.btnPrimary.getVisibility() == View.GONE);
        // A one-tap confirmation stores a default note.
        assertEquals("已阅", Store.str(member.get("ConfirmNote")));
    }

    @Test
    public void aUserWithSpecialRightsSeesTheSpecialUsers() {
        server.store.insert("Mbmps", Store.row("Id", 5, "Title", "年度考核结果", "Memo", "", "CEmpId", 1,
                "CDate", "2024-07-01T09:00:00", "Status", 1, "IsDep", false, "NeedNote", false));
        // Both members are special; only member 3 has an OpenDate seeded.
        server.store.insert("MbmpMembers", Store.row("MbmpId", 5, "EmpId", 2, "Special", true));
        server.store.insert("MbmpMembers", Store.row("MbmpId", 5, "EmpId", 3, "Special", true, "OpenDate", "2024-07-01T10:00:00"));
        MbmpInfoActivity info = Robolectric.buildActivity(MbmpInfoActivity.class, MbmpInfoActivity.Companion.newIntent(app, 5)).setup().get();
        RecyclerView sections = info.binder.recyclerView;
        AppTestSupport.waitFor(() -> sections.getAdapter().getItemCount() > 2);
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        AppTestSupport.waitFor(() -> withText(sections, "特殊权限用户") != null);
        clickRow(withText(sections, "特殊权限用户"));

        // The special-user list counts two opened and zero unread: member 3 was seeded as opened,
        // and user 2 opened the item by loading its detail here.
        MbmpEmpListActivity special = Robolectric.buildActivity(MbmpEmpListActivity.class, nextStarted(info, MbmpEmpListActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(special.getWindow().getDecorView()).contains("已开封(2)"));
        assertTrue(AppTestSupport.visibleTexts(special.getWindow().getDecorView()).contains("未读(0)"));
    }
}
