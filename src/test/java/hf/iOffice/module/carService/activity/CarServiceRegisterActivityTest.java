/*
 * Covers the car manager's register step for a car-service request against a local OA server.
 * CarServiceAddActivityTest.requested creates the request. admin then opens it from his to-do
 * list, which routes to CarServiceRegisterActivity. He fills in the service done and its material
 * cost and submits with agree on. The test then reads the server row that requested returned to
 * check the saved item and the final status.
 */
package hf.iOffice.module.carService.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
import hf.iOffice.module.flow.v3.activity.CarServiceAddActivityTest;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import hf.iOffice.module.flow.v3.activity.FlowListActivity;
import oaserver.OaServer;
import oaserver.Store;

/** The car manager opens a car-service request from his to-do list (action Record) and registers the service done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CarServiceRegisterActivityTest {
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
    public void theManagerRegistersTheServiceDone() {
        // The returned row is read again after submission.
        Map<String, Object> doc = CarServiceAddActivityTest.requested(server, app);
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "admin", "admin123");
        // A bare activity gives Navigator something to start the flow list from.
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(list, "车辆服务申请：保养");
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(CarServiceRegisterActivity.class.getName(), form.getComponent().getClassName());
        CarServiceRegisterActivity register = Robolectric.buildActivity(CarServiceRegisterActivity.class, form).setup().get();
        // Input waits until the activity's dataModel is loaded from the server.
        AppTestSupport.waitFor(() -> register.dataModel != null);
        // This request has no manage items to choose from.
        assertEquals(0, register.dataModel.getFlowProcessData().getManageItems().size());
        // The car chosen in the service request is preset on the car button.
        assertEquals("沪B67890", register.carButton.getText().toString());
        register.factItemEdit.setText("更换机油、机滤");
        register.materialCostEdit.setText("300");
        ((ToggleButton) register.findViewById(com.hf.iOffice.R.id.tbFlowAgreeOrNot)).setChecked(true);
        // This form submits through action_submit, not the actionSubmitText id used by the car
        // forms.
        shadowOf(register).clickMenuItem(com.hf.iOffice.R.id.action_submit);
        AppTestSupport.waitFor(() -> register.isFinishing());
        @SuppressWarnings("unchecked")
        Map<String, Object> sent = (Map<String, Object>) doc.get("Form");
        assertEquals("更换机油、机滤", sent.get("FactServiceItem"));
        // Registering the service brings the request to Status 2.
        assertEquals(2, Store.intOf(doc.get("Status")));
    }
}
