/*
 * Two Robolectric tests check the application that the manifest names. The first only reads what
 * its start left behind: the instance, the three notification channels, the binding component and
 * the router. The second resets the singletons, starts a local OaServer and points the app at it.
 * It then lets a background thread die of an exception and checks that a CrashReportService start
 * was queued. Finally it runs that service by hand and waits until the server holds one report
 * that contains the exception's message.
 */
package hf.iOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.binding5.BindingComponent;
import hf.iOffice.helper.NotificationChannels;
import hf.iOffice.service.CrashReportService;
import oaserver.OaServer;

/** The Application named in the manifest is created and its onCreate runs whole. A crash is written and sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class OaApplicationTest {

    @Test
    public void theManifestsApplicationStartsTheAppsServices() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof OaApplication);
        assertSame(app, OaApplication.getInstance());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotificationChannel returns null for a channel that was never created, so each of
        // these checks proves the start reached the channel set-up.
        assertNotNull(notifications.getNotificationChannel(NotificationChannels.UPDATE_CHANNEL_ID));
        assertNotNull(notifications.getNotificationChannel(NotificationChannels.SYNC_CHANNEL_ID));
        assertNotNull(notifications.getNotificationChannel(NotificationChannels.PUSH_CHANNEL_ID));
        assertTrue(DataBindingUtil.getDefaultComponent() instanceof BindingComponent);
        assertNotNull(ARouter.getInstance().build("/app/login"));
    }

    @Test
    public void anUncaughtExceptionIsWrittenAndSentToTheServer() throws Exception {
        // Done before the server address is set, so LoginInfo and the other singletons belong to
        // this test's application and not to the previous one's.
        AppTestSupport.resetSingletons();
        // Port 0 leaves the choice of port open; the port actually used is read back through
        // server.port().
        OaServer server = OaServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("报表汇总时出错");
            });
            crashing.start();
            // join waits until the thread has died and its uncaught-exception handling has run, so
            // the service start is already recorded when the next line reads it.
            crashing.join();
            // Robolectric only records started services and does not run them; this takes the
            // first one recorded.
            Intent report = Shadows.shadowOf(app).getNextStartedService();
            assertEquals(CrashReportService.class.getName(), report.getComponent().getClassName());
            // create and then startCommand run the service's onCreate and onStartCommand in the
            // order the system would.
            Robolectric.buildService(CrashReportService.class, report).create().startCommand(0, 1);
            // The report is sent asynchronously, so the main looper is run until exactly one row
            // exists, for at most 15 seconds.
            AppTestSupport.waitFor(() -> server.store.count("CrashReports", r -> true) == 1);
            assertTrue(String.valueOf(server.store.first("CrashReports", r -> true).get("Report")).contains("报表汇总时出错"));
        } finally {
            server.stop();
        }
    }
}
