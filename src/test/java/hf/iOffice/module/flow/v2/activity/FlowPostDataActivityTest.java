/*
 * Tests suspending a flow from its detail. The test seeds document 1 as submitted, opens its
 * detail and the more menu, and reads the popup from the detail's private moreMenu field by
 * reflection. The suspend entry must start FlowPostDataActivity for a result; a reason is typed
 * and OK pressed. The activity must then finish with result code 1, and employee 2's step must be
 * Suspended with the reason as its Comment.
 */
package hf.iOffice.module.flow.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import androidx.appcompat.widget.PopupMenu;

import java.lang.reflect.Field;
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
import hf.iOffice.module.flow.v3.activity.FlowDetailActivity;
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import oaserver.OaServer;
import oaserver.Store;

/** The handler hangs a todo flow up from the detail's more menu (挂起) with a reason; the step is suspended and cannot be processed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FlowPostDataActivityTest {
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
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void theHandlerHangsAFlowUp() throws ReflectiveOperationException {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "hrkqout", false, "")).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("请假申请：年假 2天"));
        // Clicking more only shows the popup; its items are reached through the field read below.
        shadowOf(detail).clickMenuItem(com.hf.iOffice.R.id.action_more);
        // Reflection ties the test to the field name moreMenu; if it is renamed, getDeclaredField
        // throws, which the method declares through ReflectiveOperationException.
        Field shown = FlowDetailActivity.class.getDeclaredField("moreMenu");
        shown.setAccessible(true);
        PopupMenu more = (PopupMenu) shown.get(detail);
        assertTrue(more.getMenu().findItem(com.hf.iOffice.R.id.action_flow_suspension).isVisible());
        // performIdentifierAction runs the item's selection handling the way a tap would.
        more.getMenu().performIdentifierAction(com.hf.iOffice.R.id.action_flow_suspension, 0);
        // The reason screen must be started for a result, so its outcome returns to the detail.
        Intent handUp = FlowListActivityTest.nextStartedForResult(detail, FlowPostDataActivity.class);
        assertEquals(FlowPostDataActivity.class.getName(), handUp.getComponent().getClassName());
        FlowPostDataActivity reason = Robolectric.buildActivity(FlowPostDataActivity.class, handUp).setup().get();
        ((EditText) reason.findViewById(com.hf.iOffice.R.id.txtContent)).setText("等待补充材料");
        reason.findViewById(com.hf.iOffice.R.id.btnOK).performClick();
        // The test waits for the screen to finish before it checks the result code and the store.
        AppTestSupport.waitFor(reason::isFinishing);
        assertEquals(1, shadowOf(reason).getResultCode());
        Map<String, Object> step = server.store.first("FlowSteps", Store.eq("DocID", 1).and(Store.eq("EmpID", 2)));
        assertEquals(true, step.get("Suspended"));
        assertEquals("等待补充材料", step.get("Comment"));
    }
}
