/*
 * Checks which screen the launcher opens for a given stored state: no login, a token with a
 * gesture lock, or a token with the re-login flag set. launch() resolves the manifest's
 * MAIN/LAUNCHER activity and starts FristStartActivity with that intent. It returns the next
 * activity the launcher starts. Stored state is written through LoginInfo and GestureInfo between
 * two launches. The first test also writes a text description and a PNG of the log-in screen under
 * target/.
 */
package hf.iOffice.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import hf.iOffice.AppTestSupport;
import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.GestureInfo;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.login.activity.LoginActivity;
import hf.iOffice.widget.gestureLock.GestureType;
import hf.iOffice.widget.gestureLock.UnlockGesturePasswordActivity;
import oaserver.OaServer;

/**
 * The launcher routes by the stored state. The first test is also the README's start command: it starts
 * the stand-in server, points the app at it through its server-address setting, launches the launcher of the
 * manifest and prints the screen the app shows (target/start-screen.txt, target/start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FristStartActivityTest {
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

    /** The MAIN/LAUNCHER activity of the manifest, launched as the home screen would. */
    private Intent launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // If no activity resolves, intent stays null, so the assertNotNull below fails with its
        // message instead of an index error.
        Intent intent = app.getPackageManager().queryIntentActivities(main, 0).isEmpty() ? null
                : main.setClassName(app, app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        assertNotNull("the manifest names a launcher", intent);
        // The built activity is always FristStartActivity; the resolved class name only travels
        // inside the intent.
        ActivityController<FristStartActivity> start = Robolectric.buildActivity(FristStartActivity.class, intent).setup();
        // This is null when the launcher starts nothing, and the callers then fail on
        // getComponent.
        return shadowOf(start.get()).getNextStartedActivity();
    }

    @Test
    public void aFreshInstallShowsTheLogInScreen() throws Exception {
        // Confirms the manifest's application class is in use, so its start-up code has run before
        // the launcher.
        assertEquals(OaApplication.class, app.getClass());

        Intent next = launch();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The main looper is idled so that posted UI work is done before the screen is described
        // and captured.
        ShadowLooper.idleMainLooper();
        String screen = AppTestSupport.describe(login);
        File png = AppTestSupport.savePng(login, new File("target/start-screen.png"));
        // The text file records the screen, the server URL and the picture path, each on its own
        // line.
        java.nio.file.Files.write(new File("target/start-screen.txt").toPath(),
                (screen + "server: http://127.0.0.1:" + server.port() + "\npicture: " + png.getAbsolutePath() + "\n").getBytes("UTF-8"));
        System.out.println(screen + "picture: " + png.getAbsolutePath());
    }

    @Test
    public void aSecondStartWithATokenAndAGestureLockAsksForTheGesture() {
        // A first launch runs the fresh-start path before any state is saved, so the launch below
        // counts as a second start.
        launch();
        // The eighth argument, false here, is the only value that differs from the next test. With
        // it false, the saved token and lock lead to the gesture screen.
        LoginInfo.getInstance(app).save(app, "token-of-earlier-login", 2, "zhangwei", "张伟", 30907,
                System.currentTimeMillis(), false, "zw123456", false);
        GestureInfo.getInstance(app).saveLock("lock-pattern", GestureInfo.LoginType.GesturePwd, 0);

        Intent next = launch();

        assertEquals(UnlockGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
        // The "gesturepwd" extra tells the gesture screen to go on to the desktop once unlocked.
        assertEquals(GestureType.GESTURE_TO_DESKTOP, next.getSerializableExtra("gesturepwd"));
    }

    @Test
    public void aDemandedReLoginWinsOverTheLock() {
        launch();
        // This is the same state as the previous test, but with the eighth argument true. That
        // flag sends the launcher to LoginActivity even though a gesture lock is saved.
        LoginInfo.getInstance(app).save(app, "token-of-earlier-login", 2, "zhangwei", "张伟", 30907,
                System.currentTimeMillis(), true, "zw123456", false);
        GestureInfo.getInstance(app).saveLock("lock-pattern", GestureInfo.LoginType.GesturePwd, 0);

        Intent next = launch();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
