/*
 * Checks the settings screen against a local OaServer with the user logged in. The first test
 * seeds a newer app release and reaches SettingListActivity from the new-style desktop's last tab.
 * It waits for the update dot, accepts the update dialog and expects a DownloadService start, then
 * follows 关于 into AboutActivity and its licence list. The second test writes a file into the
 * attachment folder, clears the cache and checks both the file and the toast. It then confirms
 * data synchronisation and expects DataSynchronizationService to start with resynchronization set.
 * Started intents are read from Robolectric's queues in order, skipping those of other classes.
 */
package hf.iOffice.deprecated.v65.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.hf.iOffice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.constants.AppConstants;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import hf.iOffice.module.setting.activity.AboutActivity;
import hf.iOffice.module.setting.v3.LicenseInfoActivity;
import hf.iOffice.service.DataSynchronizationService;
import hf.iOffice.service.DownloadService;
import oaserver.OaServer;
import oaserver.Store;

/** The settings list (the legacy desktop's 设置, the desktop's 我 tab's 更多设置) marks and offers the server's newer release, and its 关于 shows the app and the server's licence. */
@RunWith(RobolectricTestRunner.class)
public class SettingListActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // Asserting the log-in result stops the test in setUp if log-in fails, not later inside a
        // screen.
        assertEquals(2, AppTestSupport.logIn(app, "zhangwei", "zw123456"));
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void aNewerReleaseIsMarkedAndOfferedAndAboutShowsTheLicence() {
        // Version 99.0.0 is above the 1.0 that About shows for the app, so the release counts as
        // newer. Its file name is what the download intent must carry, and its message is how the
        // offer dialog is recognised.
        server.store.insert("AppReleases", Store.row("ClientCode", "3", "Version", "99.0.0", "FileName", "iOffice-99.0.0.apk",
                "FileUrl", "http://127.0.0.1:" + server.port() + "/download/iOffice-99.0.0.apk", "FileSize", 2048,
                "Message", "修复了若干问题", "Status", 1));
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        // Moves to the last page; idling the main looper lets the switch finish before the
        // fragment's views are searched.
        desktop.viewPager.setCurrentItem(desktop.fragments.size() - 1);
        ShadowLooper.idleMainLooper();
        FlowFeeLoanAddUpActivityTest.viewWithText(desktop.fragments.get(desktop.fragments.size() - 1).getView(), "更多设置").performClick();
        Intent opened = shadowOf(desktop).getNextStartedActivity();
        // The desktop may start other activities first, so intents are taken from the queue until
        // the settings one comes up.
        while (!SettingListActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(desktop).getNextStartedActivity();
        }
        SettingListActivity settings = Robolectric.buildActivity(SettingListActivity.class, opened).setup().get();
        // The red dot appears only after the release check has answered, so the test waits for it
        // before tapping the update entry.
        AppTestSupport.waitFor(() -> settings.findViewById(R.id.ivRedDot).getVisibility() == View.VISIBLE);

        settings.findViewById(R.id.txtCheckUpdate).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && AppTestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("修复了若干问题"));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive button's handler run and start its service.
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(settings).getNextStartedService();
        // Other services may start first; the loop skips them until the download service's intent.
        while (!DownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(settings).getNextStartedService();
        }
        assertEquals("iOffice-99.0.0.apk", download.getStringExtra("name"));

        settings.findViewById(R.id.txtAbout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        while (!AboutActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(settings).getNextStartedActivity();
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // The screen's description is the failure message, showing what About displayed in place
        // of the version line.
        assertTrue(AppTestSupport.describe(about), AppTestSupport.visibleTexts(about.getWindow().getDecorView()).contains("1.0版"));
        shadowOf(about).clickMenuItem(R.id.action_licenseInfos);
        next = shadowOf(about).getNextStartedActivity();
        while (!LicenseInfoActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(about).getNextStartedActivity();
        }
        LicenseInfoActivity licence = Robolectric.buildActivity(LicenseInfoActivity.class, next).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = licence.findViewById(R.id.recyclerView);
        // The rows load asynchronously, so the test waits for the adapter to report items before
        // laying them out.
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // Robolectric does not lay out this RecyclerView by itself. An explicit measure and a 1080
        // by 1920 layout create the row views, so visibleTexts can find their texts.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertTrue(AppTestSupport.visibleTexts(rows).contains("iOffice移动办公系统"));
        assertTrue(AppTestSupport.visibleTexts(rows).contains("30907"));
    }

    @Test
    public void theCacheIsClearedAndTheDataSynchronisedAgain() throws IOException {
        // AppConstants fixes its folders under the external storage of the first test that loads it.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.SD_CARD_ROOT));
        // A file in the attachment folder, which clearing the cache must delete; three bytes are
        // enough for it to exist.
        File kept = new File(AppConstants.ATTACHMENT_DIR, "纪要.pdf");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), new byte[]{1, 2, 3});
        // Built without an intent; nothing here needs server data.
        SettingListActivity settings = Robolectric.buildActivity(SettingListActivity.class).setup().get();

        settings.findViewById(R.id.txtClearCache).performClick();
        // Clearing finishes within the click: the file is already gone and the success toast
        // already shown when these lines run.
        assertFalse(kept.exists());
        assertEquals(app.getString(R.string.clearCacheSuccessfully), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.txtDataSynchronous).performClick();
        // Synchronisation asks first; the positive button confirms, and idling the looper lets the
        // service start.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent sync = shadowOf(settings).getNextStartedService();
        // Skips services of other classes until the synchronisation one or the end of the queue.
        while (sync != null && !DataSynchronizationService.class.getName().equals(sync.getComponent().getClassName())) {
            sync = shadowOf(settings).getNextStartedService();
        }
        // The intent must request resynchronization; the default false makes a missing extra fail.
        assertTrue(sync.getBooleanExtra("resynchronization", false));
    }
}
