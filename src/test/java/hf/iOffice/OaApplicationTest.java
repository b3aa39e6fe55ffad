package hf.iOffice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.binding5.BindingComponent;
import hf.iOffice.helper.NotificationChannels;

/** J01: the Application named in the manifest is created and its onCreate runs whole. */
@RunWith(RobolectricTestRunner.class)
public class OaApplicationTest {

    @Test
    public void theManifestsApplicationStartsTheAppsServices() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof OaApplication);
        assertSame(app, OaApplication.getInstance());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel(NotificationChannels.UPDATE_CHANNEL_ID));
        assertNotNull(notifications.getNotificationChannel(NotificationChannels.SYNC_CHANNEL_ID));
        assertNotNull(notifications.getNotificationChannel(NotificationChannels.PUSH_CHANNEL_ID));
        assertTrue(DataBindingUtil.getDefaultComponent() instanceof BindingComponent);
        assertNotNull(ARouter.getInstance().build("/app/login"));
    }
}
