/*
 * Tests the chat screens against a local OaServer. Messages are seeded straight into the
 * ChatMessages table. openChat seeds one incoming message, opens IMListActivity through the
 * desktop's 即时消息 entry, and opens the chat from a row. Tests check sending, the layout with
 * uploads off, the voice/text switch and message order. Messages added with say before openChat is
 * called are older than its own.
 */
package hf.iOffice.module.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.notification.DesktopViewModel;
import app.settingscache.SettingsCache;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;
import oaserver.Store;

/** The desktop's chat tile lists the conversations; a row opens the chat, where a typed message is sent and shown. */
@RunWith(RobolectricTestRunner.class)
public class IMListActivityTest {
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
    public void aChatOpenedFromTheListSendsAndShowsTheReply() {
        // The chat is open and its history loaded before anything is typed.
        IMDetailActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.txtIMDetailSendContent)).setText("收到，谢谢");
        chat.findViewById(R.id.btnIMSend).performClick();
        // The sent text appears in the chat's list once the send has completed.
        waitForText(chat, "收到，谢谢");
        // Exactly one stored message from employee 2 to 3 with this text, so the send reached the
        // server once.
        assertEquals(1, server.store.count("ChatMessages", m -> Store.intOf(m.get("SendEmpID")) == 2
                && Store.intOf(m.get("ReceiveEmpID")) == 3 && "收到，谢谢".equals(m.get("Content"))));
    }

    /** With client uploads not allowed (the server's IsAllowClientUploadAttr), the chat opens with its input and 发送 under the list. */
    @Test
    public void aChatOpensWithoutUploadsItsInputUnderTheList() {
        // The flag changes only on the server; fetchClientSettings reloads the cached settings,
        // and the wait holds until the cache shows uploads off.
        server.store.server.put("IsAllowClientUploadAttr", false);
        new app.login.LoginViewModel().fetchClientSettings(app, false);
        AppTestSupport.waitFor(() -> !SettingsCache.Companion.getInstance().getSetting(app).isAllowClientUploadAttr());
        IMDetailActivity chat = openChat();
        View input = chat.findViewById(R.id.txtIMDetailSendContent);
        View list = chat.findViewById(R.id.lvIMDetail);
        // getLocationInWindow fills [x, y]; index 1 is the view's top edge.
        int[] inputAt = new int[2];
        int[] listAt = new int[2];
        input.getLocationInWindow(inputAt);
        list.getLocationInWindow(listAt);
        // The input and the send button must both have been laid out with a size.
        assertTrue(input.getWidth() > 0 && chat.findViewById(R.id.btnIMSend).getHeight() > 0);
        // The input's top is at or below the list's bottom edge, so it sits under the list, not
        // over it.
        assertTrue(inputAt[1] >= listAt[1] + list.getHeight());
        // With uploads off, the photo button and the mode label are gone.
        assertEquals(View.GONE, chat.findViewById(R.id.btnPhoto).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.ivPopUpLabel).getVisibility());
    }

    /** The mode switch's word names the input it opens: 语音 while typing, 文本 while the record button shows. */
    @Test
    public void theModeSwitchSaysWhichInputItOpens() {
        IMDetailActivity chat = openChat();
        TextView word = chat.findViewById(R.id.ivPopUpLabel);
        // The chat opens in typing mode, so the label offers 语音.
        assertEquals("语音", word.getText().toString());
        // Each tap of ivPopUp toggles the mode; the second tap returns to typing.
        chat.findViewById(R.id.ivPopUp).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_rcd).getVisibility());
        assertEquals("文本", word.getText().toString());
        chat.findViewById(R.id.ivPopUp).performClick();
        assertEquals("语音", word.getText().toString());
    }

    /** A long chat opens on its latest ten, the newest at the bottom: 好的，七点见 (20:11) under 明早七点楼下接您 (09:40). */
    @Test
    public void aLongChatOpensOnItsLatestMessagesNewestAtTheBottom() {
        // Ten older messages, with openChat's message and the two below, make thirteen, more than
        // the ten the chat first shows.
        for (int i = 1; i <= 10; i++) {
            // Minutes 11 to 20 keep every time two-digit: i = 1 gives "08:11:00" and i = 10 gives
            // "08:20:00".
            say(3, 2, "第" + i + "条", "2026-12-13 08:" + (10 + i) + ":00");
        }
        say(3, 2, "明早七点楼下接您", "2026-12-14 09:40:00");
        say(2, 3, "好的，七点见", "2026-12-14 20:11:00");
        // Texts are in on-screen order, and openChat's seeded message has the latest time, so it
        // should come last.
        List<String> texts = AppTestSupport.visibleTexts(openChat().findViewById(R.id.lvIMDetail));
        assertTrue(texts.toString(), texts.indexOf("明早七点楼下接您") >= 0
                && texts.indexOf("明早七点楼下接您") < texts.indexOf("好的，七点见")
                && texts.indexOf("好的，七点见") < texts.indexOf("报表发你了"));
    }

    /**
     * Inserts one message under the next free ID; each sender and receiver name is chosen from the
     * id, 2 or 3.
     */
    private void say(int from, int to, String content, String sdate) {
        server.store.insert("ChatMessages", Store.row("ID", server.store.nextId("ChatMessages", "ID"), "SendEmpID", from,
                "SendName", from == 2 ? "张伟" : "李娜", "ReceiveEmpID", to, "ReceiveEmpName", to == 2 ? "张伟" : "李娜", "Content", content,
                "sdate", sdate, "messageType", 0, "name", "", "ImageByte", ""));
    }

    /** The desktop's chat tile, then the conversation with 李娜, who wrote 报表发你了. */
    private IMDetailActivity openChat() {
        // Seeded on every call with a later time than the messages say adds, so it is the newest
        // in the conversation.
        server.store.insert("ChatMessages", Store.row("ID", server.store.nextId("ChatMessages", "ID"), "SendEmpID", 3,
                "SendName", "李娜", "ReceiveEmpID", 2, "ReceiveEmpName", "张伟", "Content", "报表发你了", "sdate", "2026-12-15 09:30:00",
                "messageType", 0, "name", "", "ImageByte", ""));
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        // A fresh view model with only the chat entry added, so position 0 is that entry.
        DesktopViewModel menu = new DesktopViewModel();
        menu.getMMenuItems().add(new DeskTopShowInfo("ShowIm", "", "即时消息", true, true));
        menu.onMenuItemClick(desktop, 0);
        Intent next = shadowOf(desktop).getNextStartedActivity();
        assertEquals(IMListActivity.class.getName(), next.getComponent().getClassName());

        IMListActivity list = Robolectric.buildActivity(IMListActivity.class, next).setup().get();
        waitForText(list, "李娜");
        // Clicks position 1 with id 1 and no row view; the intent started in response is checked
        // to be the chat.
        list.listView.performItemClick(null, 1, 1);
        Intent chatIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(IMDetailActivity.class.getName(), chatIntent.getComponent().getClassName());

        IMDetailActivity chat = Robolectric.buildActivity(IMDetailActivity.class, chatIntent).setup().get();
        // Waiting for the seeded message means the history has loaded before the caller uses the
        // chat.
        waitForText(chat, "报表发你了");
        return chat;
    }

    /**
     * Polls for the text; on timeout it rethrows with the activity's view dump, keeping the
     * original error as the cause.
     */
    private static void waitForText(android.app.Activity activity, String text) {
        try {
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not shown:\n" + AppTestSupport.describe(activity), e);
        }
    }
}
