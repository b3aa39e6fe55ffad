/*
 * Opens the public-service menu as the desktop does, checks that its first tile shows an unread
 * count from the server, then checks that tapping it starts the notification list. The show-state
 * flag and a pending Notice row are both set before the menu is built.
 */
package hf.iOffice.module.publicService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.DeskTopShowDao;
import hf.iOffice.AppTestSupport;
import hf.iOffice.deprecated.v65.activity.NotificationActivity;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** The desktop's public-service tile (Navigator.startActivityOfClass, as DesktopViewModel dispatches ShowPublicService) opens the menu, whose notification tile carries the unread count. */
@RunWith(RobolectricTestRunner.class)
public class PublicServiceMenuActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void theMenuShowsTheUnreadNoticesAndOpensThem() {
        // the server's IsShowNotifaction, as LoginActivity stores it through LoginViewModel.saveLoginSettings
        DeskTopShowDao.updateShowStates(app, "ShowNotifaction", 1);
        server.store.insert("Todos", Store.row("EmpId", 2, "Kind", "Notice", "Key1", 1));
        FragmentActivity desktop = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.INSTANCE.startActivityOfClass(desktop, PublicServiceMenuActivity.class);
        Intent next = shadowOf(desktop).getNextStartedActivity();
        PublicServiceMenuActivity menu = Robolectric.buildActivity(PublicServiceMenuActivity.class, next).setup().get();
        // "1".equals is used so a badge text that is still null counts as not ready rather than
        // throwing.
        AppTestSupport.waitFor(() -> "1".equals(menu.menuItems.get(0).getBadgeText()));
        assertTrue(AppTestSupport.describe(menu), AppTestSupport.visibleTexts(menu.getWindow().getDecorView()).contains("1"));
        android.widget.GridView grid = menu.findViewById(com.hf.iOffice.R.id.desklist);
        // The view argument is null, so only position 0 and id 0 reach the item listener.
        grid.performItemClick(null, 0, 0);
        // NotificationActivity here is the class imported from the deprecated v65 package, not the
        // v2 list.
        assertEquals(NotificationActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
