/*
 * Shows the car manager editing a dispatched car request from its flow detail. The request and its
 * dispatch come from SendCarActivityTest's helpers. The detail screen is opened straight from the
 * document's id with the carapplyuse code. The edit item is triggered from the detail's more menu,
 * and the passenger count is changed on UpdateCarFlowInfoActivity. Finally the server row's EmpNum
 * is checked.
 */
package hf.iOffice.module.carService.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.appcompat.widget.PopupMenu;

import java.lang.reflect.Field;

import java.util.Map;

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
import hf.iOffice.module.carManage.activity.SendCarActivityTest;
import hf.iOffice.module.flow.v3.activity.FlowDetailActivity;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import hf.iOffice.module.flow.v3.activity.HrcarAppFlowActivityTest;
import oaserver.OaServer;
import oaserver.Store;

/** Editing a car flow: the car manager changes a dispatched request's passengers from the flow detail's more menu (修改用车信息), which the server offers the car manager on a car-apply flow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class UpdateCarFlowInfoActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        server.store.loginSettings.put("Style", 3);
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void theManagerChangesThePassengers() throws ReflectiveOperationException {
        Map<String, Object> doc = SendCarActivityTest.requested(server, app);
        SendCarActivityTest.dispatched(app);
        // The detail intent is built from the DocID in the row that requested returned, without
        // passing through any list.
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                Navigator.buildFlowDetailIntent(app, Store.intOf(doc.get("DocID")), 0, "carapplyuse", false, "")).setup().get();
        // The menu is used only after the detail has loaded, shown by the request's title on
        // screen.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("用车申请：虹桥机场"));
        shadowOf(detail).clickMenuItem(com.hf.iOffice.R.id.action_more);
        // The popup built by the more action is held in the private field moreMenu, which is read
        // by reflection to reach its items.
        Field shown = FlowDetailActivity.class.getDeclaredField("moreMenu");
        shown.setAccessible(true);
        ((PopupMenu) shown.get(detail)).getMenu().performIdentifierAction(com.hf.iOffice.R.id.action_flow_update_car_info, 0);
        Intent intent = HrcarAppFlowActivityTest.nextStarted(app, UpdateCarFlowInfoActivity.class);
        UpdateCarFlowInfoActivity edit = Robolectric.buildActivity(UpdateCarFlowInfoActivity.class, intent).setup().get();
        // Typing waits until the passenger-count row (使用人数) exists, because the form builds its
        // rows after loading.
        AppTestSupport.waitFor(() -> FlowFeeLoanAddUpActivityTest.viewWithText(edit.getWindow().getDecorView(), "使用人数") != null);
        assertTrue(AppTestSupport.describe(edit), AppTestSupport.visibleTexts(edit.getWindow().getDecorView()).contains("13800000002"));
        FlowFeeLoanAddUpActivityTest.typeInRow(edit, "使用人数", "3");
        FlowFeeLoanAddUpActivityTest.clickText(edit, "提交");
        AppTestSupport.waitFor(() -> edit.isFinishing());
        // The new count of 3 is saved as EmpNum in the request's form.
        assertEquals(3, Store.intOf(((Map<?, ?>) doc.get("Form")).get("EmpNum")));
    }
}
