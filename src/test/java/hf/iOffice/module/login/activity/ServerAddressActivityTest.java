/*
 * Saves a server address on ServerAddressActivity against a local OaServer, either typed or
 * scanned from a code. setUp deliberately does not point the app at the server, so no address is
 * selected until a test saves one, and a null getSelectedServerAddr means nothing was kept. open()
 * builds the activity and idles the main looper. type() fills the address field and presses save.
 * Results are polled with waitFor because the server check finishes asynchronously.
 */
package hf.iOffice.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.ServerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import hf.iOffice.AppTestSupport;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import oaserver.OaServer;

/** The server address is typed (or scanned) on ServerAddressActivity and kept once the server answers. */
@RunWith(RobolectricTestRunner.class)
public class ServerAddressActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    private ServerAddressActivity open() {
        ServerAddressActivity activity = Robolectric.buildActivity(ServerAddressActivity.class).setup().get();
        // The main looper is idled so that posted start-up work is done before the test types or
        // clicks.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void type(Activity activity, String address) {
        ((EditText) activity.findViewById(R.id.edtServerAddress)).setText(address);
        activity.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void aTypedAddressIsKeptWhenTheServerAnswersAndLogInOpens() {
        ServerAddressActivity activity = open();
        // The address is host:port with no scheme, and it is stored exactly as typed.
        String address = "127.0.0.1:" + server.port();

        type(activity, address);
        AppTestSupport.waitFor(() -> ServerInfo.getSelectedServerAddr(app) != null);

        assertEquals(address, ServerInfo.getSelectedServerAddr(app).getServerAddr());
        assertEquals(address, LoginInfo.getInstance(app).getServerAddress());
        // The system name is expected to come from the server's answer once the address is
        // accepted.
        assertEquals("iOffice移动办公系统", ServiceSetting.getSystemName(app));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Reopening the screen must show the kept address.
        ServerAddressActivity again = open();
        assertTrue(AppTestSupport.visibleTexts(again.getWindow().getDecorView()).contains(address));
    }

    @Test
    public void anAddressWhereNoServerAnswersIsNotKept() {
        ServerAddressActivity activity = open();
        // The port is read before the server stops, so the typed address names a port where
        // nothing listens.
        int port = server.port();
        server.stop();

        type(activity, "127.0.0.1:" + port);
        // The wait ends on any toast; the assert below then checks that it is the connection-error
        // text.
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("连接出错，请检查服务器地址是否正确！", ShadowToast.getTextOfLatestToast());
        assertNull(ServerInfo.getSelectedServerAddr(app));
        // A new server is started so that tearDown still has a running server to stop.
        server = OaServer.start(0);
    }

    @Test
    public void aServerCodeScannedFromTheMenuIsKeptLikeATypedAddress() {
        ServerAddressActivity activity = open();
        Intent scan = new Intent().putExtra("SCAN_RESULT",
                "{\"address\":\"127.0.0.1\",\"port\":\"" + server.port() + "\",\"type\":1}");

        // Camera permission is granted up front, so the scan entry goes straight to the scanner
        // without asking.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(activity).clickMenuItem(R.id.action_scan);
        ShadowLooper.idleMainLooper();
        // The scan menu item shows an action sheet under this tag, and its scan entry starts the
        // scanner for a result.
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ActionSheetDialogFragment");
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.viewWithText(sheet.requireView(), "扫码").performClick();
        // The scan JSON is fed back as the scanner's RESULT_OK result, using the intent the
        // activity actually started.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, scan);
        AppTestSupport.waitFor(() -> ServerInfo.getSelectedServerAddr(app) != null);

        assertEquals("127.0.0.1:" + server.port(), ServerInfo.getSelectedServerAddr(app).getServerAddr());
    }
}
