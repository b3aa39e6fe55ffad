package hf.iOffice.module.bpm;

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
import hf.iOffice.module.flow.v3.activity.FlowListActivity;
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import oaserver.OaServer;
import oaserver.Store;

/**
 * J18: a BPM task in the todo list opens BpmActivity with its token, whose form page is the server's Bpm/MobileUdf
 * for that token; the page itself (its script bridge) needs a browser engine that Robolectric does not run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BpmActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aBpmTaskOpensItsFormPage() {
        server.store.insert("BpmTasks", Store.row("TaskID", "T-7", "SerialNumber", "BPM-2026-007", "TaskName", "合同会签",
                "CreateEmpName", "陈静", "TokenID", "tok-7", "TokenName", "法务审核", "BeginTime", "2026-12-14 09:00:00",
                "ReceiveTime", "2026-12-14T09:05:00", "OpenTime", "", "EmpId", 2, "Finished", false));
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, FlowListActivityTest.nextStarted(desktop, FlowListActivity.class)).setup().get();
        FlowListActivityTest.clickShown(list, "合同会签");
        Intent task = FlowListActivityTest.nextStarted(list, BpmActivity.class);
        assertEquals(BpmActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("tok-7", task.getStringExtra("TokenId"));
        BpmActivity bpm = Robolectric.buildActivity(BpmActivity.class, task).setup().get();
        WebView form = bpm.findViewById(com.hf.iOffice.R.id.wv);
        String url = shadowOf(form).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/Bpm/MobileUdf?"));
        assertTrue(url, url.contains("flowMod=taskTodo&tokenId=tok-7&empId=2"));
    }
}
