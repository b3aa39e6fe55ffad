/*
 * Tests sending a flow back to the step before. Document 1 is seeded with two steps. Step 101 is
 * finished for employee 2; step 102 is open for employee 1. From the detail's more menu, reached
 * through the private moreMenu field, the undo screen starts for a result. It must list the
 * finished step by name, then takes a reason. After the positive button of the confirm alert is
 * pressed, employee 2 must again have an unfinished step named as before. Step 102's comment must
 * read the reason behind the 退回： prefix.
 */
package hf.iOffice.module.flow.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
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

/** The second step's handler sends a flow back (退回) to the step before; its handler has the flow to do again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FlowUndoActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // Logs in with the administrator account; the open second step is seeded for employee 1,
        // whose name is the system-administrator label.
        AppTestSupport.logIn(app, "admin", "admin123");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void theHandlerSendsTheFlowBackToTheStepBefore() throws ReflectiveOperationException {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        // Step 1, order 1, is finished with approval, so it is the earlier step the flow can
        // return to.
        server.store.insert("FlowSteps", Store.row("DocStepID", 101, "DocID", 1, "Order", 1, "StepName", "部门审批", "EmpID", 2,
                "EmpName", "张伟", "ActionTypeId", 2, "Kind", "step", "StartDate", "2026-12-14 09:30:00", "EndDate", "2026-12-14 10:00:00",
                "Finished", true, "Comment", "同意", "YesNo", "true", "Suspended", false));
        // Step 2, order 2, is open with no end date or comment; the send-back is made from this
        // step.
        server.store.insert("FlowSteps", Store.row("DocStepID", 102, "DocID", 1, "Order", 2, "StepName", "领导审批", "EmpID", 1,
                "EmpName", "系统管理员", "ActionTypeId", 2, "Kind", "step", "StartDate", "2026-12-14 10:00:00", "EndDate", "",
                "Finished", false, "Comment", "", "YesNo", "", "Suspended", false));
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "hrkqout", false, "")).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("请假申请：年假 2天"));
        shadowOf(detail).clickMenuItem(com.hf.iOffice.R.id.action_more);
        Field shown = FlowDetailActivity.class.getDeclaredField("moreMenu");
        shown.setAccessible(true);
        ((PopupMenu) shown.get(detail)).getMenu().performIdentifierAction(com.hf.iOffice.R.id.action_flow_undo, 0);
        Intent undoIntent = FlowListActivityTest.nextStartedForResult(detail, FlowUndoActivity.class);
        assertEquals(FlowUndoActivity.class.getName(), undoIntent.getComponent().getClassName());
        FlowUndoActivity undo = Robolectric.buildActivity(FlowUndoActivity.class, undoIntent).setup().get();
        // The undo screen must offer the finished first step by its name.
        assertEquals(true, AppTestSupport.visibleTexts(undo.getWindow().getDecorView()).contains("部门审批"));
        ((EditText) undo.findViewById(com.hf.iOffice.R.id.activity_flow_undo_info)).setText("天数有误");
        shadowOf(undo).clickMenuItem(com.hf.iOffice.R.id.action_confirm);
        // The confirm menu item only raises an alert; its positive button performs the send-back.
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(undo::isFinishing);
        // Employee 2 must again have an unfinished step on document 1, and its name must be that
        // of the first step.
        Map<String, Object> back = server.store.first("FlowSteps", Store.eq("DocID", 1).and(Store.eq("EmpID", 2)).and(Store.eq("Finished", false)));
        assertEquals("部门审批", back.get("StepName"));
        // The reason is stored on step 102, the step that sent the flow back, behind the 退回：
        // prefix.
        assertEquals("退回：天数有误", server.store.first("FlowSteps", Store.eq("DocStepID", 102)).get("Comment"));
    }
}
