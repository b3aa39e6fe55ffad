package hf.iOffice.module.hrsa.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;

/** J58: the salary sheet (the legacy desktop's ShowHrsa tile) asks for the password, then shows the latest slip's columns. */
@RunWith(RobolectricTestRunner.class)
public class HrsaDetailActivityTest {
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
        server.stop();
    }

    private HrsaDetailActivity openWithPassword(String password) {
        HrsaDetailActivity hrsa = Robolectric.buildActivity(HrsaDetailActivity.class, new Intent(app, HrsaDetailActivity.class)).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(prompt).getView()).setText(password);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return hrsa;
    }

    @Test
    public void thePasswordOpensTheLatestSlip() {
        HrsaDetailActivity hrsa = openWithPassword("zw123456");
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(hrsa.getWindow().getDecorView()).contains("6520"));
        List<String> texts = AppTestSupport.visibleTexts(hrsa.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("实发工资(元)") && texts.contains("2024-05") && texts.contains("月度工资"));
    }

    @Test
    public void aWrongPasswordIsAskedAgain() {
        HrsaDetailActivity hrsa = openWithPassword("wrong");
        AppTestSupport.waitFor(() -> AppTestSupport.describe(hrsa).contains("验证密码有误，请重新输入"));
        assertTrue(hrsa.hrsaDataItems.isEmpty());
    }

    private static View shownWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anotherMonthFromTheMonthTabShowsItsSlip() {
        HrsaDetailActivity hrsa = openWithPassword("zw123456");
        View decor = hrsa.getWindow().getDecorView();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(decor).contains("6520"));
        shownWithText(decor, "2024-05").performClick();
        AppTestSupport.waitFor(() -> shownWithText(decor, "2024-04") != null);
        View row = shownWithText(decor, "2024-04");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(decor).contains("6350"));
        assertTrue(AppTestSupport.visibleTexts(decor).contains("800"));
    }
}
