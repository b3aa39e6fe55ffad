package hf.iOffice.module.flow.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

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
import oaserver.OaServer;
import oaserver.Store;

/** J15: the handler opens a todo flow (Navigator.buildFlowDetailIntent), agrees with an opinion and approves it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FlowDetailActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theHandlerAgreesAndTheFlowGoesToItsNextStep() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "hrkqout", false, "")).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(detail, "同意");
        EditText remark = detail.findViewById(com.hf.iOffice.R.id.txtRemark);
        remark.setText("同意休假");
        detail.findViewById(com.hf.iOffice.R.id.btnApproval).performClick();
        AppTestSupport.waitFor(detail::isFinishing);
        Map<String, Object> first = server.store.first("FlowSteps", Store.eq("DocID", 1).and(Store.eq("EmpID", 2)));
        assertEquals("同意休假", first.get("Comment"));
        assertEquals("true", first.get("YesNo"));
        Map<String, Object> next = server.store.first("FlowSteps", Store.eq("DocID", 1).and(Store.eq("EmpID", 1)));
        assertEquals("领导审批", next.get("StepName"));
        assertTrue(server.store.count("Todos", Store.eq("EmpId", 1).and(Store.eq("Key1", 1))) == 1);
    }
}
