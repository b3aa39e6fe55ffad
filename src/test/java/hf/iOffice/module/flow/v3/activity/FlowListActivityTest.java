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

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** J13: Navigator.openFlowList shows the user's todo flows from GetFlowListV17; a row opens the flow's detail. */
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
        server.stop();
    }

    /** A request as AddUpCalls.startFlow stores it: its first step is given to its flow's first handler. */
    public static void submitted(OaServer server, int docId, int empId, String empName, int flowId, String flowName, String modCode, String title) {
        server.store.insert("FlowDocs", Store.row("DocID", docId, "DocStepID", docId * 100 + 1, "FlowID", flowId, "FlowName", flowName,
                "ModCode", modCode, "Title", title, "EmpID", empId, "EmpName", empName, "DepID", 3, "CDate", "2026-12-14 09:30:00",
                "Status", 0, "StepName", "审批", "Form", Store.row("事由", title)));
    }

    /** Logs in as LoginActivity does, keeping the server's settings (the client style among them). */
    public static void logInWithSettings(Application app, String loginId, String password) {
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, loginId, password);
    }

    /** Taps the shown text (its nearest clickable parent), waiting for it to show. */
    public static void clickShown(Activity activity, String text) {
        FlowFeeLoanAddUpActivityTest.clickText(activity, text);
    }

    @Test
    public void aSubmittedRequestShowsInTheHandlersTodoList() {
        submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        Intent next = shadowOf(desktop).getNextStartedActivity();
        assertEquals(FlowListActivity.class.getName(), next.getComponent().getClassName());
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, next).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(list, "请假申请：年假 2天");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(FlowDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("DocID", 0));
        assertTrue(AppTestSupport.describe(list), AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("李娜"));
    }

    @Test
    public void theApplyTabListsOnlyTheUsersOwnRequests() {
        submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        submitted(server, 2, 2, "张伟", 105, "用车申请", "carapplyuse", "用车申请：机场接人");
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
        list.viewPager.setCurrentItem(1);
        androidx.fragment.app.Fragment apply = list.fragments.get(1);
        AppTestSupport.waitFor(() -> apply.getView() != null && AppTestSupport.visibleTexts(apply.getView()).contains("用车申请：机场接人"));
        java.util.List<String> texts = AppTestSupport.visibleTexts(apply.getView());
        assertTrue(texts.toString(), texts.contains("用车申请：机场接人") && !texts.contains("请假申请：年假 2天"));
    }

    @Test
    public void aFlowKindTileListsOnlyThatKind() {
        submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        submitted(server, 2, 3, "李娜", 109, "通用审批", "wm", "采购办公用品");
        androidx.fragment.app.FragmentActivity desktop = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        app.notification.DesktopViewModel menu = new app.notification.DesktopViewModel();
        menu.getMMenuItems().add(new com.valdavo.m2.db.sqlite.model.DeskTopShowInfo("clientFlowKind", "", "人事审批", true, true, "2"));
        menu.onMenuItemClick(desktop, 0);
        Intent next = shadowOf(desktop).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("kindId", 0));
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, next).setup().get();
        clickShown(list, "请假申请：年假 2天");
        assertTrue(AppTestSupport.describe(list), !AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("采购办公用品"));
        assertEquals("人事审批", list.getTitle().toString());
    }
}
