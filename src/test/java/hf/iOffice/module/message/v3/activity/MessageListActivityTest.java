/*
 * Covers the message list and detail screens under client style 3. Each test inserts Msgs,
 * MsgRecipients and sometimes MsgDiscussions rows for employee 2 straight into the server store.
 * It then opens MessageListActivity through Navigator, clicks rows by their text and builds
 * MessageInfoActivity from the intent the list starts. setUp puts Style 3 into the login settings
 * before logging in with settings. The click, find and login helpers are shared from
 * FlowFeeLoanAddUpActivityTest.
 */
package hf.iOffice.module.message.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText;
import static hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.logInWithSettings;
import static hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.viewWithText;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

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

/** The desktop's message tile (client style 3) lists a received circulation message; tapping it opens the message with its discussion, and the server then holds it as read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MessageListActivityTest {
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
        logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void aReceivedMessageIsListedAndOpened() {
        // Message 7 is from employee 3, so it counts as received rather than sent by the logged-in
        // employee 2.
        server.store.insert("Msgs", Store.row("MsgId", 7, "EmpId", 3, "Subject", "招聘计划传阅", "Content", "请阅后确认。",
                "CDate", "2026-12-14 09:30:00", "Status", 1));
        // IsSeal starts true for employee 2, and the last assert expects opening the message to
        // clear it on the server.
        server.store.insert("MsgRecipients", Store.row("MsgId", 7, "EmpId", 2, "IsSeal", true, "IsConfirm", false));
        server.store.insert("MsgDiscussions", Store.row("Id", 1, "MsgId", 7, "EmpId", 3, "Approve", "", "Content", "人数再议", "CDate", "2026-12-14 10:00:00"));

        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMessageList(desktop);
        Intent open = shadowOf(desktop).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        clickText(list, "招聘计划传阅");

        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The message id travels in the "iMsgID" extra, and 0 is read back if the extra is
        // missing.
        assertEquals(7, detail.getIntExtra("iMsgID", 0));
        MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class, detail).setup().get();
        // If the subject never appears, the timeout is rethrown with a description of the screen
        // so the failure shows what was rendered.
        try {
            AppTestSupport.waitFor(() -> viewWithText(info.getWindow().getDecorView(), "招聘计划传阅") != null);
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(info));
        }
        assertTrue(AppTestSupport.describe(info), AppTestSupport.visibleTexts(info.getWindow().getDecorView()).toString().contains("李娜"));
        // This finds the data binding of the view showing the subject. Its dateText must start
        // with the date part of the message's CDate.
        app.binding4.MessageBaseInfoBinding summary = androidx.databinding.DataBindingUtil.findBinding(viewWithText(info.getWindow().getDecorView(), "招聘计划传阅"));
        assertTrue(summary.dateText.getText().toString(), summary.dateText.getText().toString().startsWith("2026-12-14"));
        assertTrue(AppTestSupport.describe(info), AppTestSupport.visibleTexts(info.getWindow().getDecorView()).contains("人数再议"));
        // After opening, the server must hold IsSeal false for employee 2's recipient row.
        assertFalse(Store.boolOf(server.store.first("MsgRecipients", Store.eq("MsgId", 7).and(Store.eq("EmpId", 2))).get("IsSeal")));
    }

    /** 新增传阅 and 我的关注 sit in the FAB menu; its closed button says 更多 beside it. */
    @Test
    public void theFabMenuButtonSaysMore() {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMessageList(desktop);
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
        // viewWithText returns null when no view has the text, so the assert checks for null
        // before isShown.
        android.view.View more = viewWithText(list.getWindow().getDecorView(), "更多");
        assertTrue(AppTestSupport.describe(list), more != null && more.isShown());
    }

    /** A second message opened while the first one's screen stays open lays out its text once, the screen's height. */
    @Test
    public void aSecondMessageOpensOverTheFirst() {
        server.store.insert("Msgs", Store.row("MsgId", 7, "EmpId", 3, "Subject", "招聘计划传阅", "Content", "请阅后确认。",
                "CDate", "2026-12-14 09:30:00", "Status", 1));
        server.store.insert("Msgs", Store.row("MsgId", 8, "EmpId", 3, "Subject", "年会安排传阅", "Content", "请知悉。",
                "CDate", "2026-12-15 09:30:00", "Status", 1));
        // Both messages get a recipient row for employee 2, so both appear in the list.
        for (int msgId = 7; msgId <= 8; msgId++) {
            server.store.insert("MsgRecipients", Store.row("MsgId", msgId, "EmpId", 2, "IsSeal", true, "IsConfirm", false));
        }
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMessageList(desktop);
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
        MessageInfoActivity[] info = new MessageInfoActivity[2];
        String[] subjects = {"招聘计划传阅", "年会安排传阅"};
        // Each message is opened in turn while the list and the first detail screen stay created.
        // subject and screen are copied into locals so the lambda can capture them.
        for (int i = 0; i < 2; i++) {
            clickText(list, subjects[i]);
            info[i] = Robolectric.buildActivity(MessageInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            String subject = subjects[i];
            MessageInfoActivity screen = info[i];
            AppTestSupport.waitFor(() -> viewWithText(screen.getWindow().getDecorView(), subject) != null);
        }
        android.view.View title = viewWithText(info[1].getWindow().getDecorView(), "年会安排传阅");
        // The title's grandparent is taken as the row whose height is checked.
        android.view.View row = (android.view.View) title.getParent().getParent();
        int height = row.getHeight();
        // One second of looper time passes. The height must not change and no layout may be
        // pending, so the row was laid out once and stayed stable.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(height, row.getHeight());
        assertFalse(info[1].getWindow().getDecorView().isLayoutRequested());
        // The row must be shorter than the whole window, not stretched to its full height.
        assertTrue(height < info[1].getWindow().getDecorView().getHeight());
    }
}
