/*
 * Runs the gesture-lock flow under Robolectric against a local OaServer. Each test logs in, then
 * setGestureLockInSettings picks the gesture option in SecurityActivity's dialog and draws PATTERN
 * twice in CreateGesturePasswordActivity. It hands that activity's result back to the settings
 * screen and waits until the server's Users row records the choice. The tests then open
 * UnlockGesturePasswordActivity and draw touch sequences over its LockPatternView. draw can only
 * be called after an activity's setup, because it needs the view's laid-out size.
 */
package hf.iOffice.widget.gestureLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.hf.iOffice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import hf.iOffice.AppTestSupport;
import hf.iOffice.db.sharepreference.GestureInfo;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.activity.LoginActivity;
import hf.iOffice.module.setting.activity.SecurityActivity;
import oaserver.OaServer;
import oaserver.Store;

/** A gesture lock is chosen in the security settings, drawn twice, and then asked for to unlock the app. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    /** Top row, then down the right side: cells (0,0) (0,1) (0,2) (1,2) (2,2). */
    private static final int[][] PATTERN = {{0, 0}, {0, 1}, {0, 2}, {1, 2}, {2, 2}};
    /**
     * Down the left column, then along the bottom row: it shares only the start cell with PATTERN,
     * so every drawing of it is a wrong attempt.
     */
    private static final int[][] OTHER = {{0, 0}, {1, 0}, {2, 0}, {2, 1}};
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        // Port 0 is passed and the real port is read back with port(), so the app is pointed at
        // whatever port the server ends up on.
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // The 2 returned here is the EmpId whose Users row setGestureLockInSettings later polls
        // for the new login type.
        assertEquals(2, AppTestSupport.logIn(app, "zhangwei", "zw123456"));
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /** A finger drawn through the cells' centres, as LockPatternView lays them out. */
    private static void draw(LockPatternView view, int[][] cells) {
        // The cell side is a third of the shorter side. The column (cells[i][1]) gives x and the
        // row (cells[i][0]) gives y, each offset to the cell's centre. For example, a 300 px view
        // with no padding gives cells of 100, so cell (1,2) is touched at x = 250, y = 150.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = view.getPaddingLeft() + cell * cells[i][1] + cell / 2;
            float y = view.getPaddingTop() + cell * cells[i][0] + cell / 2;
            // All events share down time t and have rising event times t + i. The first point is
            // ACTION_DOWN and the later ones are ACTION_MOVE, so the view sees one continuous
            // stroke.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                // The stroke ends with ACTION_UP at the last cell, one tick after its move;
                // without it the pattern is never completed.
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs the work the view posted on completion, such as a text change or finish, before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static LockPatternView lockView(android.app.Activity activity) {
        return activity.findViewById(R.id.gesturepwd_unlock_lockview);
    }

    private UnlockGesturePasswordActivity unlockScreen() {
        Intent intent = new Intent(app, UnlockGesturePasswordActivity.class).putExtra("gesturepwd", GestureType.GESTURE_TO_DESKTOP);
        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return unlock;
    }

    private void setGestureLockInSettings() {
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        // Tapping the 验证方式 row opens the dialog that lists the verification methods.
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(security, "验证方式");
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 is taken to be the gesture option, so this depends on the dialog's item order.
        shadowOf(choose).clickOnItem(2);
        Intent create = shadowOf(security).getNextStartedActivityForResult().intent;
        assertEquals(CreateGesturePasswordActivity.class.getName(), create.getComponent().getClassName());

        CreateGesturePasswordActivity creating = Robolectric.buildActivity(CreateGesturePasswordActivity.class, create).setup().get();
        ShadowLooper.idleMainLooper();
        // After the first drawing the screen only asks for the pattern again. The stroke is stored
        // but not yet accepted.
        draw(lockView(creating), PATTERN);
        assertEquals("请再次绘制手势密码", ((TextView) creating.findViewById(R.id.gesturepwd_unlock_text)).getText().toString());
        // The second, identical drawing finishes the activity with result code 2.
        draw(lockView(creating), PATTERN);
        assertTrue(creating.isFinishing());
        assertEquals(2, shadowOf(creating).getResultCode());

        // Robolectric does not deliver activity results by itself, so the recorded intent and
        // result code are handed back to the settings screen here, with no data.
        shadowOf(security).receiveResult(create, shadowOf(creating).getResultCode(), null);
        // Polls until the settings screen has saved the choice on the server, seen as LoginType 3
        // on the user's row.
        AppTestSupport.waitFor(() -> Store.intOf(server.store.first("Users", Store.eq("EmpId", 2)).get("LoginType")) == 3);
        assertEquals("手势密码", ((TextView) security.findViewById(R.id.txtCheckType)).getText().toString());
    }

    @Test
    public void aGestureChosenInTheSettingsUnlocksTheApp() {
        setGestureLockInSettings();
        assertEquals(GestureInfo.LoginType.GesturePwd, GestureInfo.getInstance(app).getLockType());

        UnlockGesturePasswordActivity unlock = unlockScreen();
        draw(lockView(unlock), OTHER);
        // One wrong drawing leaves the screen open, and its text reports 4 tries left.
        assertEquals("密码错误，还可以再输入4次", ((TextView) unlock.findViewById(R.id.gesturepwd_unlock_text)).getText().toString());
        assertFalse(unlock.isFinishing());

        draw(lockView(unlock), PATTERN);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void fiveWrongGesturesDropTheLockAndGoBackToLogIn() {
        setGestureLockInSettings();
        UnlockGesturePasswordActivity unlock = unlockScreen();

        // The wrong pattern is drawn MAX_WRONG_ATTEMPTS times. After the last one, the screen
        // starts LoginActivity and the stored lock becomes an empty string.
        for (int i = 0; i < PatternUtils.MAX_WRONG_ATTEMPTS; i++) {
            draw(lockView(unlock), OTHER);
        }

        assertEquals(LoginActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", GestureInfo.getInstance(app).getLock());
    }
}
