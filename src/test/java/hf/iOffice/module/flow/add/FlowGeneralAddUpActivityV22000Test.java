package hf.iOffice.module.flow.add;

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
import hf.iOffice.deprecated.v65.activity.FlowMenuActivityTest;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import oaserver.OaServer;

/**
 * J20: from the new-flow list, 通用流程 → 通用审批 opens the general form, the server's flGeneralAddUp page for flow 109;
 * submitting runs the page's submit script with the user's security code, id and the flow. Filling the page and its
 * answer (the doneSubmit bridge) need a browser engine that Robolectric does not run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FlowGeneralAddUpActivityV22000Test {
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
    public void theGeneralFlowOpensItsFormAndSubmitsIt() {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowAddList(desktop);
        FlowAddListActivity list = Robolectric.buildActivity(FlowAddListActivity.class, FlowListActivityTest.nextStarted(desktop, FlowAddListActivity.class)).setup().get();
        FlowListActivityTest.clickShown(list, "通用流程");
        FlowListActivityTest.clickShown(list, "通用审批");
        Intent form = FlowListActivityTest.nextStarted(list, FlowGeneralAddUpActivityV22000.class);
        assertEquals(FlowGeneralAddUpActivityV22000.class.getName(), form.getComponent().getClassName());
        assertEquals(109, form.getIntExtra("flowId", 0));
        FlowGeneralAddUpActivityV22000 general = Robolectric.buildActivity(FlowGeneralAddUpActivityV22000.class, form).setup().get();
        WebView page = general.findViewById(com.hf.iOffice.R.id.webView_common);
        assertEquals("http://127.0.0.1:" + server.port() + "/prg/fl/flGeneralAddUp.aspx?flowId=109", shadowOf(page).getLastLoadedUrl());
        shadowOf(general).clickMenuItem(com.hf.iOffice.R.id.action_confirm);
        AppTestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:submit("));
        String script = shadowOf(page).getLastLoadedUrl();
        assertTrue(script, script.contains("','2','109',"));
    }

    @Test
    public void theGridOfOlderClientsReachesTheSameForm() {
        server.store.loginSettings.put("Style", 2);
        FlowListActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowAddList(desktop);
        Intent gridIntent = FlowListActivityTest.nextStarted(desktop, FlowAddUpListActivity.class);
        assertEquals(FlowAddUpListActivity.class.getName(), gridIntent.getComponent().getClassName());
        FlowAddUpListActivity grid = Robolectric.buildActivity(FlowAddUpListActivity.class, gridIntent).setup().get();
        FlowMenuActivityTest.clickRow(grid, "通用");
        Intent flowsIntent = FlowListActivityTest.nextStarted(grid, FlowGeneralAddUpListActivity.class);
        assertEquals(FlowGeneralAddUpListActivity.class.getName(), flowsIntent.getComponent().getClassName());
        FlowGeneralAddUpListActivity flows = Robolectric.buildActivity(FlowGeneralAddUpListActivity.class, flowsIntent).setup().get();
        FlowMenuActivityTest.clickRow(flows, "通用审批");
        Intent form = FlowListActivityTest.nextStarted(flows, FlowGeneralAddUpActivityV22000.class);
        assertEquals(FlowGeneralAddUpActivityV22000.class.getName(), form.getComponent().getClassName());
        assertEquals(109, form.getIntExtra("flowId", 0));
    }
}
