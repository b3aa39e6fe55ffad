/*
 * Covers two guards around logging in: the signature check LoginActivity makes when it starts, and
 * what an ApiClient SOAP call does when the server rejects the stored token. setUp points the app
 * at a local OaServer but logs nobody in. Each test writes the state it needs itself.
 */
package hf.iOffice.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.hf.iOffice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import hf.iOffice.AppTestSupport;
import hf.iOffice.db.sharepreference.LoginInfo;
import oaserver.OaServer;
import oaserver.Store;

/** The checks LoginActivity makes before it lets a user log in, and the way back to it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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

    /**
     * The platform reports no certificate with the expected SHA-1 for this package, so LoginActivity refuses:
     * it says so and leaves the log-in button disabled.
     */
    @Test
    public void withoutTheExpectedApkSignatureLogInIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The main looper is idled so that the toast and the button state, set by posted work, are
        // in place before the asserts.
        ShadowLooper.idleMainLooper();

        assertEquals("App证书校验失败，请到手机自带的应用市场重新下载App", ShadowToast.getTextOfLatestToast());
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
    }

    /** A SOAP call with a token the server no longer knows clears the token and goes back to the log-in screen. */
    @Test
    public void anExpiredTokenSendsTheUserBackToLogIn() {
        // The server knows only token-2 for employee 2. The token saved below is different, so the
        // server rejects the call.
        server.store.insert("Sessions", Store.row("TokenId", "token-2", "EmpId", 2, "LoginId", "zhangwei"));
        LoginInfo.getInstance(app).save(app, "expired-token", 2, "zhangwei", "张伟", 30907, System.currentTimeMillis(), false, "zw123456", false);
        // A one-element array lets the anonymous callback set a flag from inside, since a captured
        // local must be effectively final.
        final boolean[] answered = {false};

        // Empty name and value arrays send the call with no parameters.
        ApiClient.request(app, new String[]{}, new String[]{}, "GetTodoSummary", new SoapCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(SOAP_STATE state) {
                answered[0] = true;
            }

            @Override
            public void onTimeout() {
                answered[0] = true;
            }

            @Override
            public void onResponse(SoapObject rs) {
                answered[0] = true;
            }
        });
        // The wait ends either when the token is cleared or when any callback fires. The assert
        // below then requires the token to be cleared.
        AppTestSupport.waitFor(() -> LoginInfo.getInstance(app).getTokenId().isEmpty() || answered[0]);

        assertTrue(LoginInfo.getInstance(app).getTokenId().isEmpty());
        // The return to log-in is started from the application context, so it is read from the
        // application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
