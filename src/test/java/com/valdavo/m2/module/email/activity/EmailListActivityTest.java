/*
 * Opens the mail box from a desktop tile and through its own buttons, against an in-process
 * OaServer logged in as the user with id 3. Tests seed mail rows straight into the server store,
 * wait until the list adapter reports them, and then click rows. Row clicks open a
 * reply-or-forward dialog whose first item replies and second forwards. Started activities are
 * found by draining Robolectric's queue of started intents, either with next() or from the box's
 * shadow. The empty-box test also captures System.err to prove no ClassCastException is printed
 * while loading.
 */
package com.valdavo.m2.module.email.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.valdavo.m2.module.email.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.notification.DesktopViewModel;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import oaserver.OaServer;
import oaserver.Store;

/** The desktop's Email tile opens the mail box, which lists a mail sent to the user; its row opens it on /email/reply. */
@RunWith(RobolectricTestRunner.class)
public class EmailListActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        AppTestSupport.logIn(app, "lina", "ln123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void theMailBoxListsAMailSentToTheUserAndOpensItForReply() {
        // Mail 7 goes from user 2 to user 3, the one logged in, with Status 1, so it belongs in
        // this user's inbox.
        server.store.insert("Emails", Store.row("EmailID", 7, "Subject", "季度报表", "Content", "请查收附表。", "SendEmpID", 2,
                "Status", 1, "CDate", "2026-12-01T09:00:00", "mainEmpIds", "3", "copyEmpIds", ""));
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        // A fresh view model holds a single "Email" tile, so clicking index 0 routes through that
        // tile alone.
        DesktopViewModel menu = new DesktopViewModel();
        menu.getMMenuItems().add(new DeskTopShowInfo("Email", "", "邮件", true, true));
        menu.onMenuItemClick(desktop, 0);
        // The desktop starts the box through the application's queue, which next() drains until
        // the box's intent comes up.
        Intent open = next(EmailListActivity.class);
        EmailListActivity box = Robolectric.buildActivity(EmailListActivity.class, open).setup().get();

        ListView list = box.findViewById(R.id.listView);
        // Waits for the loaded list to hold exactly the one seeded mail, not merely for an adapter
        // to exist.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Lays out the adapter's rows as child views so their texts can be collected below.
        shadowOf(list).populateItems();
        // On failure, the message lists every visible text on the screen.
        assertTrue(AppTestSupport.visibleTexts(box.getWindow().getDecorView()).toString(), AppTestSupport.visibleTexts(box.getWindow().getDecorView()).contains("季度报表"));

        shadowOf(list).performItemClick(0);
        // Item 0 of the dialog is reply; the second test uses item 1 for forward.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent reply = shadowOf(box).getNextStartedActivity();
        assertEquals(EmailReplyAndForWardActivity.class.getName(), reply.getComponent().getClassName());
        // A default of 0 makes a missing extra fail against the seeded id 7.
        assertEquals(7, reply.getIntExtra("emailID", 0));
        assertEquals("reply", reply.getStringExtra("replyType"));
    }

    /** The mail box's 写邮件 opens the compose screen; a row's 转发 opens the mail to forward. */
    @Test
    public void theMailBoxWritesANewMailAndForwardsOne() {
        server.store.insert("Emails", Store.row("EmailID", 7, "Subject", "季度报表", "Content", "请查收附表。", "SendEmpID", 2,
                "Status", 1, "CDate", "2026-12-01T09:00:00", "mainEmpIds", "3", "copyEmpIds", ""));
        // Built without a route intent, so the box runs with no extras.
        EmailListActivity box = Robolectric.buildActivity(EmailListActivity.class).setup().get();
        ListView list = box.findViewById(R.id.listView);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Finds the view showing this text and clicks it, using the helper from the flow test.
        FlowFeeLoanAddUpActivityTest.clickText(box, "写邮件");
        assertEquals(EmailAddUpActivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());

        shadowOf(list).performItemClick(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        EmailReplyAndForWardActivity forward = Robolectric.buildActivity(EmailReplyAndForWardActivity.class,
                shadowOf(box).getNextStartedActivity()).setup().get();
        // Forwarding prefixes the original subject, just as replying does in the compose test.
        AppTestSupport.waitFor(() -> "转发：季度报表".equals(((EditText) forward.findViewById(R.id.write_subject_text)).getText().toString()));
    }

    /** An empty box answers GetEmailListResult as a plain value: it reads as no mail, where its cast to a list threw. */
    @Test
    public void anEmptyMailBoxShowsNoMail() {
        // Copies of System.err are captured here because any exception raised while loading the
        // list is only printed, never thrown.
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        java.io.PrintStream err = System.err;
        System.setErr(new java.io.PrintStream(printed, true));
        try {
            EmailListActivity box = Robolectric.buildActivity(EmailListActivity.class).setup().get();
            AppTestSupport.settle();
            // No rows are seeded, so no mail row may be laid out.
            assertEquals(0, ((ListView) box.findViewById(R.id.listView)).getChildCount());
        } finally {
            // Restored in finally, so later tests print to the real stream even if building the
            // box fails.
            System.setErr(err);
        }
        // On failure, the message shows everything captured from System.err.
        assertFalse(printed.toString(), printed.toString().contains("ClassCastException"));
    }

    /**
     * Pops started intents from the application's queue, discarding any that are not for the given
     * screen, and returns the first one that is. Each call consumes what it passes, and it throws
     * once the queue is empty.
     */
    private Intent next(Class<?> screen) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + screen.getName());
    }
}
