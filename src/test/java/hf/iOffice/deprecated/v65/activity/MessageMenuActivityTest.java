/*
 * Exercises the legacy message screens against a local OaServer set to web-service version 65.
 * openReceived seeds one received message and follows openMessageList through the menu's 收件箱 row
 * and the inbox row into MessageDetailActivity. It then waits until the detail shows the sender's
 * department line. The three tests start from that loaded detail. They check the recipient row in
 * the server's store, that a tap on the header starts nothing, and that confirming through the
 * popup menu and MessageConfirmActivity sets IsConfirm. Each screen is built from the intent its
 * predecessor started, so the steps run in that order.
 */
package hf.iOffice.deprecated.v65.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.viewWithText;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.hf.iOffice.R;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** On a server older than 66, the message tile opens the legacy menu; its inbox lists a received message, which opens in the legacy detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MessageMenuActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        // Each test gets fresh singletons and a fresh server. Version 65 is stored before log-in,
        // so the session sees a legacy server.
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        server.store.server.put("WebserviceVersion", 65);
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

    /**
     * A tap-a-row helper that waits on viewWithText itself, so only a visible TextView with
     * exactly this text counts. It passes 0 as the row's item id.
     */
    static void clickRow(Activity activity, String text) {
        try {
            AppTestSupport.waitFor(() -> viewWithText(activity.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(text + " not shown: " + AppTestSupport.describe(activity));
        }
        View row = viewWithText(activity.getWindow().getDecorView(), text);
        // Climbs to the direct child of the AdapterView, the row view that performItemClick needs.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** The received message 4 opened from the desktop's message tile, the legacy menu's inbox and its row. */
    private MessageDetailActivity openReceived() {
        // Message 4 from employee 3, with a recipient row below for employee 2 that starts with
        // IsSeal true and IsConfirm false; the tests read that same row back.
        server.store.insert("Msgs", Store.row("MsgId", 4, "EmpId", 3, "Subject", "年会节目征集", "Content", "每个部门准备一个节目。",
                "CDate", "2026-12-14 10:00:00", "Status", 1));
        server.store.insert("MsgRecipients", Store.row("MsgId", 4, "EmpId", 2, "IsSeal", true, "IsConfirm", false));

        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMessageList(desktop);
        // getNextStartedActivity returns the oldest started intent not yet read, so this is the
        // first activity the desktop started.
        Intent open = shadowOf(desktop).getNextStartedActivity();
        assertEquals(MessageMenuActivity.class.getName(), open.getComponent().getClassName());
        MessageMenuActivity menu = Robolectric.buildActivity(MessageMenuActivity.class, open).setup().get();
        clickRow(menu, "收件箱");
        Intent inbox = shadowOf(menu).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), inbox.getComponent().getClassName());
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class, inbox).setup().get();
        clickRow(list, "年会节目征集");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        MessageDetailActivity shown = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        try {
            // The department line appearing means the detail has loaded from the server. On
            // timeout the error carries the screen's description instead.
            AppTestSupport.waitFor(() -> viewWithText(shown.getWindow().getDecorView(), "人力资源部/李娜") != null);
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(shown));
        }
        return shown;
    }

    @Test
    public void theInboxOpensAReceivedMessage() {
        openReceived();
        // After the message is opened, its recipient row must have IsSeal cleared; it was seeded
        // true.
        assertFalse(Store.boolOf(server.store.first("MsgRecipients", Store.eq("MsgId", 4).and(Store.eq("EmpId", 2))).get("IsSeal")));
    }

    /** A tap on the message's header, which is no attachment, leaves the detail as it is. */
    @Test
    public void aTapOnTheHeaderOpensNothing() {
        MessageDetailActivity shown = openReceived();
        // The header line sits in a list row, so clickRow taps it as an item. The detail must stay
        // open and start no activity.
        clickRow(shown, "人力资源部/李娜");
        assertFalse(shown.isFinishing());
        assertEquals(null, shadowOf(shown).getNextStartedActivity());
    }

    @Test
    public void theDetailsConfirmConfirmsTheMessage() {
        MessageDetailActivity shown = openReceived();
        // The confirm item is reached through the popup behind action_more, and that popup's menu
        // is then invoked directly by item id.
        shadowOf(shown).clickMenuItem(R.id.action_more);
        shown.popupMenu.getMenu().performIdentifierAction(R.id.action_msg_confirm, 0);
        // The confirm screen is started for a result, so it is read from the for-result queue, not
        // the plain one.
        ShadowActivity.IntentForResult confirm = shadowOf(shown).getNextStartedActivityForResult();
        assertEquals(MessageConfirmActivity.class.getName(), confirm.intent.getComponent().getClassName());
        MessageConfirmActivity dialog = Robolectric.buildActivity(MessageConfirmActivity.class, confirm.intent).setup().get();
        dialog.confirmButton.performClick();
        // Waits for the dialog to finish before reading the server's row, whose IsConfirm was
        // seeded false.
        AppTestSupport.waitFor(dialog::isFinishing);
        assertTrue(Store.boolOf(server.store.first("MsgRecipients", Store.eq("MsgId", 4).and(Store.eq("EmpId", 2))).get("IsConfirm")));
    }
}
