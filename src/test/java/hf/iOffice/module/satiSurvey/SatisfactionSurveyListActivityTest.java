/*
 * Drives the satisfaction-survey screens end to end against an in-process OaServer. setUp resets
 * the app's singletons, starts the server with port 0, points the app at the port the server
 * reports, initialises the SDK and logs in. Each screen is built from the intent its predecessor
 * started, so every hop also checks navigation. The submitted answer is checked by counting rows
 * in the server's store rather than through the UI. The test ends by opening the history list,
 * which must show the survey again.
 */
package hf.iOffice.module.satiSurvey;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.hf.iOffice.R;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** The survey list opens a survey; the user picks an answer and submits it, and the list's history shows the answer. */
@RunWith(RobolectricTestRunner.class)
public class SatisfactionSurveyListActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        // Singletons are reset before anything reads settings, so state left by an earlier test
        // cannot leak into this server's address or session.
        AppTestSupport.resetSingletons();
        // Port 0 is passed here, and the real port is read back through server.port() on the next
        // lines.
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
    public void aSurveyIsAnsweredAndSubmitted() {
        // A bare FragmentActivity stands in for the desktop; it only needs to launch the list so
        // its started intent can be captured.
        FragmentActivity desktop = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.INSTANCE.startActivityOfClass(desktop, SatisfactionSurveyListActivity.class);
        SatisfactionSurveyListActivity list = Robolectric.buildActivity(SatisfactionSurveyListActivity.class,
                shadowOf(desktop).getNextStartedActivity()).setup().get();
        // The list loads over the network, so the checks below wait until exactly one survey has
        // arrived.
        AppTestSupport.waitFor(() -> list.surveys.size() == 1);
        assertTrue(AppTestSupport.describe(list), AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("门诊服务满意度调查"));
        assertTrue(AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("2题"));

        // A click on position 0 opens the only survey; the view argument may be null because only
        // the position and id are used.
        list.surveyListView.performItemClick(null, 0, 0);
        SatisfactionSurveyDetailActivity detail = Robolectric.buildActivity(SatisfactionSurveyDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The question options load asynchronously, so the test waits until a radio button
        // labelled 满意 exists before clicking it.
        AppTestSupport.waitFor(() -> find(detail.getWindow().getDecorView(), "满意") != null);
        find(detail.getWindow().getDecorView(), "满意").performClick();
        // Submitting asks for confirmation; only the positive button of the latest dialog actually
        // sends the answers.
        shadowOf(detail).clickMenuItem(R.id.action_submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AnsEmpID 2 is the employee id this login gets in the sibling tests; exactly one record
        // for that id proves the single submission reached the server.
        AppTestSupport.waitFor(() -> server.store.count("SurveyRecords", Store.eq("AnsEmpID", 2)) == 1);

        shadowOf(list).clickMenuItem(R.id.action_history);
        SatisfactionSurveyHistoryDetailListActivity history = Robolectric.buildActivity(SatisfactionSurveyHistoryDetailListActivity.class,
                hf.iOffice.module.flow.v3.activity.FlowListActivityTest.nextStarted(list, SatisfactionSurveyHistoryDetailListActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(history.getWindow().getDecorView()).contains("门诊服务满意度调查"));
    }

    /**
     * Depth-first search for the first RadioButton whose text equals the given string, checking
     * children in index order; returns null when none matches. contentEquals compares against the
     * CharSequence text, which need not be a String.
     */
    private static RadioButton find(View view, String text) {
        if (view instanceof RadioButton && text.contentEquals(((RadioButton) view).getText())) {
            return (RadioButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioButton found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
