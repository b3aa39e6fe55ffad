/*
 * Drives a dispatched car request through its next two steps against a local OA server. The driver
 * logs in, opens the request from his to-do list and records the odometer readings; then the
 * applicant rates him. Each test first builds the request and its dispatch with
 * SendCarActivityTest's static helpers. After each submission it reads the server row those
 * helpers returned, so the assertions see what the screens sent. The other two tests check that an
 * empty end reading is accepted and that an end reading below the start is refused.
 */
package hf.iOffice.module.carManage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import hf.iOffice.module.flow.v3.activity.FlowListActivity;
import oaserver.OaServer;
import oaserver.Store;

/** After the dispatch, the driver records the car's return from the to-do list (行程确认), then the applicant rates the driver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CarBackActivityTest {
    /**
     * A fresh server per test; it is started in setUp and stopped in tearDown, so no store data
     * carries over between tests.
     */
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        // Singletons are reset before the app is pointed at the new server, so no state from an
        // earlier test reaches this one.
        AppTestSupport.resetSingletons();
        // Port 0 lets the system pick a free port; the chosen port is read back on the next lines.
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // Login settings with Style 3 lead to the newer list screens;
        // FlowGeneralAddUpActivityV22000Test shows Style 2 reaching an older grid instead.
        server.store.loginSettings.put("Style", 3);
    }

    @After
    public void tearDown() {
        // Pending work is settled while the server is still up, before it is stopped.
        AppTestSupport.settle();
        server.stop();
    }

    /** The user's to-do list, and the screen its row of the car request opens. */
    private Intent fromTodoList(String title) {
        // A bare activity is enough for Navigator to start the flow list from; Robolectric records
        // the started intent instead of launching it.
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
        // Tapping the row by its title makes the list start the form for the request's current
        // step, and that intent is returned.
        FlowFeeLoanAddUpActivityTest.clickText(list, title);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void theDriverRecordsTheReturnAndTheApplicantRatesHim() {
        // The returned map is the server's row, and it is read again after each submission.
        Map<String, Object> doc = SendCarActivityTest.requested(server, app);
        SendCarActivityTest.dispatched(app);

        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "wangqiang", "wq123456");
        Intent form = fromTodoList("用车申请：虹桥机场");
        // At this step the to-do row routes to CarBackActivity, not to the dispatch form.
        assertEquals(CarBackActivity.class.getName(), form.getComponent().getClassName());
        CarBackActivity back = Robolectric.buildActivity(CarBackActivity.class, form).setup().get();
        // Input is typed only after the request's data has arrived, which shows as the destination
        // in its field.
        AppTestSupport.waitFor(() -> ((TextView) back.findViewById(com.hf.iOffice.R.id.sendCar_destination_txt)).getText().toString().contains("虹桥机场"));
        assertFalse(back.findViewById(com.hf.iOffice.R.id.btn_selectNextStep).isShown());
        ((EditText) back.findViewById(com.hf.iOffice.R.id.codeSwitchStartEdit)).setText("1200");
        ((EditText) back.findViewById(com.hf.iOffice.R.id.codeSwitchEndEdit)).setText("1236");
        ((ToggleButton) back.findViewById(com.hf.iOffice.R.id.tbFlowAgreeOrNot)).setChecked(true);
        shadowOf(back).clickMenuItem(com.hf.iOffice.R.id.actionSubmitText);
        AppTestSupport.waitFor(() -> back.isFinishing());
        @SuppressWarnings("unchecked")
        Map<String, Object> sent = (Map<String, Object>) doc.get("Form");
        // Worked example: end 1236 minus start 1200 gives 36 km. Both values go through
        // String.valueOf so the check holds whether they are stored as numbers or strings.
        assertEquals(36.0, Double.parseDouble(String.valueOf(sent.get("EndKm"))) - Double.parseDouble(String.valueOf(sent.get("BeginKm"))), 0.001);
        // The return moves the request on to the applicant's evaluation step.
        assertEquals("evaluateDriver", doc.get("ActionCode"));

        // zhangwei is the applicant who made the request in SendCarActivityTest.requested.
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
        Intent rate = fromTodoList("用车申请：虹桥机场");
        assertEquals(EvaluateDriverActivity.class.getName(), rate.getComponent().getClassName());
        EvaluateDriverActivity evaluate = Robolectric.buildActivity(EvaluateDriverActivity.class, rate).setup().get();
        // Rating waits for the evaluation data to load, signalled by evaluateForm being set.
        AppTestSupport.waitFor(() -> evaluate.evaluateForm != null);
        ((RatingBar) evaluate.findViewById(com.hf.iOffice.R.id.evaluateBar)).setRating(5f);
        // Setting five stars fills the comment box with 非常满意 without any typing.
        assertEquals("非常满意", ((EditText) evaluate.findViewById(com.hf.iOffice.R.id.evaluateEdit)).getText().toString());
        ((ToggleButton) evaluate.findViewById(com.hf.iOffice.R.id.tbFlowAgreeOrNot)).setChecked(true);
        shadowOf(evaluate).clickMenuItem(com.hf.iOffice.R.id.actionSubmitText);
        AppTestSupport.waitFor(() -> evaluate.isFinishing());
        // Five stars are stored as a DriverScore of 100.
        assertEquals(100, Store.intOf(sent.get("DriverScore")));
        assertEquals("非常满意", sent.get("DriverEvaluate"));
        assertEquals(2, Store.intOf(doc.get("Status")));
    }

    /** With the odometer's end reading cleared, the return is still submitted. */
    @Test
    public void aClearedOdometerEndStillSubmits() {
        // Only the end reading is cleared; the start keeps whatever the form loaded.
        Map<String, Object> doc = SendCarActivityTest.requested(server, app);
        SendCarActivityTest.dispatched(app);
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "wangqiang", "wq123456");
        CarBackActivity back = Robolectric.buildActivity(CarBackActivity.class, fromTodoList("用车申请：虹桥机场")).setup().get();
        AppTestSupport.waitFor(() -> ((TextView) back.findViewById(com.hf.iOffice.R.id.sendCar_destination_txt)).getText().toString().contains("虹桥机场"));
        ((EditText) back.findViewById(com.hf.iOffice.R.id.codeSwitchEndEdit)).setText("");
        ((ToggleButton) back.findViewById(com.hf.iOffice.R.id.tbFlowAgreeOrNot)).setChecked(true);
        shadowOf(back).clickMenuItem(com.hf.iOffice.R.id.actionSubmitText);
        AppTestSupport.waitFor(() -> back.isFinishing());
        // Even with the end reading empty, the request still reaches the evaluation step.
        assertEquals("evaluateDriver", doc.get("ActionCode"));
    }

    @Test
    public void anOdometerEndBelowItsStartIsRefused() {
        Map<String, Object> doc = SendCarActivityTest.requested(server, app);
        SendCarActivityTest.dispatched(app);
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "wangqiang", "wq123456");
        CarBackActivity back = Robolectric.buildActivity(CarBackActivity.class, fromTodoList("用车申请：虹桥机场")).setup().get();
        AppTestSupport.waitFor(() -> ((TextView) back.findViewById(com.hf.iOffice.R.id.sendCar_destination_txt)).getText().toString().contains("虹桥机场"));
        ((EditText) back.findViewById(com.hf.iOffice.R.id.codeSwitchStartEdit)).setText("1236");
        ((EditText) back.findViewById(com.hf.iOffice.R.id.codeSwitchEndEdit)).setText("1200");
        ((ToggleButton) back.findViewById(com.hf.iOffice.R.id.tbFlowAgreeOrNot)).setChecked(true);
        shadowOf(back).clickMenuItem(com.hf.iOffice.R.id.actionSubmitText);
        // The check runs when the submit menu is tapped, and the refusal shows as a toast.
        assertEquals("码表结束值不能小于开始值！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A condition that is true at once lets queued work run a single time before the store is
        // read.
        AppTestSupport.waitFor(() -> true);
        // CarBack is the action the dispatch left, so nothing was posted.
        assertEquals("CarBack", doc.get("ActionCode"));
    }
}
