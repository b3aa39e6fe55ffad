package hf.iOffice.module.flow.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** The handler opens a todo flow (Navigator.buildFlowDetailIntent), agrees with an opinion and approves it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FlowDetailActivityTest {
    /**
     * A new server for every test, so rows seeded or written by one test never reach another.
     */
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        // Runs before the server starts and the app is configured, so the app's shared state is
        // rebuilt for this test.
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // The app has to reach this run's port before SDK init and login, because the login
        // request goes to this server.
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // The shared login helper keeps the server's login settings and saves the token that later
        // requests carry.
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        // Pending app work is allowed to finish while the server is still up; stopping it first
        // could fail calls that are still in flight.
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void theHandlerAgreesAndTheFlowGoesToItsNextStep() {
        // Sender EmpID 3, 李娜, on flow 101 with mod code hrkqout; the logged-in user, EmpID 2,
        // handles the current step.
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "hrkqout", false, "")).setup().get();
        // clickText waits until 同意 is shown, so this step also waits for the detail to finish
        // loading from the server.
        FlowFeeLoanAddUpActivityTest.clickText(detail, "同意");
        EditText remark = detail.findViewById(com.hf.iOffice.R.id.txtRemark);
        remark.setText("同意休假");
        detail.findViewById(com.hf.iOffice.R.id.btnApproval).performClick();
        // The activity finishes only after the approval call returns, so the Store is read only
        // once it has been written.
        AppTestSupport.waitFor(detail::isFinishing);
        // The handler's own step row keeps the remark as Comment, and YesNo is stored as the
        // string "true", not a boolean.
        Map<String, Object> first = server.store.first("FlowSteps", Store.eq("DocID", 1).and(Store.eq("EmpID", 2)));
        assertEquals("同意休假", first.get("Comment"));
        assertEquals("true", first.get("YesNo"));
        // Approval creates a next step for EmpID 1 named 领导审批.
        Map<String, Object> next = server.store.first("FlowSteps", Store.eq("DocID", 1).and(Store.eq("EmpID", 1)));
        assertEquals("领导审批", next.get("StepName"));
        assertTrue(server.store.count("Todos", Store.eq("EmpId", 1).and(Store.eq("Key1", 1))) == 1);
    }

    /** The header's 所属部门 is the sender's department (李娜, 人力资源部), not the step the flow is at. */
    @Test
    public void theHeaderShowsTheSendersDepartment() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "hrkqout", false, "")).setup().get();
        // Waiting for the sender's name shows that the header has been filled, so the department
        // is not read before it loads.
        AppTestSupport.waitFor(() -> "李娜".contentEquals(((TextView) detail.findViewById(com.hf.iOffice.R.id.txtSender)).getText()));
        assertEquals("人力资源部", ((TextView) detail.findViewById(com.hf.iOffice.R.id.txtFromDep)).getText().toString());
    }

    @Test
    public void approvingWithoutAgreeOrDisagreeIsRefused() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "hrkqout", false, "")).setup().get();
        // The remark box is looked up by id only after it exists, because the detail builds its
        // views after loading.
        AppTestSupport.waitFor(() -> detail.findViewById(com.hf.iOffice.R.id.txtRemark) != null);
        ((EditText) detail.findViewById(com.hf.iOffice.R.id.txtRemark)).setText("已阅");
        detail.findViewById(com.hf.iOffice.R.id.btnApproval).performClick();
        // No 同意 or 不同意 was chosen, so the screen refuses with this toast and sends nothing.
        AppTestSupport.waitFor(() -> "请选择是否同意".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!detail.isFinishing());
        // No FlowSteps row for the document is marked Finished, which shows the server was not
        // asked to approve.
        assertEquals(0, server.store.count("FlowSteps", Store.eq("DocID", 1).and(Store.eq("Finished", true))));
    }

    @Test
    public void aStepWithoutHandlerAsksForThemAndGivesItToTheChosen() {
        // Flow 109 (wm) has a step with no handler, so approving asks for one to be picked.
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 109, "通用审批", "wm", "采购办公用品");
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "wm", false, "")).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(detail, "同意");
        detail.findViewById(com.hf.iOffice.R.id.btnApproval).performClick();
        // A one-slot array lets the lambda hand the found intent out of waitFor.
        final Intent[] started = {null};
        AppTestSupport.waitFor(() -> {
            // Each poll takes one intent off Robolectric's for-result queue, so intents for other
            // screens are consumed and passed over until FlowStepAssign shows up.
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && FlowStepAssign.class.getName().equals(next.intent.getComponent().getClassName())) {
                started[0] = next.intent;
            }
            return started[0] != null;
        });
        Intent pick = started[0];
        assertEquals(FlowStepAssign.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the exact intent the detail sent, so its extras match what the
        // detail expects to get back.
        FlowStepAssign assign = Robolectric.buildActivity(FlowStepAssign.class, pick).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(assign, "陈静");
        // Confirming sets the picker's result and finishes it.
        shadowOf(assign).clickMenuItem(com.hf.iOffice.R.id.action_confirm);
        assertTrue(assign.isFinishing());
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are delivered to the detail by hand, keyed by the original request intent.
        shadowOf(detail).receiveResult(pick, shadowOf(assign).getResultCode(), shadowOf(assign).getResultIntent());
        AppTestSupport.waitFor(detail::isFinishing);
        // The person chosen, 陈静, is expected as EmpID 5, on a step named 指定人员办理.
        Map<String, Object> next = server.store.first("FlowSteps", Store.eq("DocID", 1).and(Store.eq("EmpID", 5)));
        assertEquals("指定人员办理", next.get("StepName"));
    }

    @Test
    public void theSenderWithdrawsARequestNobodyHasHandled() {
        // Here the sender is EmpID 2, 张伟, the logged-in user, so the withdraw action applies to
        // this document.
        FlowListActivityTest.submitted(server, 1, 2, "张伟", 105, "用车申请", "carapplyuse", "用车申请：机场接人");
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 3, "carapplyuse", false, "")).setup().get();
        // The menu is clicked only once the title shows, so that the detail has loaded the
        // document it withdraws.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("用车申请：机场接人"));
        shadowOf(detail).clickMenuItem(com.hf.iOffice.R.id.action_flow_revoke);
        // Withdrawing asks for confirmation first; the positive button sends the request.
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(detail::isFinishing);
        // Status goes from the seeded 0 to 4 after withdrawal.
        assertEquals(4, Store.intOf(server.store.first("FlowDocs", Store.eq("DocID", 1)).get("Status")));
        // No unfinished FlowTodo for DocID 1 is left after withdrawal.
        assertEquals(0, server.store.count("Todos", Store.eq("Kind", "FlowTodo").and(Store.eq("Key1", 1)).and(Store.eq("Done", false))));
    }

    @Test
    public void aCommentJoinsTheFlowsDiscussion() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "hrkqout", false, "")).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("请假申请：年假 2天"));
        // Page 2 of the pager is the discussion tab; its input row (chatControll) becomes visible
        // only once that page is shown.
        detail.viewPager.setCurrentItem(2);
        AppTestSupport.waitFor(() -> detail.findViewById(com.hf.iOffice.R.id.chatControll).getVisibility() == android.view.View.VISIBLE);
        ((EditText) detail.findViewById(com.hf.iOffice.R.id.etDiscuss)).setText("请补充交接人");
        detail.findViewById(com.hf.iOffice.R.id.btnSend).performClick();
        // One discussion row for DocID 1 means a single send stored a single entry.
        AppTestSupport.waitFor(() -> server.store.count("FlowDiscussions", Store.eq("DocID", 1)) == 1);
        assertEquals("请补充交接人", server.store.first("FlowDiscussions", Store.eq("DocID", 1)).get("Content"));
        // The entry is stored under the logged-in user's name, not the sender's.
        assertEquals("张伟", server.store.first("FlowDiscussions", Store.eq("DocID", 1)).get("Name"));
    }

    @Test
    public void theDocumentsStoredAttachmentIsInItsAttachmentTab() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        // Both rows link to DocID 1 through Mode wmFlowDoc and ModeID 1; one is a pdf and one a
        // voice file (.amr).
        server.store.insert("IoFileAtts", Store.row("FileId", 1, "Mode", "wmFlowDoc", "ModeID", 1, "FileName", "病假证明.pdf",
                "FileSize", 2048, "PostEmpName", "李娜", "CDate", "2026-12-14 09:30:00", "UDate", "2026-12-14 09:30:00"));
        server.store.insert("IoFileAtts", Store.row("FileId", 2, "Mode", "wmFlowDoc", "ModeID", 1, "FileName", "交接说明.amr",
                "FileSize", 1024, "PostEmpName", "李娜", "CDate", "2026-12-14 09:31:00", "UDate", "2026-12-14 09:31:00"));
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "hrkqout", false, "")).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("请假申请：年假 2天"));
        // Page 3 of the pager is the attachment tab.
        detail.viewPager.setCurrentItem(3);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("病假证明.pdf"));

        // a row that showed a voice file and is reused for the pdf leaves the tap to the list, which downloads the pdf
        app.flow.fragments.AttachmentListFragment tab = (app.flow.fragments.AttachmentListFragment) detail.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof app.flow.fragments.AttachmentListFragment).findFirst().get();
        // The order of the two attachments is not assumed: the .amr row is found by name, and 1 -
        // voice is then the other row, the pdf.
        int voice = tab.attachments.get(0).getFileName().endsWith(".amr") ? 0 : 1;
        android.view.View voiceRow = tab.adapter.getView(voice, null, null);
        assertFalse(tab.adapter.getView(1 - voice, voiceRow, null).hasOnClickListeners());
    }

    /** A file uploaded to a flow that had no attachment is listed in its attachment tab. */
    @Test
    public void aFileUploadedToAFlowWithoutAttachmentsIsListed() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "hrkqout", false, "")).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("请假申请：年假 2天"));
        detail.viewPager.setCurrentItem(3);
        // updateAttachments is called only after the tab has a view, so there is a list on screen
        // to update.
        AppTestSupport.waitFor(() -> detail.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof app.flow.fragments.AttachmentListFragment && f.getView() != null));
        app.flow.fragments.AttachmentListFragment tab = (app.flow.fragments.AttachmentListFragment) detail.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof app.flow.fragments.AttachmentListFragment).findFirst().get();
        // The update replaces an empty list with one file, and the new name has to appear on
        // screen without a reload.
        tab.updateAttachments(java.util.Collections.singletonList(
                new hf.iOffice.module.common.bean.IoFileAtt(9, "交接清单.docx", "1024", "张伟")));
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("交接清单.docx"));
    }

    @Test
    public void aSuspendedStepCannotBeApproved() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        // An open step of the logged-in user (EmpID 2) with Suspended true and Finished false is
        // added under DocStepID 101.
        server.store.insert("FlowSteps", Store.row("DocStepID", 101, "DocID", 1, "Order", 1, "StepName", "部门审批", "EmpID", 2,
                "EmpName", "张伟", "ActionTypeId", 2, "Kind", "step", "StartDate", "2026-12-14 09:30:00", "EndDate", "",
                "Finished", false, "Comment", "等待补充材料", "YesNo", "", "Suspended", true));
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "hrkqout", false, "")).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(detail, "同意");
        detail.findViewById(com.hf.iOffice.R.id.btnApproval).performClick();
        // The suspended step is refused with this toast before anything is sent.
        AppTestSupport.waitFor(() -> "该流程已挂起，不能处理！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!detail.isFinishing());
        // The suspended step stays unfinished on the server.
        assertEquals(false, server.store.first("FlowSteps", Store.eq("DocStepID", 101)).get("Finished"));
    }
}
