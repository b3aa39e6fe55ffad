/*
 * Checks that under client style 3 the desktop's message tab lists the server's message classes.
 * Clicking a class opens MessageAllActivity, and listing its messages leaves none unread on the
 * server. setUp puts Style 3 into the server's login settings before logging in with settings, so
 * the login carries the style. laidOut() measures and lays out a RecyclerView so that its rows
 * exist as child views.
 */
package hf.iOffice.module.main.v3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.message.fragment.NotificationFragment2;
import hf.iOffice.AppTestSupport;
import hf.iOffice.deprecated.v65.activity.DesktopActivityTest;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.appmessage.v3.activity.MessageAllActivity;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import hf.iOffice.module.login.activity.LoginActivity;
import oaserver.OaServer;
import oaserver.Store;

/** In the special style (client style 3) the message tab lists the server's message classes; a class opens its messages, which then count as read. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageFragmentTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // Style must be set before the login below, because the login is what brings the settings
        // to the app.
        server.store.loginSettings.put("Style", 3);
        DesktopActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    private static RecyclerView laidOut(RecyclerView rows) {
        // measure(0, 0) is UNSPECIFIED in both directions. Laying out at a fixed 1080x1920 px then
        // makes the adapter bind rows, so getChildAt(0) is not null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    @Test
    public void aMessageClassOpensItsMessages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Navigator.openDesktop(login);
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The message tab is the fragment at the desktop's message page index.
        SystemMessageFragment tab = (SystemMessageFragment) desktop.fragments.get(desktop.getMsgPageIndex());
        RecyclerView classes = tab.getView().findViewById(R.id.recyclerView);
        // The server is expected to offer exactly one message class.
        AppTestSupport.waitFor(() -> classes.getAdapter().getItemCount() == 1);
        // The collected texts are passed as the assert message, so a failure shows what was on
        // screen.
        assertTrue(AppTestSupport.visibleTexts(laidOut(classes)).toString(), AppTestSupport.visibleTexts(classes).contains("系统消息"));

        // Child 0 is the only class row.
        laidOut(classes).getChildAt(0).performClick();
        Intent next = shadowOf(desktop).getNextStartedActivity();
        assertEquals(MessageAllActivity.class.getName(), next.getComponent().getClassName());
        MessageAllActivity messages = Robolectric.buildActivity(MessageAllActivity.class, next).setup().get();
        NotificationFragment2 list = (NotificationFragment2) messages.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        // At least two messages must load before their texts are checked.
        AppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        assertTrue(AppTestSupport.visibleTexts(laidOut(rows)).toString(), AppTestSupport.visibleTexts(rows).contains("您的登录密码将于 7 天后到期，请及时修改。"));
        // Boolean.TRUE.equals counts a missing or null IsRead as unread, so every message for
        // employee 2 must be explicitly marked read.
        assertEquals(0, server.store.select("AppMessages", Store.eq("EmpId", 2).and(m -> !Boolean.TRUE.equals(m.get("IsRead")))).size());
    }
}
