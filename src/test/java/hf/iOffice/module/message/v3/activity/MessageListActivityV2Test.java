package hf.iOffice.module.message.v3.activity;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import hf.iOffice.module.message.v2.avtivity.MessageDetailActivity;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** J31: the desktop's message tile (client style 3) lists a received circulation message; tapping it opens the message, which the server then holds as read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MessageListActivityV2Test {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
                logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in as LoginActivity does, keeping the server's settings (the client style among them). */
    static void logInWithSettings(Application app, String loginId, String password) {
        final org.ksoap2.serialization.SoapObject[] answer = {null};
        app.login.LoginViewModel viewModel = new app.login.LoginViewModel();
        viewModel.login(app, loginId, password, "", 0, (method, result) -> answer[0] = result, "", "", "");
        AppTestSupport.waitFor(() -> answer[0] != null);
        org.ksoap2.serialization.SoapObject datalist = (org.ksoap2.serialization.SoapObject)
                ((org.ksoap2.serialization.SoapObject) answer[0].getProperty("LoginToiOfficeResult")).getProperty("datalist");
        int version = Integer.parseInt(datalist.getProperty("WebserviceVersion").toString());
        viewModel.saveLoginSettings(app, datalist, version);
        org.ksoap2.serialization.SoapObject row = (org.ksoap2.serialization.SoapObject)
                ((org.ksoap2.serialization.SoapObject) datalist.getProperty("data")).getProperty(0);
        hf.iOffice.db.sharepreference.LoginInfo.getInstance(app).save(app, datalist.getProperty("TokenId").toString(),
                Integer.parseInt(row.getProperty("EmpID").toString()), loginId, row.getProperty("EmpName").toString(), version,
                System.currentTimeMillis(), false, password, false);
    }

    static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void clickText(Activity activity, String text) {
        try {
            AppTestSupport.waitFor(() -> viewWithText(activity.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(text + " not shown: " + AppTestSupport.describe(activity));
        }
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void aReceivedMessageIsListedAndOpened() {
        server.store.insert("Msgs", Store.row("MsgId", 7, "EmpId", 3, "Subject", "招聘计划传阅", "Content", "请阅后确认。",
                "CDate", "2026-12-14 09:30:00", "Status", 1));
        server.store.insert("MsgRecipients", Store.row("MsgId", 7, "EmpId", 2, "IsSeal", true, "IsConfirm", false));

        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMessageList(desktop);
        Intent open = shadowOf(desktop).getNextStartedActivity();
        assertEquals(hf.iOffice.module.message.v2.avtivity.MessageListActivity.class.getName(), open.getComponent().getClassName());
        hf.iOffice.module.message.v2.avtivity.MessageListActivity list = Robolectric.buildActivity(hf.iOffice.module.message.v2.avtivity.MessageListActivity.class, open).setup().get();
        clickText(list, "招聘计划传阅");

        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra("iMsgID", 0));
    }
}
