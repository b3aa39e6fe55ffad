/*
 * Drives the compose-mail screen against an in-process OaServer, with a fresh server, login and
 * singleton reset before each test. Screens are reached by routing through ARouter from a bare
 * host activity, then built with Robolectric from the intent that routing recorded. The first test
 * fills the receiver through a faked picker result and sends the mail. It checks the stored row,
 * then logs in as the receiver and opens the reply screen. The second shows that sending without
 * receivers is refused while saving still stores a draft; server state is read through Store
 * queries polled by waitFor.
 */
package com.valdavo.m2.module.email.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;
import com.valdavo.m2.module.email.R;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;
import oaserver.OaServer;
import oaserver.Store;

/** A mail written on /email/addUp with a receiver from the people picker is sent; its receiver opens it on /email/reply. */
@RunWith(RobolectricTestRunner.class)
public class EmailAddUpActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        // Resets singletons before the server and login below are set up, so that setup is not
        // itself cleared.
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // The port is only known once the server has started, so the app is pointed at it
        // afterwards.
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // Logs in only after the SDK is initialised; the second login in the first test reuses the
        // same server.
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        // Lets pending work run out while the server still answers, and only then stops it.
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void aSentMailReachesItsReceiverForReply() {
        // Robolectric records the intent this host starts rather than launching it, which is why
        // the next line pops it.
        FragmentActivity box = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ARouter.getInstance().build("/email/addUp").navigation(box);
        Intent open = shadowOf(box).getNextStartedActivity();
        assertEquals(EmailAddUpActivity.class.getName(), open.getComponent().getClassName());
        // Building from the recorded intent gives the compose screen whatever extras the route put
        // on it.
        EmailAddUpActivity write = Robolectric.buildActivity(EmailAddUpActivity.class, open).setup().get();

        write.findViewById(R.id.add_mainreceiver_btn).performClick();
        // The add-receiver button starts the people picker for a result; the shadow keeps that
        // request so it can be answered by hand.
        ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
        assertEquals(SelectEmpTabHostActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<SelEmpEntity> picked = new ArrayList<>();
        picked.add(new SelEmpEntity(3, "李娜"));
        // Answers the picker with one entity of id 3 under the "SelEmpEntities" extra and result
        // code 1, which is RESULT_FIRST_USER rather than RESULT_OK.
        shadowOf(write).receiveResult(pick.intent, 1, new Intent().putExtra("SelEmpEntities", picked));
        // The picked entity's name must show up in the receiver field for the result to count as
        // applied.
        assertEquals("李娜", ((EditText) write.findViewById(R.id.write_receiver_text_names)).getText().toString());
        ((EditText) write.findViewById(R.id.write_subject_text)).setText("季度报表");
        ((EditText) write.findViewById(R.id.edit_email_content)).setText("请查收附表。");
        shadowOf(write).clickMenuItem(R.id.action_submit);
        // Sending is asynchronous, so the test polls the store until the row with this subject
        // appears.
        AppTestSupport.waitFor(() -> server.store.first("Emails", Store.eq("Subject", "季度报表")) != null);
        Map<String, Object> mail = server.store.first("Emails", Store.eq("Subject", "季度报表"));
        // Status 1 marks a sent mail; compare the draft test, where saving leaves Status 0.
        assertEquals(1, Store.intOf(mail.get("Status")));
        // The picked id 3 is stored as the string "3" in mainEmpIds.
        assertEquals("3", mail.get("mainEmpIds"));
        AppTestSupport.waitFor(write::isFinishing);

        // Switches to the receiver's account, the user with id 3.
        AppTestSupport.logIn(app, "lina", "ln123456");
        // The mail id comes from the stored row, so the reply screen loads exactly the mail just
        // sent.
        ARouter.getInstance().build("/email/reply").withInt("emailID", Store.intOf(mail.get("EmailID")))
                .withString("replyType", "reply").navigation(box);
        Intent reply = shadowOf(box).getNextStartedActivity();
        assertEquals(EmailReplyAndForWardActivity.class.getName(), reply.getComponent().getClassName());
        EmailReplyAndForWardActivity answer = Robolectric.buildActivity(EmailReplyAndForWardActivity.class, reply).setup().get();
        EditText subject = answer.findViewById(R.id.write_subject_text);
        // On timeout, the AssertionError is rethrown with a dump of the reply screen as its
        // message.
        try {
            AppTestSupport.waitFor(() -> subject.getText().toString().equals("回复：季度报表"));
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(answer), e);
        }
        // Replying prefills the receiver with the original sender.
        assertEquals("张伟", ((EditText) answer.findViewById(R.id.write_receiver_text_names)).getText().toString());
        assertNotNull(answer.mailInfo);
    }

    @Test
    public void aMailWithoutReceiversIsKeptOnlyAsADraft() {
        FragmentActivity box = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ARouter.getInstance().build("/email/addUp").navigation(box);
        EmailAddUpActivity write = Robolectric.buildActivity(EmailAddUpActivity.class, shadowOf(box).getNextStartedActivity()).setup().get();
        ((EditText) write.findViewById(R.id.write_subject_text)).setText("周报草稿");

        shadowOf(write).clickMenuItem(R.id.action_submit);
        // Its condition is already true, so waitFor returns after a single check; it gives the
        // toast a chance to appear.
        AppTestSupport.waitFor(() -> true);
        // With no receiver or copy receiver, submit only shows this toast.
        assertEquals("请至少输入收件人或者抄送人！", ShadowToast.getTextOfLatestToast());
        // A refused submit stores nothing.
        assertNull(server.store.first("Emails", Store.eq("Subject", "周报草稿")));

        shadowOf(write).clickMenuItem(R.id.action_save);
        AppTestSupport.waitFor(() -> server.store.first("Emails", Store.eq("Subject", "周报草稿")) != null);
        Map<String, Object> draft = server.store.first("Emails", Store.eq("Subject", "周报草稿"));
        assertEquals(0, Store.intOf(draft.get("Status")));
        // SendEmpID 2 is the logged-in writer's id.
        assertEquals(2, Store.intOf(draft.get("SendEmpID")));
    }
}
