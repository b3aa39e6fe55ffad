package hf.iOffice.module.flow.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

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

/**
 * J20: a UDF flow picked in the new-flow list opens FlowUdfAddUpActivity on the server's udf/index page for that
 * flow (no document yet); the form itself and its submission run in the page's script, which needs a browser engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FlowUdfAddUpActivityTest {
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
        FlowListActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aUdfFlowOpensItsFormPage() {
        server.store.insert("Flows", Store.row("FlowId", 111, "FlowName", "物品领用申请", "ModCode", "udfgoods", "ModName", "物品领用",
                "KindId", 1, "KindName", "行政审批"));
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowAddList(desktop);
        FlowAddListActivity list = Robolectric.buildActivity(FlowAddListActivity.class, FlowListActivityTest.nextStarted(desktop, FlowAddListActivity.class)).setup().get();
        FlowListActivityTest.clickShown(list, "物品领用");
        FlowListActivityTest.clickShown(list, "物品领用申请");
        Intent form = FlowListActivityTest.nextStarted(list, FlowUdfAddUpActivity.class);
        assertEquals(111, form.getIntExtra("flowId", 0));
        FlowUdfAddUpActivity udf = Robolectric.buildActivity(FlowUdfAddUpActivity.class, form).setup().get();
        String url = shadowOf((WebView) udf.findViewById(com.hf.iOffice.R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/udf/index?docvalue=0&docstepid=&docid=0&empid=2&flowid=111&"));
    }
}
