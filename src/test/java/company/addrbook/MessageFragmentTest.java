/*
 * Tests the new desktop's message tab against a local OaServer. Each test goes from a built
 * LoginActivity through Navigator.openDesktop to NewStyleDesktopActivity. It takes the
 * MessageFragment at getMsgPageIndex and reads its ListView, the first child of the fragment's
 * view. Rows are NotificationItem entries grouped by message type, checked through the adapter's
 * items and through row views inflated from it. The server store shows which messages have been
 * delivered.
 */
package company.addrbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.NotificationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.appmessage.v2.activity.SysMessageActivity;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import hf.iOffice.module.login.activity.LoginActivity;
import model.NotificationItem;
import oaserver.OaServer;
import oaserver.Store;

/** The new desktop's message tab shows the app messages the server has for the user; the system row opens them. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // The login must resolve to employee id 2, the id the seeded and inserted messages belong
        // to.
        assertEquals(2, AppTestSupport.logIn(app, "zhangwei", "zw123456"));
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void theMessageTabShowsTheServersMessagesAndOpensThem() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Navigator.openDesktop(login);
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        MessageFragment tab = (MessageFragment) desktop.fragments.get(desktop.getMsgPageIndex());
        ListView list = (ListView) ((ViewGroup) tab.getView()).getChildAt(0);
        // A single row, because both seeded messages are system ones.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);

        // Both system messages of data.json fall in the system row, which shows the newest one and counts two unread.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("您的登录密码将于 7 天后到期，请及时修改。", ((TextView) row.findViewById(R.id.txtContent)).getText().toString());
        assertEquals(2, ((NotificationItem) list.getAdapter().getItem(0)).getUnreadCount());

        row.findViewById(R.id.contentView).performClick();
        Intent next = shadowOf(desktop).getNextStartedActivity();
        assertEquals(SysMessageActivity.class.getName(), next.getComponent().getClassName());
        SysMessageActivity inbox = Robolectric.buildActivity(SysMessageActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> inbox.recyclerView.getAdapter().getItemCount() == 2);
        // The RecyclerView is measured and laid out by hand in a 1080x1920 box, so its rows are
        // bound and their text can be read.
        inbox.recyclerView.measure(0, 0);
        inbox.recyclerView.layout(0, 0, 1080, 1920);
        assertTrue(AppTestSupport.visibleTexts(inbox.recyclerView).toString(),
                AppTestSupport.visibleTexts(inbox.recyclerView).contains("本周六 22:00 至 24:00 系统维护，期间暂停服务。"));
    }

    @Test
    public void theFlowRowCountsTheServersFlowsAndStaysWhileTheSystemRowIsDeleted() {
        // Inserted before the desktop loads, so the first fetch brings a flow message next to the
        // system ones; the flow row is expected at index 0.
        server.store.insert("AppMessages", Store.row("ID", 3, "EmpId", 2, "Type", 1, "Mode", "wmFlowDoc", "ModeID", "12",
                "Title", "请假申请", "Content", "王强的请假申请待您审批", "CDate", "2024-05-08 10:00:00", "IsRead", false, "Delivered", false));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Navigator.openDesktop(login);
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        MessageFragment tab = (MessageFragment) desktop.fragments.get(desktop.getMsgPageIndex());
        ListView list = (ListView) ((ViewGroup) tab.getView()).getChildAt(0);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        NotificationItem flows = (NotificationItem) list.getAdapter().getItem(0);
        assertEquals(NotificationInfo.NotificationType.NotiTypeFlow, flows.getType());
        assertEquals(1, flows.getUnreadCount());

        // The flow row refuses deletion with a toast, and the count stays at two.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnDelete).performClick();
        assertEquals("流程不能删除", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        // Deleting the system row at index 1 succeeds and leaves one row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnDelete).performClick();
        assertEquals(1, list.getAdapter().getCount());

        // The system messages were deleted on the device: the next answer, with nothing new, brings no system row back.
        tab.onResume();
        // Waits until the server's store has all three messages flagged as delivered.
        AppTestSupport.waitFor(() -> server.store.select("AppMessages", Store.eq("Delivered", true)).size() == 3);
        // Runs pending main-thread work, so the list has applied the answer before it is counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(NotificationInfo.NotificationType.NotiTypeFlow, ((NotificationItem) list.getAdapter().getItem(0)).getType());
    }
}
