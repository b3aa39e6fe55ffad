/*
 * Each test resets the app singletons, starts a fresh OaServer and points the app at its port. It
 * then drives LoginViewModel and checks both what the client gets back and the rows held in the
 * server's store. logIn blocks until the login callback sets answer. empId reads EmpID from the
 * first data row, and the tests treat that value as the outcome code. Messages and selection
 * changes reported to the view are collected in lists that the tests poll.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.callback.StateListener;
import app.soap.callback.SoapUtils;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.network.models.settings.FlowKind;
import hf.iOffice.AppTestSupport;
import hf.iOffice.db.sharepreference.LoginInfo;
import oaserver.OaServer;
import oaserver.Store;

/** The log-in's rules: LoginViewModel.login (LoginToiOffice) and the settings after it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginViewModelTest {
    private OaServer server;
    private Application app;
    private LoginViewModel viewModel;
    private final List<String> messages = new ArrayList<>();
    private final List<Boolean> selected = new ArrayList<>();
    /**
     * Holds the latest raw login response, and logIn waits on it.
     */
    private SoapObject answer;

    @Before
    public void setUp() {
        // Singletons are reset first, so settings saved by one test do not leak into the next.
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        viewModel = new LoginViewModel();
        viewModel.setView(new StateListener() {
            @Override
            public void showMessage(String message) {
                messages.add(message);
            }

            @Override
            public void showProgress2() {
            }

            @Override
            public void dismissProgress2() {
            }

            @Override
            public void onSelectedChanged(Boolean select) {
                selected.add(select);
            }
        });
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /** The data/row and the datalist of LoginToiOfficeResult, as LoginActivity.onLoginResponse reads them. */
    private SoapObject logIn(String loginId, String password, String code) {
        // Cleared before each call, so waitFor cannot be satisfied by a previous log-in's answer.
        answer = null;
        viewModel.login(app, loginId, password, code, 0, (method, result) -> answer = result, "", "", "");
        AppTestSupport.waitFor(() -> answer != null);
        return (SoapObject) ((SoapObject) answer.getProperty("LoginToiOfficeResult")).getProperty("datalist");
    }

    private static int empId(SoapObject datalist) {
        // Every outcome, success or failure, is read from the first data row, so even a failed
        // log-in has to return one.
        SoapObject row = (SoapObject) ((SoapObject) datalist.getProperty("data")).getProperty(0);
        return Integer.parseInt(row.getProperty("EmpID").toString());
    }

    @Test
    public void aUserOfTheDataFileLogsInAndGetsASessionAndTheSettings() {
        SoapObject datalist = logIn("zhangwei", "zw123456", "");

        // A positive EmpID marks success, and the returned token has to match exactly one session
        // row for that employee.
        assertEquals(2, empId(datalist));
        String token = SoapUtils.getString(datalist, "TokenId");
        assertFalse(token.isEmpty());
        assertEquals(1, server.store.count("Sessions", Store.eq("TokenId", token).and(Store.eq("EmpId", 2))));

        int version = Integer.parseInt(datalist.getProperty("WebserviceVersion").toString());
        // The settings are saved and LoginInfo is filled by hand before the client settings are
        // fetched.
        viewModel.saveLoginSettings(app, datalist, version);
        LoginInfo.getInstance(app).save(app, token, 2, "zhangwei", "张伟", version, System.currentTimeMillis(), false, "zw123456", false);
        viewModel.fetchClientSettings(app, false);
        // Waits until fetchClientSettings reports a selection change to the view.
        AppTestSupport.waitFor(() -> !selected.isEmpty());

        assertEquals(Boolean.FALSE, selected.get(0));
    }

    @Test
    public void aWrongPasswordGetsTheClientsMessage() {
        SoapObject datalist = logIn("zhangwei", "not-the-password", "");

        // The wrong-password code maps to the user-facing message, and no session row is created.
        assertEquals(-10, empId(datalist));
        assertEquals("用户名或登录密码不正确！", viewModel.getErrorMessage(empId(datalist)));
        assertEquals(0, server.store.count("Sessions", Store.eq("EmpId", 2)));
    }

    @Test
    public void aUserWhoLogsInBySmsGetsACodeAndLogsInWithIt() {
        Map<String, Object> user = server.store.first("Users", Store.eq("LoginId", "zhangwei"));
        // This put changes the stored user, which relies on the store returning its live row.
        user.put("SmsAuth", true);

        // Without a code, the log-in stops at -17.
        assertEquals(-17, empId(logIn("zhangwei", "zw123456", "")));

        viewModel.requestAuthCode(app, "zhangwei");
        AppTestSupport.waitFor(() -> messages.contains("短信已发送！"));
        // The code is read straight from the server's SmsCodes table.
        Map<String, Object> sms = server.store.first("SmsCodes", Store.eq("LoginId", "zhangwei"));
        assertNotNull(sms);

        // Logging in again with that code gives the real EmpID.
        assertEquals(2, empId(logIn("zhangwei", "zw123456", Store.str(sms.get("Code")))));
    }

    @Test
    public void aUserWhoMustChangeThePasswordGetsMinus26WithTheEmpId() {
        server.store.first("Users", Store.eq("LoginId", "lina")).put("MustChangePwd", true);

        SoapObject datalist = logIn("lina", "ln123456", "");

        // Here EmpID carries -26, EmpName holds the employee id "3" as text, and no session row
        // exists.
        assertEquals(-26, empId(datalist));
        SoapObject row = (SoapObject) ((SoapObject) datalist.getProperty("data")).getProperty(0);
        assertEquals("3", row.getProperty("EmpName").toString());
        assertTrue(server.store.table("Sessions").isEmpty());
    }

    /** A flow kind the user took off the desktop stays off when the next log-in stores the kinds again. */
    @Test
    public void aFlowKindTakenOffTheDesktopStaysOffAfterTheNextLogIn() {
        List<FlowKind> kinds = Collections.singletonList(new FlowKind(1, "行政审批", 1, 0));
        viewModel.saveFlowKinds(app, kinds);
        DeskTopShowInfo kind = DeskTopShowInfo.getDeskTopShowInfo(app, "clientFlowKind", "1");
        // The user's choice is simulated by unchecking the stored row and updating it.
        kind.setCheckStates(false);
        DeskTopShowInfo.update(app, kind);

        // Saving the same kinds again must keep the stored check state.
        viewModel.saveFlowKinds(app, kinds);

        assertFalse(DeskTopShowInfo.getDeskTopShowInfo(app, "clientFlowKind", "1").isCheckStates());
    }
}
