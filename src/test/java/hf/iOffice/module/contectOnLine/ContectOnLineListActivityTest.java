/*
 * Checks the desktop's 在线对话 tile against a local OA server. A chat message from employee 3 to
 * employee 2 is put in the store. Clicking the tile through DesktopViewModel opens
 * ContectOnLineListActivity, which lists the sender and the message text. Tapping a row opens
 * ContactOnLineActivity for that sender, and the message shows in the conversation.
 */
package hf.iOffice.module.contectOnLine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.notification.DesktopViewModel;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;
import oaserver.Store;

/** The desktop's 在线对话 tile lists the people the user has talked with; a row opens the conversation. */
@RunWith(RobolectricTestRunner.class)
public class ContectOnLineListActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // The login here sets no Style, unlike the flow tests.
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void theDesktopTileListsWhoTalkedAndOpensTheConversation() {
        // The message goes from employee 3 (李娜) to employee 2, the id the other tests use for
        // zhangwei, so it belongs to the logged-in user's conversations.
        server.store.insert("ChatMessages", Store.row("ID", server.store.nextId("ChatMessages", "ID"), "SendEmpID", 3,
                "SendName", "李娜", "ReceiveEmpID", 2, "ReceiveEmpName", "张伟", "Content", "下午开会吗", "sdate", "2026-12-15 09:30:00",
                "messageType", 0, "name", "", "ImageByte", ""));
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        // The view model is given a single tile, so index 0 on the next lines is that tile.
        DesktopViewModel menu = new DesktopViewModel();
        menu.getMMenuItems().add(new DeskTopShowInfo("ShowComtactOnLine", "", "在线对话", true, true));
        menu.onMenuItemClick(desktop, 0);
        Intent next = shadowOf(desktop).getNextStartedActivity();
        assertEquals(ContectOnLineListActivity.class.getName(), next.getComponent().getClassName());

        ContectOnLineListActivity list = Robolectric.buildActivity(ContectOnLineListActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("李娜"));
        assertTrue(AppTestSupport.describe(list), AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("下午开会吗"));

        // Position 1 is the row whose tap passes sender 3, as the next assertion confirms.
        list.listView.performItemClick(null, 1, 1);
        Intent chat = shadowOf(list).getNextStartedActivity();
        // The started chat carries the sender's id as iSendChatID.
        assertEquals(3, chat.getIntExtra("iSendChatID", 0));
        ContactOnLineActivity conversation = Robolectric.buildActivity(ContactOnLineActivity.class, chat).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(conversation.getWindow().getDecorView()).contains("下午开会吗"));
    }
}
