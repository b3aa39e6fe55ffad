/*
 * Walks from the desktop's Me tab into the system settings, then to the push settings and the
 * do-not-disturb screen. settingsFromDesktop opens the desktop through Navigator.openDesktop and
 * clicks the settings row. Each later screen is built from the intent the previous one started.
 * The push switch writes the Setting preferences at once and hides or shows the do-not-disturb
 * row. Enabling do-not-disturb stores the chosen time span.
 */
package hf.iOffice.module.setting.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.hf.iOffice.R;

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
import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.activity.LoginActivity;
import oaserver.OaServer;

/** From the desktop's Me tab to the settings, push is turned off and on, and do-not-disturb is switched on. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        assertEquals(2, AppTestSupport.logIn(app, "zhangwei", "zw123456"));
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * Depth-first search for the first TextView whose text, as a String, equals the given one;
     * unlike the visibility-aware helpers, it matches hidden views too. Returns null when nothing
     * matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the middle of the shown text as a finger would: a row that has no room on the screen takes no tap. */
    static void tapText(Activity activity, String text) {
        // Idling first lets pending layout finish, so the view found has its final position when
        // it is tapped.
        ShadowLooper.idleMainLooper();
        AppTestSupport.tapShown(activity, withText(activity.getWindow().getDecorView(), text));
    }

    /** The desktop that Navigator.openDesktop opens after log-in, with its Me tab's settings row clicked: the intent it starts. */
    static Intent settingsFromDesktop(Application app) {
        // The login activity serves only as the context that Navigator.openDesktop starts the
        // desktop from.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Navigator.openDesktop(login);
        Activity desktop = Robolectric.buildActivity(hf.iOffice.module.login.NewStyleDesktopActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The desktop builds its tabs in posted work; idling makes the settings row exist before
        // it is searched.
        ShadowLooper.idleMainLooper();
        // The label comes from R.string.setting, so the match follows the app's resources rather
        // than a hard-coded text.
        withText(desktop.getWindow().getDecorView(), app.getString(R.string.setting)).performClick();
        return shadowOf(desktop).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pushAndDoNotDisturbAreSetFromTheSettings() {
        Intent next = settingsFromDesktop(app);
        assertEquals(SystemSettingActivity.class.getName(), next.getComponent().getClassName());

        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class, next).setup().get();
        tapText(settings, "推送设置");
        next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PushSettingActivity.class.getName(), next.getComponent().getClassName());

        PushSettingActivity push = Robolectric.buildActivity(PushSettingActivity.class, next).setup().get();
        ToggleButton pushSwitch = push.findViewById(R.id.tb_pushSwitch);
        View disturbRow = push.findViewById(R.id.pushSetting_DonDisturb);
        // Push starts enabled; each click below toggles it and is checked in the stored Setting
        // and in the row's visibility.
        assertTrue(pushSwitch.isChecked());
        pushSwitch.performClick();
        assertFalse(Setting.getInstance(app).getPushSwitch());
        // With push off, the do-not-disturb row is GONE, and it becomes VISIBLE again when push is
        // turned back on.
        assertEquals(View.GONE, disturbRow.getVisibility());
        pushSwitch.performClick();
        assertTrue(Setting.getInstance(app).getPushSwitch());
        assertEquals(View.VISIBLE, disturbRow.getVisibility());
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(push, "勿扰设置");
        next = shadowOf(push).getNextStartedActivity();
        assertEquals(PushSettingDisturbActivity.class.getName(), next.getComponent().getClassName());

        PushSettingDisturbActivity disturb = Robolectric.buildActivity(PushSettingDisturbActivity.class, next).setup().get();
        // The default span from 23:00 to 07:00 is shown before any change.
        assertEquals("23:00", ((TextView) disturb.findViewById(R.id.tv_disturb_start_Time)).getText().toString());
        assertEquals("07:00", ((TextView) disturb.findViewById(R.id.tv_disturb_end_Time)).getText().toString());
        ((TextView) disturb.findViewById(R.id.tv_disturb_end_Time)).setText("06:30");
        // Turning the do-not-disturb switch on saves the span together with the switch state.
        disturb.findViewById(R.id.tb_DisturbSwitch).performClick();
        assertTrue(Setting.getInstance(app).getPushDontDisturbSwitch());
        // A span that crosses midnight is stored as two ranges: 23:00 to 06:30 becomes 23:00–24:00
        // and 00:00–06:30.
        assertArrayEquals(new String[]{"23:00", "24:00", "00:00", "06:30"}, Setting.getInstance(app).getPushDontDisturbTime());
    }
}
