/*
 * A Robolectric test of starting a trip request from the new-flow list. It opens the list from a
 * blank activity and picks 出差 and then 出差申请. It fills the form rows by label using the shared
 * helpers in FlowFeeLoanAddUpActivityTest and submits. It then checks the FlowDocs row that the
 * in-process OaServer stored for mod code hrkqeve. setUp gives the server client Style 3 before
 * logging in, so the saved settings carry that style.
 */
package hf.iOffice.module.flow.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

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
import hf.iOffice.module.flow.add.FlowAddListActivity;
import oaserver.OaServer;
import oaserver.Store;

/** From the new-flow list, 出差 → 出差申请, fill places and purpose, submit; the trip becomes a flow item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FlowEvecAddUpActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // This has to be set before logInWithSettings, which saves the settings the server returns
        // at login.
        server.store.loginSettings.put("Style", 3);
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void aTripRequestBecomesAFlowItem() {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigator only starts the intent; the list activity is then built by hand from the
        // intent Robolectric recorded.
        Navigator.openFlowAddList(desktop);
        FlowAddListActivity list = Robolectric.buildActivity(FlowAddListActivity.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(list, "出差");
        FlowFeeLoanAddUpActivityTest.clickText(list, "出差申请");
        Intent form = shadowOf(list).getNextStartedActivity();
        // Picking 出差申请 has to open the trip form, not another form.
        assertEquals(FlowEvecAddUpActivity.class.getName(), form.getComponent().getClassName());
        FlowEvecAddUpActivity trip = Robolectric.buildActivity(FlowEvecAddUpActivity.class, form).setup().get();
        FlowFeeLoanAddUpActivityTest.typeInRow(trip, "出发地", "杭州");
        FlowFeeLoanAddUpActivityTest.typeInRow(trip, "目的地", "北京");
        FlowFeeLoanAddUpActivityTest.typeInRow(trip, "出差对象", "客户拜访");
        trip.findViewById(com.hf.iOffice.R.id.btn_submit).performClick();
        // Submitting is asynchronous, so the test waits until exactly one hrkqeve document exists.
        AppTestSupport.waitFor(() -> server.store.count("FlowDocs", Store.eq("ModCode", "hrkqeve")) == 1);
        Map<String, Object> doc = server.store.first("FlowDocs", Store.eq("ModCode", "hrkqeve"));
        assertEquals(103, Store.intOf(doc.get("FlowID")));
        // The title is the flow name plus the destination typed above: 出差申请 + ： + 北京.
        assertEquals("出差申请：北京", doc.get("Title"));
    }
}
