/*
 * Drives the settings screens in Robolectric against a local OaServer. Each test starts from
 * cleared singletons, a fresh server and a login that takes in the server's login settings. It
 * builds the settings activity from the intent the desktop would send, taps a row by its text and
 * checks which screen is started next. The first test also reads the stored text-size choice
 * before and after tapping the largest option. The second sets the login Style to 3 and logs in
 * again, so the desktop's intent names the v3 settings screen.
 */
package hf.iOffice.module.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.hf.iOffice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import hf.iOffice.AppTestSupport;
import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.deprecated.v65.activity.DesktopActivityTest;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;

/** From the desktop's Me tab to the settings (the server shows the text-size row), the text size is set to the largest and the desktop opens again with it; under client style 3 the v3 settings list their rows. */
@RunWith(RobolectricTestRunner.class)
public class TextSizeActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        // Singletons are reset before anything else, so state that app singletons held in an
        // earlier test of the same run does not carry into this one.
        AppTestSupport.resetSingletons();
        // The server is started on port 0 and then asked for server.port(), so the app is pointed
        // at the port the server actually got.
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        DesktopActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theLargestTextSizeIsKeptAndTheDesktopOpensAgain() {
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class,
                PushSettingActivityTest.settingsFromDesktop(app)).setup().get();
        PushSettingActivityTest.tapText(settings, "字体大小");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(TextSizeActivity.class.getName(), next.getComponent().getClassName());

        TextSizeActivity textSize = Robolectric.buildActivity(TextSizeActivity.class, next).setup().get();
        // The stored choice is checked as medium before the tap, so the later assertion shows that
        // the change came from tapping 特大.
        assertEquals(Setting.TextSizeType.TextSize_Theme_Medium, Setting.getInstance(app).getTextSizeType());
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(textSize, "特大");
        assertEquals(Setting.TextSizeType.TextSize_Theme_More_Large, Setting.getInstance(app).getTextSizeType());
        // Both sides are float pixel sizes, so they are compared with a 0.01 tolerance.
        assertEquals(app.getResources().getDimension(R.dimen.large), ((TextView) textSize.findViewById(R.id.textSize_note1)).getTextSize(), 0.01f);

        // A RoboMenuItem with android.R.id.home plays the action bar's Up arrow, and leaving this
        // way must start NewStyleDesktopActivity.
        textSize.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(NewStyleDesktopActivity.class.getName(), shadowOf(textSize).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void underStyle3TheSettingsListTheirRowsAndOpenThem() {
        server.store.loginSettings.put("Style", 3);
        // The second login picks up Style 3. The desktop's intent must then name the v3
        // SystemSettingActivity, not the one in this package.
        DesktopActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
        Intent next = PushSettingActivityTest.settingsFromDesktop(app);
        assertEquals(hf.iOffice.module.setting.activity.v3.SystemSettingActivity.class.getName(), next.getComponent().getClassName());
        android.app.Activity settings = Robolectric.buildActivity(hf.iOffice.module.setting.activity.v3.SystemSettingActivity.class, next).setup().get();
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(settings, "服务器关联");
        assertEquals(ServerAssociateActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
