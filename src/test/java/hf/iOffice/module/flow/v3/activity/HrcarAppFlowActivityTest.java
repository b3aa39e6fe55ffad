/*
 * Covers the car request form, HrcarAppFlowActivity, reached through ARouter either from the car
 * console's menu or by its own route, and then filled in and submitted. Submitted documents are
 * found by their ModCode, and the test checks the flow, title, action code and dispatch step
 * stored for them. The nextStarted helper here is shared with other tests. Login uses
 * FlowFeeLoanAddUpActivityTest's helper, and setUp puts Style 3 into the login settings before
 * logging in.
 */
package hf.iOffice.module.flow.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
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
import oaserver.OaServer;
import oaserver.Store;

/** The car console's 申请 entry (/app/v3/carApply on this server's version) opens the car request; submitted, it waits for the dispatch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class HrcarAppFlowActivityTest {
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
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /** The next activity the application was asked to start of that class (Robolectric keeps earlier tests' starts). */
    public static Intent nextStarted(android.content.Context context, Class<?> activityClass) {
        // Takes intents off the application's queue of started activities, one at a time, and
        // discards those for other classes until one matches or the queue is empty. Discarded
        // intents are gone for later calls. For a queue holding some other activity and then
        // CarMenuActivity, a request for CarMenuActivity drops the first and returns the second.
        // Reading through the application context lets starts made from any context be found.
        Intent next;
        do {
            next = shadowOf((Application) context.getApplicationContext()).getNextStartedActivity();
        } while (next != null && !activityClass.getName().equals(next.getComponent().getClassName()));
        // An empty queue without a match is reported as an assertion failure that names the class
        // that was expected.
        if (next == null) {
            throw new AssertionError(activityClass.getSimpleName() + " was not started");
        }
        return next;
    }

    @Test
    public void aCarRequestWaitsForTheDispatch() {
        // ARouter starts the console from its route, so the console's intent is read from the
        // application's queue rather than from an activity's.
        ARouter.getInstance().build("/carManage/index").navigation();
        CarMenuActivity menu = Robolectric.buildActivity(CarMenuActivity.class, nextStarted(app, CarMenuActivity.class)).setup().get();
        // Each form row is found by its label text, and the typed value goes into that row.
        FlowFeeLoanAddUpActivityTest.clickText(menu, "申请");
        HrcarAppFlowActivity apply = Robolectric.buildActivity(HrcarAppFlowActivity.class, nextStarted(app, HrcarAppFlowActivity.class)).setup().get();
        FlowFeeLoanAddUpActivityTest.typeInRow(apply, "出发地点", "公司");
        FlowFeeLoanAddUpActivityTest.typeInRow(apply, "目的地点", "虹桥机场");
        FlowFeeLoanAddUpActivityTest.typeInRow(apply, "用车事由", "接客户");
        FlowFeeLoanAddUpActivityTest.clickText(apply, "提交");
        // The document is read only after the store holds exactly one document with the car
        // request's ModCode.
        AppTestSupport.waitFor(() -> server.store.count("FlowDocs", Store.eq("ModCode", "carapplyuse")) == 1);
        Map<String, Object> doc = server.store.first("FlowDocs", Store.eq("ModCode", "carapplyuse"));
        assertEquals(105, Store.intOf(doc.get("FlowID")));
        assertEquals("用车申请：虹桥机场", doc.get("Title"));
        // The stored document must carry flow 105, a title built from the destination, the SendCar
        // action code and a 派车 step.
        assertEquals("SendCar", doc.get("ActionCode"));
        assertTrue(server.store.count("FlowSteps", Store.eq("DocID", doc.get("DocID")).and(Store.eq("StepName", "派车"))) == 1);
    }

    @Test
    public void aRequestWithoutDestinationIsNotSent() {
        // Opens the request form by its own route, without going through the console. The
        // destination is left empty.
        ARouter.getInstance().build("/app/v3/carApply").navigation();
        HrcarAppFlowActivity apply = Robolectric.buildActivity(HrcarAppFlowActivity.class, nextStarted(app, HrcarAppFlowActivity.class)).setup().get();
        FlowFeeLoanAddUpActivityTest.typeInRow(apply, "用车事由", "接客户");
        FlowFeeLoanAddUpActivityTest.clickText(apply, "提交");
        // Blank destination is refused with a toast naming the missing row.
        assertEquals("请输入［目的地点］！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppTestSupport.waitFor(() -> true);
        // The store must still hold no car request document after the refusal.
        assertEquals(0, server.store.count("FlowDocs", Store.eq("ModCode", "carapplyuse")));
    }
}
