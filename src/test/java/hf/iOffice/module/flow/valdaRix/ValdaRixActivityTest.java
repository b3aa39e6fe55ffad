package hf.iOffice.module.flow.valdaRix;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import java.util.List;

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
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import oaserver.OaServer;
import oaserver.Store;

/**
 * J19: an incoming document (modCode docrecaip) opens in ValdaRixActivity, which loads it with GetFlowValdaRix and
 * shows its signing sheet, steps, attachments and information. The sheet is drawn and signed by the DJ SDK's native
 * library (DallaVexUtil), which a phone has and this host does not, so the test stops before the first drawing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ValdaRixActivityTest {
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
    public void anIncomingDocumentOpensWithItsSigningSheet() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 109, "收文登记", "docrecaip", "关于年终考核的通知");
        server.store.first("FlowDocs", Store.eq("DocID", 1)).put("AipData", "QUlQLWRhdGE=");
        Intent intent = Navigator.buildFlowDetailIntent(app, 1, 0, "docrecaip", false, "");
        assertEquals(ValdaRixActivity.class.getName(), intent.getComponent().getClassName());
        ValdaRixActivity activity = Robolectric.buildActivity(ValdaRixActivity.class, intent).create().start().resume().get();
        AppTestSupport.waitFor(() -> activity.flowDoc != null);
        assertEquals("QUlQLWRhdGE=", activity.flowDoc.getDjAipDate());
        assertEquals("李娜", activity.flowDoc.registrant);
        assertEquals("人力资源部", activity.flowDoc.personDepName);
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < activity.viewPager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(activity.viewPager.getAdapter().getPageTitle(i)));
        }
        assertEquals(java.util.Arrays.asList("呈批表", "步骤", "附件", "信息"), titles);
    }

    @Test
    public void aDocumentToDistributeHasItsDistributionTab() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 109, "收文登记", "docrecaip", "关于年终考核的通知");
        server.store.first("FlowDocs", Store.eq("DocID", 1)).put("ActionCode", "nidingfenfa");
        ValdaRixActivity activity = Robolectric.buildActivity(ValdaRixActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "docrecaip", false, "nidingfenfa")).create().start().resume().get();
        AppTestSupport.waitFor(() -> activity.flowDoc != null && activity.viewPager.getAdapter() != null);
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < activity.viewPager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(activity.viewPager.getAdapter().getPageTitle(i)));
        }
        assertEquals(java.util.Arrays.asList("呈批表", "步骤", "附件", "分发", "信息"), titles);
    }
}
