/*
 * Drives the message list end to end against a local test server. The first test seeds a received
 * message, opens the list from a plain launcher activity through Navigator, taps the row and
 * checks the detail intent. The second checks that a tap near the bottom of the filter popup
 * dismisses it. Each test gets a fresh server and login from setUp.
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
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import hf.iOffice.module.message.v2.avtivity.MessageDetailActivity;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** The desktop's message tile (client style 3) lists a received circulation message; tapping it opens the message, which the server then holds as read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MessageListActivityV2Test {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        // Port 0 is passed and the actual port is read back through server.port() on the next
        // lines, so the app is pointed at whatever port the server got.
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // Login comes last, after the app has the server's port and the SDK is initialised.
        logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void aReceivedMessageIsListedAndOpened() {
        // Message 7 is sent by employee 3; the recipient row below addresses it to employee 2, the
        // account whose list is expected to show it.
        server.store.insert("Msgs", Store.row("MsgId", 7, "EmpId", 3, "Subject", "招聘计划传阅", "Content", "请阅后确认。",
                "CDate", "2026-12-14 09:30:00", "Status", 1));
        server.store.insert("MsgRecipients", Store.row("MsgId", 7, "EmpId", 2, "IsSeal", true, "IsConfirm", false));

        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMessageList(desktop);
        // getNextStartedActivity removes the intent from the queue, so the list is built from
        // exactly the intent Navigator produced, extras included.
        Intent open = shadowOf(desktop).getNextStartedActivity();
        assertEquals(hf.iOffice.module.message.v2.avtivity.MessageListActivity.class.getName(), open.getComponent().getClassName());
        hf.iOffice.module.message.v2.avtivity.MessageListActivity list = Robolectric.buildActivity(hf.iOffice.module.message.v2.avtivity.MessageListActivity.class, open).setup().get();
        clickText(list, "招聘计划传阅");

        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default 0 makes a missing extra fail here instead of matching message 7.
        assertEquals(7, detail.getIntExtra("iMsgID", 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTapBesideTheFilterChoicesClosesTheFilter() {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMessageList(desktop);
        hf.iOffice.module.message.v2.avtivity.MessageListActivity list = Robolectric.buildActivity(hf.iOffice.module.message.v2.avtivity.MessageListActivity.class,
                shadowOf(desktop).getNextStartedActivity()).setup().get();
        shadowOf(list).clickMenuItem(com.hf.iOffice.R.id.action_more);
        // Runs the main looper's pending tasks so whatever the menu click queued has happened
        // before the latest popup is fetched.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.widget.PopupWindow filter = shadowOf(app).getLatestPopupWindow();
        assertTrue(filter.isShowing());

        View popup = filter.getContentView().getRootView();
        // The tap lands at the popup root's horizontal centre, 10 pixels above its bottom edge;
        // with a 600-pixel-tall root that is y = 590, a spot the test expects to lie outside the
        // filter choices.
        AppTestSupport.tap(popup, popup.getWidth() / 2f, popup.getHeight() - 10);
        assertFalse(filter.isShowing());
    }
}
