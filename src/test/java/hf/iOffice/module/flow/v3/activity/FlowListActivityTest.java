package hf.iOffice.module.flow.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.login.LoginViewModel;
import app.settingscache.SettingsCache;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** Navigator.openFlowList shows the user's todo flows from GetFlowListV17; a row opens the flow's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FlowListActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /** A request as AddUpCalls.startFlow stores it: its first step is given to its flow's first handler. */
    public static void submitted(OaServer server, int docId, int empId, String empName, int flowId, String flowName, String modCode, String title) {
        // The DocStepID is derived from the DocID, e.g. docId 1 → 101. Every seeded document has
        // DepID 3, the same CDate, Status 0, a step named 审批, and a form whose 事由 is the title.
        server.store.insert("FlowDocs", Store.row("DocID", docId, "DocStepID", docId * 100 + 1, "FlowID", flowId, "FlowName", flowName,
                "ModCode", modCode, "Title", title, "EmpID", empId, "EmpName", empName, "DepID", 3, "CDate", "2026-12-14 09:30:00",
                "Status", 0, "StepName", "审批", "Form", Store.row("事由", title)));
    }

    /** The next started intent for that screen; Robolectric keeps started activities for the whole run, earlier ones are passed over. */
    public static Intent nextStarted(Activity activity, Class<?> screen) {
        // Each call takes the next intent off Robolectric's queue, so non-matching intents are
        // consumed and a later call will not see them.
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Reaching the end of the queue without a match fails the test.
        throw new AssertionError(screen.getName() + " was not started");
    }

    /** As nextStarted, for a screen started for a result. */
    public static Intent nextStartedForResult(Activity activity, Class<?> screen) {
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
             started != null; started = shadowOf(activity).getNextStartedActivityForResult()) {
            if (started.intent.getComponent() != null && screen.getName().equals(started.intent.getComponent().getClassName())) {
                return started.intent;
            }
        }
        throw new AssertionError(screen.getName() + " was not started for a result");
    }

    /** Logs in as LoginActivity does, keeping the server's settings (the client style among them). */
    public static void logInWithSettings(Application app, String loginId, String password) {
        // Delegates so the tests in this class can call it under their own class name.
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, loginId, password);
    }

    /** Taps the shown text (its nearest clickable parent), waiting for it to show. */
    public static void clickShown(Activity activity, String text) {
        // Delegates, so it waits and climbs to a clickable parent as clickText does.
        FlowFeeLoanAddUpActivityTest.clickText(activity, text);
    }

    @Test
    public void aSubmittedRequestShowsInTheHandlersTodoList() {
        submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        Intent next = nextStarted(desktop, FlowListActivity.class);
        assertEquals(FlowListActivity.class.getName(), next.getComponent().getClassName());
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, next).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(list, "请假申请：年假 2天");
        Intent detail = nextStarted(list, FlowDetailActivity.class);
        assertEquals(FlowDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the row's DocID.
        assertEquals(1, detail.getIntExtra("DocID", 0));
        // The row shows the sender's name as well as the title.
        assertTrue(AppTestSupport.describe(list), AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("李娜"));
    }

    @Test
    public void aBpmTasksTitleIsBlack() {
        server.store.insert("BpmTasks", Store.row("TaskID", "T-7", "SerialNumber", "BPM-2026-007", "TaskName", "合同会签",
                "CreateEmpName", "陈静", "TokenID", "tok-7", "TokenName", "法务审核", "BeginTime", "2026-12-14 09:00:00",
                "ReceiveTime", "2026-12-14T09:05:00", "OpenTime", "", "EmpId", 2, "Finished", false));
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, nextStarted(desktop, FlowListActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> FlowFeeLoanAddUpActivityTest.viewWithText(list.getWindow().getDecorView(), "合同会签") != null);
        android.widget.TextView title = (android.widget.TextView) FlowFeeLoanAddUpActivityTest.viewWithText(list.getWindow().getDecorView(), "合同会签");
        // 0xFF000000 is fully opaque black in ARGB.
        assertEquals(0xFF000000, title.getCurrentTextColor());
    }

    @Test
    public void theApplyTabListsOnlyTheUsersOwnRequests() {
        submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        submitted(server, 2, 2, "张伟", 105, "用车申请", "carapplyuse", "用车申请：机场接人");
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, nextStarted(desktop, FlowListActivity.class)).setup().get();
        // Switching to page 1 makes the apply fragment load; the wait checks its own view, not the
        // whole window.
        list.viewPager.setCurrentItem(1);
        androidx.fragment.app.Fragment apply = list.fragments.get(1);
        AppTestSupport.waitFor(() -> apply.getView() != null && AppTestSupport.visibleTexts(apply.getView()).contains("用车申请：机场接人"));
        java.util.List<String> texts = AppTestSupport.visibleTexts(apply.getView());
        // Only document 2 was sent by the logged-in user, so document 1 (sender EmpID 3) must not
        // appear there.
        assertTrue(texts.toString(), texts.contains("用车申请：机场接人") && !texts.contains("请假申请：年假 2天"));
    }

    @Test
    public void aFlowKindTileListsOnlyThatKind() {
        submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        submitted(server, 2, 3, "李娜", 109, "通用审批", "wm", "采购办公用品");
        androidx.fragment.app.FragmentActivity desktop = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        app.notification.DesktopViewModel menu = new app.notification.DesktopViewModel();
        // The last argument, "2", comes out as the kindId extra 2 checked below, and the label
        // becomes the list title.
        menu.getMMenuItems().add(new com.valdavo.m2.db.sqlite.model.DeskTopShowInfo("clientFlowKind", "", "人事审批", true, true, "2"));
        // Index 0 is the one menu item just added.
        menu.onMenuItemClick(desktop, 0);
        Intent next = nextStarted(desktop, FlowListActivity.class);
        assertEquals(2, next.getIntExtra("kindId", 0));
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, next).setup().get();
        // Clicking the hrkqout row also waits for the list to load, so the absence check below
        // runs against loaded rows.
        clickShown(list, "请假申请：年假 2天");
        assertTrue(AppTestSupport.describe(list), !AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("采购办公用品"));
        assertEquals("人事审批", list.getTitle().toString());
    }

    @Test
    public void theSortActionOfStyle3PutsTheOldestFirst() {
        // setUp has already logged in without Style 3, so the style is set and the user logs in
        // again to save it.
        server.store.loginSettings.put("Style", 3);
        logInWithSettings(app, "zhangwei", "zw123456");
        submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        submitted(server, 2, 3, "李娜", 109, "通用审批", "wm", "采购办公用品");
        // Document 2 is made a day newer than document 1, so the two orders differ: newest first
        // puts 采购办公用品 on top.
        server.store.first("FlowDocs", oaserver.Store.eq("DocID", 2)).put("CDate", "2026-12-15 08:00:00");
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, nextStarted(desktop, FlowListActivity.class)).setup().get();
        androidx.fragment.app.Fragment todo = list.fragments.get(0);
        AppTestSupport.waitFor(() -> todo.getView() != null && AppTestSupport.visibleTexts(todo.getView()).contains("请假申请：年假 2天"));
        java.util.List<String> newestFirst = AppTestSupport.visibleTexts(todo.getView());
        assertTrue(newestFirst.toString(), newestFirst.indexOf("采购办公用品") < newestFirst.indexOf("请假申请：年假 2天"));
        // The sort label reads 时间由晚到早 while the list runs newest first.
        assertTrue(AppTestSupport.describe(list), AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("时间由晚到早"));
        // In Style 3 the sort action reverses the order instead of opening the type popup.
        shadowOf(list).clickMenuItem(com.hf.iOffice.R.id.action_sort);
        AppTestSupport.waitFor(() -> {
            java.util.List<String> texts = AppTestSupport.visibleTexts(todo.getView());
            // Waiting for both rows to be present before comparing indexes avoids indexOf
            // returning -1 mid-reload.
            return texts.contains("采购办公用品") && texts.indexOf("请假申请：年假 2天") < texts.indexOf("采购办公用品");
        });
        java.util.List<String> words = AppTestSupport.visibleTexts(list.getWindow().getDecorView());
        assertTrue(words.toString(), words.contains("时间由早到晚") && !words.contains("时间由晚到早"));
    }

    @Test
    public void theSearchBoxListsOnlyTheMatchingFlows() {
        submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        submitted(server, 2, 3, "李娜", 109, "通用审批", "wm", "采购办公用品");
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, nextStarted(desktop, FlowListActivity.class)).setup().get();
        androidx.fragment.app.Fragment todo = list.fragments.get(0);
        AppTestSupport.waitFor(() -> todo.getView() != null && AppTestSupport.visibleTexts(todo.getView()).contains("采购办公用品"));
        android.view.Menu menu = shadowOf(list).getOptionsMenu();
        ((androidx.appcompat.widget.SearchView) menu.findItem(com.hf.iOffice.R.id.action_search).getActionView()).setQuery("采购", false);
        // Runs main-looper tasks due within the next second, so a filter posted with a delay gets
        // to run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        AppTestSupport.waitFor(() -> !AppTestSupport.visibleTexts(todo.getView()).contains("请假申请：年假 2天"));
        assertTrue(AppTestSupport.visibleTexts(todo.getView()).contains("采购办公用品"));
    }

    @Test
    public void anEmptyTodoListSaysSo() {
        submitted(server, 1, 2, "张伟", 105, "用车申请", "carapplyuse", "用车申请：机场接人");
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, nextStarted(desktop, FlowListActivity.class)).setup().get();
        String empty = app.getString(com.hf.iOffice.R.string.flow_Todo);
        androidx.fragment.app.Fragment todo = list.fragments.get(0);
        AppTestSupport.waitFor(() -> todo.getView() != null && AppTestSupport.visibleTexts(todo.getView()).contains(empty));
        assertTrue(!AppTestSupport.visibleTexts(todo.getView()).contains("用车申请：机场接人"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void severalRowsShowOnAPhoneScreen() {
        // Five documents, titled by day count 1 to 5; waiting for the fifth shows the list has
        // been filled.
        for (int docId = 1; docId <= 5; docId++) {
            submitted(server, docId, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 " + docId + "天");
        }
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, nextStarted(desktop, FlowListActivity.class)).setup().get();
        hf.iOffice.module.flow.v3.fragment.FlowListFragment todo = (hf.iOffice.module.flow.v3.fragment.FlowListFragment) list.fragments.get(0);
        AppTestSupport.waitFor(() -> todo.getView() != null && AppTestSupport.visibleTexts(todo.getView()).contains("请假申请：年假 5天"));
        androidx.recyclerview.widget.RecyclerView rows = todo.getRecyclerView();
        int whole = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row counts as whole only if its bottom edge lies within the list's height.
            whole += rows.getChildAt(i).getBottom() <= rows.getHeight() ? 1 : 0;
        }
        assertTrue(whole + " whole rows in " + rows.getHeight() + " px", whole >= 3);
    }

    @Test
    public void theTypePopupClosesOnATapBesideTheChoices() {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, nextStarted(desktop, FlowListActivity.class)).setup().get();
        // Outside Style 3 the sort action opens the type popup.
        shadowOf(list).clickMenuItem(com.hf.iOffice.R.id.action_sort);
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Idling lays the popup out, so its content has a real height before it is tapped.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(popup.isShowing());
        android.view.View content = popup.getContentView();
        // The tap is 10 px above the content's bottom, in the middle, below the choices; that tap
        // alone must close the popup.
        AppTestSupport.tap(content, content.getWidth() / 2f, content.getHeight() - 10);
        assertTrue(content.getHeight() + " px", !popup.isShowing());
    }

    /** With IsShowFl1 the add buttons sit in the FAB menu; its closed button says 更多 beside it. */
    @Test
    public void theFabMenuButtonSaysMore() {
        // Client setting IsShowFl1 = 1 switches the list's add buttons into the FAB menu.
        server.store.insert("IoSysProfiles", Store.row("Mode", "Client", "Item", "IsShowFl1", "ItemValue", "1"));
        new LoginViewModel().fetchClientSettings(app, false);
        // The settings are fetched asynchronously; the list is opened only after they are cached,
        // or it would be built without IsShowFl1.
        AppTestSupport.waitFor(() -> !SettingsCache.Companion.getInstance().getSetting(app).getIoSysProfiles().isEmpty());
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, nextStarted(desktop, FlowListActivity.class)).setup().get();
        android.view.View more = FlowFeeLoanAddUpActivityTest.viewWithText(list.getWindow().getDecorView(), "更多");
        assertTrue(AppTestSupport.describe(list), more != null && more.isShown());
    }

    /** On a phone the filter shows its title 排序 beside its icon (AppCompat shows an item with an icon as the icon alone under 480dp); a tap on it opens the type popup. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theSortActionIsWordedAndOpensTheTypePopup() {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, nextStarted(desktop, FlowListActivity.class)).setup().get();
        android.view.View sort = FlowFeeLoanAddUpActivityTest.viewWithText(list.getWindow().getDecorView(), "排序");
        assertTrue(AppTestSupport.describe(list), sort != null && sort.isShown());
        // tapShown taps the view where it is shown, so the tap goes through the toolbar the way a
        // user's would.
        AppTestSupport.tapShown(list, sort);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }
}
