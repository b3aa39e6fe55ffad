/*
 * Runs the same leave flow with the server's SpCode set to hyt, which makes the list open
 * HrkqFlowVacationSp1Activity and its own usable-leave screen. Here the city is not typed: the
 * 国家城市 row starts SelectCityActivity for a result, the test builds that picker, taps a city and
 * passes the picker's result intent back to the form. The submitted form is then read from the
 * store's hrkqout document.
 */
package hf.iOffice.module.flow.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.add.FlowAddListActivity;
import oaserver.OaServer;
import oaserver.Store;

/** The 'Sp1' variant (server code hyt): the balance per leave type, a destination in the province, its city picked from the server's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class HrkqFlowVacationSp1ActivityTest {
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
        // The only change from the base setup, and like Style it is in place before the log-in.
        server.store.server.put("SpCode", "hyt");
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void aLeaveInTheProvinceTakesACityFromTheList() {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowAddList(desktop);
        FlowAddListActivity list = Robolectric.buildActivity(FlowAddListActivity.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(list, "请假");
        FlowFeeLoanAddUpActivityTest.clickText(list, "请假申请");
        Intent form = shadowOf(list).getNextStartedActivity();
        // Same clicks as the base test, different form: the SpCode alone selects the variant.
        assertEquals(HrkqFlowVacationSp1Activity.class.getName(), form.getComponent().getClassName());
        HrkqFlowVacationSp1Activity leave = Robolectric.buildActivity(HrkqFlowVacationSp1Activity.class, form).setup().get();

        FlowFeeLoanAddUpActivityTest.clickText(leave, "可用假期");
        Intent usable = shadowOf(leave).getNextStartedActivity();
        assertEquals(HrkqUsableLeavesSp1Activity.class.getName(), usable.getComponent().getClassName());
        HrkqUsableLeavesSp1Activity leaves = Robolectric.buildActivity(HrkqUsableLeavesSp1Activity.class, usable).setup().get();
        // The balance is shown per year with one decimal, here 10.0 remaining days.
        assertTrue(AppTestSupport.describe(leaves), AppTestSupport.visibleTexts(leaves.getWindow().getDecorView()).contains("本年度剩余天数：10.0"));

        FlowFeeLoanAddUpActivityTest.clickText(leave, "目的地");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Index 0, the first destination, is sent as Destination 1, asserted below.
        shadowOf(dialog).clickOnItem(0);
        FlowFeeLoanAddUpActivityTest.clickText(leave, "国家城市");
        // The row starts the picker for a result; Robolectric only records the request, so its
        // intent is taken from here.
        ShadowActivity.IntentForResult pick = shadowOf(leave).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, pick.intent).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(cities, "北京");
        // Tapping a city finishes the picker, leaving the choice in its result intent.
        assertTrue(cities.isFinishing());
        // Delivered by hand with RESULT_OK and the original request intent, which lets the form
        // match the result to its request.
        shadowOf(leave).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());

        FlowFeeLoanAddUpActivityTest.typeInRow(leave, "请假事由", "回京办事");
        FlowFeeLoanAddUpActivityTest.clickText(leave, "提交");
        // Polls until the asynchronous submit has stored exactly one document.
        AppTestSupport.waitFor(() -> server.store.count("FlowDocs", Store.eq("ModCode", "hrkqout")) == 1);
        @SuppressWarnings("unchecked")
        Map<String, Object> sent = (Map<String, Object>) server.store.first("FlowDocs", Store.eq("ModCode", "hrkqout")).get("Form");
        // The city comes from the picker's result, not from typed text.
        assertEquals("北京", sent.get("City"));
        assertEquals(1, Store.intOf(sent.get("Destination")));
        assertEquals("回京办事", sent.get("Note"));
    }
}
