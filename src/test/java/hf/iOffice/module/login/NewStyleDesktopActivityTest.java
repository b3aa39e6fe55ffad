/*
 * Logs in against a local OaServer, calls Navigator.openDesktop from a LoginActivity and builds
 * NewStyleDesktopActivity from the intent that call started. It then checks what the desktop
 * renders. Unlike other setUps, this one leaves SDK initialisation and login to each test, so both
 * steps run there before the desktop opens.
 */
package hf.iOffice.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.hf.iOffice.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.activity.LoginActivity;
import oaserver.OaServer;

/** After log-in, Navigator.openDesktop opens the new desktop, which shows the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class NewStyleDesktopActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void aLoggedInUserReachesTheDesktop() {
        // The SDK is initialised before logIn, the same order the other tests' setUp uses.
        SDKManager.Companion.getInstance2().initOnce();
        assertEquals(2, AppTestSupport.logIn(app, "zhangwei", "zw123456"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Navigator.openDesktop(login);
        // openDesktop starts the desktop from the login activity, so the intent is read from that
        // activity's shadow.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(NewStyleDesktopActivity.class.getName(), next.getComponent().getClassName());
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class, next).setup().get();
        // The main looper is idled so that posted loading has filled in the user's name before the
        // texts are collected.
        ShadowLooper.idleMainLooper();
        assertTrue(AppTestSupport.visibleTexts(desktop.getWindow().getDecorView()).contains("张伟"));
    }

    /** The desktop on a phone: the pager fills the screen between the title bar and the bottom tabs, which carry their labels. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneThePagerFillsTheScreenAboveTheLabelledTabs() {
        SDKManager.Companion.getInstance2().initOnce();
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Navigator.openDesktop(login);
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // Taller than half the window means the pager takes the middle of the screen. On a 640dp
        // window that is more than 320dp.
        assertTrue(desktop.viewPager.getHeight() > desktop.getWindow().getDecorView().getHeight() / 2);
        // All three tab labels must be shown inside the tab layout, not just present somewhere in
        // the window.
        assertTrue(AppTestSupport.visibleTexts(desktop.findViewById(R.id.loTabLayout)).containsAll(Arrays.asList("待办", "办公", "我的")));
    }
}
