/*
 * Tests the car-service request on the new-flow list, with Style 3 set on the server in setUp and
 * taking effect at the login inside requested(). requested() walks from the desktop through the
 * 车辆服务 category to the service form. There it picks the second car, sets start today and end
 * tomorrow through date and time dialogs, and types the service type, place and items. It then
 * lets the caller act on the form, submits, and returns the stored document. Both tests share that
 * path. One test checks the flow ID, title and form fields; the other picks a handler through the
 * hook and checks it is sent.
 */
package hf.iOffice.module.flow.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.add.FlowAddListActivity;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;
import oaserver.OaServer;
import oaserver.Store;

/** The car-service request: from the new-flow list, 车辆服务 → 车辆维修保养申请; a car and the work typed, submit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CarServiceAddActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // Only the stored setting changes here; it reaches the client at the login inside
        // requested().
        server.store.loginSettings.put("Style", 3);
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /** Opens the row's date and time pickers and takes the day that many days from today, at the offered time. */
    private static void pickDay(Activity activity, String row, int daysFromToday) {
        FlowFeeLoanAddUpActivityTest.clickText(activity, row);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, daysFromToday);
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, as DatePickerDialog.updateDate expects, so MONTH is
        // passed on unchanged.
        date.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.TimePickerDialog);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** zhangwei asks for a service of the second car, from today to tomorrow; the server's new car-service document. */
    public static Map<String, Object> requested(OaServer server, Application app) {
        // Uses a hook that does nothing, so the form is submitted exactly as requested() fills it.
        return requested(server, app, service -> { });
    }

    /** As requested, with what the user does on the form before submitting. */
    static Map<String, Object> requested(OaServer server, Application app, java.util.function.Consumer<CarServiceAddActivity> beforeSubmit) {
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowAddList(desktop);
        // The list is built from the intent the desktop just started.
        FlowAddListActivity list = Robolectric.buildActivity(FlowAddListActivity.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(list, "车辆服务");
        FlowFeeLoanAddUpActivityTest.clickText(list, "车辆维修保养申请");
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(CarServiceAddActivity.class.getName(), form.getComponent().getClassName());
        CarServiceAddActivity service = Robolectric.buildActivity(CarServiceAddActivity.class, form).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(service, "车辆");
        AlertDialog cars = ShadowAlertDialog.getLatestAlertDialog();
        // Picks index 1, the second car; the first test then expects CarID 2 in the sent form.
        shadowOf(cars).clickOnItem(1);
        pickDay(service, "开始时间", 0);
        pickDay(service, "结束时间", 1);
        FlowFeeLoanAddUpActivityTest.typeInRow(service, "维修/保养类型", "保养");
        FlowFeeLoanAddUpActivityTest.typeInRow(service, "地点", "4S店");
        FlowFeeLoanAddUpActivityTest.typeInRow(service, "预维修/保养项目", "更换机油");
        beforeSubmit.accept(service);
        FlowFeeLoanAddUpActivityTest.clickText(service, "提交");
        // On a timeout the wait's error is replaced by one describing the form, so a failed submit
        // shows what was on screen.
        try {
            AppTestSupport.waitFor(() -> server.store.count("FlowDocs", Store.eq("ModCode", "carservice")) == 1);
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(service));
        }
        return server.store.first("FlowDocs", Store.eq("ModCode", "carservice"));
    }

    @Test
    public void aCarServiceRequestBecomesAFlowItem() {
        Map<String, Object> doc = requested(server, app);
        // The document must carry flow ID 106, and its title must join the 车辆服务申请： prefix with the
        // typed service type.
        assertEquals(106, Store.intOf(doc.get("FlowID")));
        assertEquals("车辆服务申请：保养", doc.get("Title"));
        @SuppressWarnings("unchecked")
        Map<String, Object> sent = (Map<String, Object>) doc.get("Form");
        // Index 1 in the car dialog must map to car ID 2; the typed project must arrive as
        // ServiceItem.
        assertEquals(2, Store.intOf(sent.get("CarID")));
        assertEquals("更换机油", sent.get("ServiceItem"));
    }

    @Test
    public void theChosenHandlerIsSent() {
        // The hook opens the handler picker from the 经手人 row and hands back employee 3 under
        // SelEmpEntities with request code 1.
        Map<String, Object> doc = requested(server, app, service -> {
            FlowFeeLoanAddUpActivityTest.clickText(service, "经手人");
            Intent picker = FlowListActivityTest.nextStartedForResult(service, SelectEmpTabHostActivity.class);
            ArrayList<SelEmpEntity> picked = new ArrayList<>(Arrays.asList(new SelEmpEntity(3, "李娜")));
            shadowOf(service).receiveResult(picker, 1, new Intent().putExtra("SelEmpEntities", picked));
        });
        @SuppressWarnings("unchecked")
        Map<String, Object> sent = (Map<String, Object>) doc.get("Form");
        // The picked handler must be sent in the form as both EmpName and EmpID.
        assertEquals("李娜", sent.get("EmpName"));
        assertEquals(3, Store.intOf(sent.get("EmpID")));
    }
}
