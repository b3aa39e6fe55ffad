/*
 * Sets up and checks the dispatch step of a car request against a local OA server. Its static
 * helpers are shared with other car tests. requested has zhangwei submit a request to 虹桥机场 and
 * returns the server's row. openFromConsole walks the car console to a request's form. dispatched
 * has admin confirm the preselected car and driver. They must be called in that order, since each
 * step needs the state the one before left on the server. The tests check the saved car and
 * driver, the hiding of both choices when no car can be sent, and a decline when agree is left
 * off.
 */
package hf.iOffice.module.carManage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavo.m2.module.carmanage.activity.CarFlowListActivity;
import com.valdavo.m2.module.carmanage.activity.CarMenuActivity;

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
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import hf.iOffice.module.flow.v3.activity.HrcarAppFlowActivity;
import hf.iOffice.module.flow.v3.activity.HrcarAppFlowActivityTest;
import oaserver.OaServer;
import oaserver.Store;

/** A car request goes through its car steps: the manager dispatches a car and driver (派车). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SendCarActivityTest {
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

    /** zhangwei asks for a car through the request form. */
    public static Map<String, Object> requested(OaServer server, Application app) {
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
        // The request form is reached by its ARouter path; nextStarted then picks up the intent
        // that was started for HrcarAppFlowActivity.
        ARouter.getInstance().build("/app/v3/carApply").navigation();
        HrcarAppFlowActivity apply = Robolectric.buildActivity(HrcarAppFlowActivity.class,
                HrcarAppFlowActivityTest.nextStarted(app, HrcarAppFlowActivity.class)).setup().get();
        // Rows are found by their visible labels, destination (目的地点) and reason (用车事由).
        FlowFeeLoanAddUpActivityTest.typeInRow(apply, "目的地点", "虹桥机场");
        FlowFeeLoanAddUpActivityTest.typeInRow(apply, "用车事由", "接客户");
        FlowFeeLoanAddUpActivityTest.clickText(apply, "提交");
        // Waits until exactly one car-apply document exists; a second submission would keep the
        // count off 1, and the wait would not end.
        AppTestSupport.waitFor(() -> server.store.count("FlowDocs", Store.eq("ModCode", "carapplyuse")) == 1);
        // Returns the live row, so callers see later changes to it.
        return server.store.first("FlowDocs", Store.eq("ModCode", "carapplyuse"));
    }

    /** Opens the car console's entry and the request's row in its list. */
    static Intent openFromConsole(Application app, String entry, String title) {
        // Opens the car console menu; the entry label picks which list of car flows opens next.
        ARouter.getInstance().build("/carManage/index").navigation();
        CarMenuActivity menu = Robolectric.buildActivity(CarMenuActivity.class, HrcarAppFlowActivityTest.nextStarted(app, CarMenuActivity.class)).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(menu, entry);
        Intent list = shadowOf(menu).getNextStartedActivity();
        // Each console entry is expected to open the shared CarFlowListActivity.
        assertEquals(CarFlowListActivity.class.getName(), list.getComponent().getClassName());
        CarFlowListActivity flows = Robolectric.buildActivity(CarFlowListActivity.class, list).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(flows, title);
        return shadowOf(flows).getNextStartedActivity();
    }

    /** The manager (admin) dispatches the first car and driver with 同意. */
    public static void dispatched(Application app) {
        // Dispatch is done by admin as the car manager.
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "admin", "admin123");
        Intent form = openFromConsole(app, "派车", "用车申请：虹桥机场");
        assertEquals(SendCarActivity.class.getName(), form.getComponent().getClassName());
        SendCarActivity send = Robolectric.buildActivity(SendCarActivity.class, form).setup().get();
        // The form preselects a car, and its plate on the choose-car button shows that the data
        // has loaded.
        AppTestSupport.waitFor(() -> "沪A12345".contentEquals(((Button) send.findViewById(com.hf.iOffice.R.id.btn_chooseCar)).getText()));
        // The preselected driver 王强 is the wangqiang who records the return in
        // CarBackActivityTest; describe supplies the screen's contents as the failure message.
        assertTrue(AppTestSupport.describe(send), AppTestSupport.visibleTexts(send.getWindow().getDecorView()).contains("王强"));
        ((android.widget.ToggleButton) send.findViewById(com.hf.iOffice.R.id.tbFlowAgreeOrNot)).setChecked(true);
        shadowOf(send).clickMenuItem(com.hf.iOffice.R.id.actionSubmitText);
        AppTestSupport.waitFor(() -> send.isFinishing());
    }

    @Test
    public void theManagerDispatchesACarAndDriver() {
        Map<String, Object> doc = requested(server, app);
        dispatched(app);
        @SuppressWarnings("unchecked")
        Map<String, Object> form2 = (Map<String, Object>) doc.get("Form");
        // The first car (id 1) and driver (id 4) are the ones the form preselected.
        assertEquals(1, Store.intOf(form2.get("CarId")));
        assertEquals(4, Store.intOf(form2.get("MotormanId")));
        // After dispatch the request waits for the driver's CarBack step.
        assertEquals("CarBack", doc.get("ActionCode"));
    }

    @Test
    public void cannotSendCarHidesTheCarAndDriver() {
        requested(server, app);
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "admin", "admin123");
        SendCarActivity send = Robolectric.buildActivity(SendCarActivity.class, openFromConsole(app, "派车", "用车申请：虹桥机场")).setup().get();
        AppTestSupport.waitFor(() -> "沪A12345".contentEquals(((Button) send.findViewById(com.hf.iOffice.R.id.btn_chooseCar)).getText()));
        // Tapping the cannot-send toggle hides both the car choice and the driver choice.
        send.findViewById(com.hf.iOffice.R.id.tbCannotSendCar).performClick();
        assertFalse(send.findViewById(com.hf.iOffice.R.id.btn_chooseCar).isShown());
        assertFalse(send.findViewById(com.hf.iOffice.R.id.btn_chooseDriver).isShown());
    }

    @Test
    public void aDeclinedRequestGetsNoCar() {
        Map<String, Object> doc = requested(server, app);
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "admin", "admin123");
        SendCarActivity send = Robolectric.buildActivity(SendCarActivity.class, openFromConsole(app, "派车", "用车申请：虹桥机场")).setup().get();
        AppTestSupport.waitFor(() -> "沪A12345".contentEquals(((Button) send.findViewById(com.hf.iOffice.R.id.btn_chooseCar)).getText()));
        // Submits without turning agree on, which declines the request.
        shadowOf(send).clickMenuItem(com.hf.iOffice.R.id.actionSubmitText);
        AppTestSupport.waitFor(() -> send.isFinishing());
        // A declined request ends with Status 3 and CarId 0, so no car is assigned.
        assertEquals(3, Store.intOf(doc.get("Status")));
        assertEquals(0, Store.intOf(((Map<?, ?>) doc.get("Form")).get("CarId")));
    }
}
