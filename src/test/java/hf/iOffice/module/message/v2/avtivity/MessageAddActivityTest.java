/*
 * Sends circulation messages through Navigator.openMessageAdd and checks what the server stores.
 * The three tests cover the v2 form with a receiver, the v2 form with an approver who then
 * approves under a second login, and the v3 sectioned form under client style 3. Each employee
 * picker is answered by handing a "SelEmpEntities" list of SelEmpEntity back as the activity
 * result. The Msgs, MsgRecipients and MsgDiscussions tables are then polled with waitFor. setUp
 * logs in as employee 2, which the first test later checks as the sender.
 */
package hf.iOffice.module.message.v2.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import oaserver.OaServer;
import oaserver.Store;

/** The desktop's '+' menu opens a new circulation message; with a receiver picked it is sent and the server keeps it (client style 3: the v3 sectioned form). */
@RunWith(RobolectricTestRunner.class)
public class MessageAddActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        assertEquals(2, AppTestSupport.logIn(app, "zhangwei", "zw123456"));
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void aMessageWithAReceiverIsSent() {
        // A plain Activity stands in as the caller, and its shadow records the intent Navigator
        // starts.
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMessageAdd(desktop);
        Intent open = shadowOf(desktop).getNextStartedActivity();
        assertEquals(MessageAddActivity.class.getName(), open.getComponent().getClassName());
        MessageAddActivity add = Robolectric.buildActivity(MessageAddActivity.class, open).setup().get();
        AppTestSupport.waitFor(() -> true);

        ((EditText) add.findViewById(R.id.txtMsgTitle)).setText("下周例会材料");
        ((EditText) add.findViewById(R.id.txtMsgContent)).setText("请各部门周五前提交。");
        add.findViewById(R.id.msg_emp).performClick();
        // Clicking the receiver field starts the employee picker for a result, and that intent is
        // answered on the next lines.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        ArrayList<SelEmpEntity> picked = new ArrayList<>();
        picked.add(new SelEmpEntity(3, "李娜"));
        // The picker's answer is result code 1 with a list of one employee, id 3, which the
        // recipient check below looks for.
        shadowOf(add).receiveResult(pick, 1, new Intent().putExtra("SelEmpEntities", picked));

        shadowOf(add).clickMenuItem(R.id.action_submit);
        AppTestSupport.waitFor(() -> server.store.first("Msgs", Store.eq("Subject", "下周例会材料")) != null);
        Map<String, Object> msg = server.store.first("Msgs", Store.eq("Subject", "下周例会材料"));
        // The sender must be the logged-in employee 2.
        assertEquals(2, Store.intOf(msg.get("EmpId")));
        // A recipient row must link the new message's id to employee 3.
        assertNotNull(server.store.first("MsgRecipients", Store.eq("MsgId", msg.get("MsgId")).and(Store.eq("EmpId", 3))));
    }

    @Test
    public void aMessageSentWithAnApproverIsApprovedByHim() {
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMessageAdd(desktop);
        MessageAddActivity add = Robolectric.buildActivity(MessageAddActivity.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.txtMsgTitle)).setText("采购申请传阅");
        // Each entry holds the field's view id, an employee id and a name. The first picks the
        // receiver (3) and the second the approver (5), each answered the same way as in the first
        // test.
        for (Object[] pick : new Object[][]{{R.id.msg_emp, 3, "李娜"}, {R.id.msg_emp_approve, 5, "陈静"}}) {
            add.findViewById((Integer) pick[0]).performClick();
            ArrayList<SelEmpEntity> picked = new ArrayList<>(List.of(new SelEmpEntity((Integer) pick[1], (String) pick[2])));
            shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, 1, new Intent().putExtra("SelEmpEntities", picked));
        }
        shadowOf(add).clickMenuItem(R.id.action_submit);
        AppTestSupport.waitFor(() -> server.store.first("Msgs", Store.eq("Subject", "采购申请传阅")) != null);
        // The id is read once the message exists, and it is used to open the detail screen and to
        // find its rows.
        int msgId = Store.intOf(server.store.first("Msgs", Store.eq("Subject", "采购申请传阅")).get("MsgId"));

        // The test logs in again as the second account, so that the approver opens the detail
        // screen.
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "chenjing", "cj123456");
        Navigator.openMessageDetail(desktop, msgId);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(detail, "审批");
        // The approve action shows a popup window. Choosing yes and submitting it sends the
        // approval.
        View approve = shadowOf(app).getLatestPopupWindow().getContentView();
        ((RadioButton) approve.findViewById(R.id.popwindow_msg_approve_yes)).setChecked(true);
        approve.findViewById(R.id.popwindow_msg_approve_sub).performClick();
        // The row is fetched once before the wait, so the wait only sees IsConfirm change if the
        // store updates this same map.
        Map<String, Object> approver = server.store.first("MsgRecipients", Store.eq("MsgId", msgId).and(Store.eq("EmpId", 5)));
        AppTestSupport.waitFor(() -> Store.boolOf(approver.get("IsConfirm")));
        // The discussion row records the approval with the agree text.
        assertEquals("同意", server.store.first("MsgDiscussions", Store.eq("MsgId", msgId)).get("Approve"));
    }

    @Test
    public void underStyle3TheSectionedFormSendsAMessage() {
        // Style 3 is set before the login so that Navigator.openMessageAdd opens the v3 sectioned
        // form.
        server.store.loginSettings.put("Style", 3);
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMessageAdd(desktop);
        hf.iOffice.module.message.v3.activity.MessageAddActivity add = Robolectric.buildActivity(
                hf.iOffice.module.message.v3.activity.MessageAddActivity.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = add.findViewById(R.id.recyclerview);
        // The row at adapter position 1 opens the employee picker.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        ArrayList<SelEmpEntity> picked = new ArrayList<>();
        picked.add(new SelEmpEntity(3, "李娜"));
        shadowOf(add).receiveResult(pick, 1, new Intent().putExtra("SelEmpEntities", picked));
        // The test waits until the picked name shows in the rows, so the picker result has been
        // applied before the title is typed.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(rows).contains("李娜"));
        // typeInRow enters the subject into the row labelled with the title text.
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.typeInRow(add, "标题", "下周例会材料");

        shadowOf(add).clickMenuItem(R.id.action_submit);
        AppTestSupport.waitFor(() -> server.store.first("Msgs", Store.eq("Subject", "下周例会材料")) != null);
        assertNotNull(server.store.first("MsgRecipients", Store.eq("MsgId", server.store.first("Msgs", Store.eq("Subject", "下周例会材料")).get("MsgId")).and(Store.eq("EmpId", 3))));
    }
}
