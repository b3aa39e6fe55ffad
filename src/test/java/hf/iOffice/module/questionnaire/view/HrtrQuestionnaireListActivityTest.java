/*
 * Walks the questionnaire list and detail screens against the test server's questionnaire tables.
 * The list opens through Navigator from a plain activity and its first row starts the detail. The
 * tests click answer options, move on with the next button, submit through the menu and confirm
 * dialog, then count the answer rows the server stored. One test deletes every question item first
 * to check the empty case.
 */
package hf.iOffice.module.questionnaire.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

/** The desktop's HrtrQuestionnaire tile lists the open questionnaires; the user answers one and submits it. */
@RunWith(RobolectricTestRunner.class)
public class HrtrQuestionnaireListActivityTest {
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

    /**
     * Depth-first search by exact text; it does not check visibility, so a hidden view with the
     * text can be returned, and the text is compared through toString with equals.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private HrtrQuestionnaireDetailActivity openTheOpenQuestionnaire() {
        HrtrQuestionnaireDetailActivity detail = openTheOpenQuestionnairesDetail();
        // Waiting for option A、满意 means the first question has been drawn in contentLayout, so
        // callers can click options straight away.
        AppTestSupport.waitFor(() -> withText(detail.contentLayout, "A、满意") != null);
        return detail;
    }

    /**
     * Does not wait for any question, so it also works when the questionnaire has none.
     */
    private HrtrQuestionnaireDetailActivity openTheOpenQuestionnairesDetail() {
        FragmentActivity desktop = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.INSTANCE.startActivityOfClass(desktop, HrtrQuestionnaireListActivity.class);
        HrtrQuestionnaireListActivity list = Robolectric.buildActivity(HrtrQuestionnaireListActivity.class,
                nextStarted(desktop, HrtrQuestionnaireListActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("员工满意度调查"));

        ListView rows = list.findViewById(R.id.questionnaire_new_list);
        // Row 0 is the first list child, expected to be the questionnaire waited for above.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        return Robolectric.buildActivity(HrtrQuestionnaireDetailActivity.class,
                nextStarted(list, HrtrQuestionnaireDetailActivity.class)).setup().get();
    }

    /** The next started intent for that screen; Robolectric keeps started activities for the whole run, earlier ones are passed over. */
    private static Intent nextStarted(ContextWrapper context, Class<?> screen) {
        // Each non-matching intent is consumed and dropped; once the queue is empty the loop ends
        // and the method fails.
        for (Intent intent = shadowOf(context).getNextStartedActivity(); intent != null; intent = shadowOf(context).getNextStartedActivity()) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(screen.getName() + " was not started");
    }

    @Test
    public void aQuestionnaireIsAnsweredAndSubmitted() {
        HrtrQuestionnaireDetailActivity detail = openTheOpenQuestionnaire();
        // Question 1 gets option A, then next; question 2 gets option B, then next; question 3
        // takes typed text.
        withText(detail.contentLayout, "A、满意").performClick();
        detail.nextButton.performClick();
        withText(detail.contentLayout, "B、办公软件").performClick();
        detail.nextButton.performClick();
        ((EditText) detail.contentLayout.findViewById(R.id.questionAnswer_edit)).setText("增加绿植");

        shadowOf(detail).clickMenuItem(R.id.action_submit);
        // The latest dialog is taken to be the confirmation opened by the submit item.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity finishing marks the submission as done, so the store is read only after it.
        AppTestSupport.waitFor(detail::isFinishing);

        // Three answers, one per question, for employee 2; the typed text is stored under
        // AnsDataTableID 3.
        assertEquals(3, server.store.count("QuestionnaireAnswers", Store.eq("EmpId", 2)));
        assertEquals("增加绿植", Store.str(server.store.first("QuestionnaireAnswers", Store.eq("AnsDataTableID", 3)).get("Answer")));
        assertEquals(3, Store.intOf(server.store.first("QuestionnaireResults", Store.eq("EmpId", 2)).get("personalScope")));
    }

    @Test
    public void tooManyChoicesCannotBeSubmitted() {
        HrtrQuestionnaireDetailActivity detail = openTheOpenQuestionnaire();
        // Question 1 is left unanswered; next moves to question 2, where three options are picked
        // although at most two are allowed.
        detail.nextButton.performClick();
        withText(detail.contentLayout, "A、业务技能").performClick();
        withText(detail.contentLayout, "B、办公软件").performClick();
        withText(detail.contentLayout, "C、管理沟通").performClick();

        shadowOf(detail).clickMenuItem(R.id.action_submit);
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.describe(detail), AppTestSupport.describe(detail).contains("第2题多选题，【最多选择2项，最少选择1项】"));
        // With the positive button gone the refusal cannot be confirmed, and no answer row may
        // reach the server.
        assertEquals(View.GONE, refusal.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(0, server.store.count("QuestionnaireAnswers", Store.eq("EmpId", 2)));
    }

    /** A questionnaire whose questions are not set up yet opens with its header and no question. */
    @Test
    public void aQuestionnaireWithoutQuestionsOpensWithItsHeader() {
        // The predicate matches every row, so all question items are removed before the screen
        // loads.
        server.store.delete("QuestionnaireItems", item -> true);
        HrtrQuestionnaireDetailActivity detail = openTheOpenQuestionnairesDetail();
        // The header's description line is the only sign the screen loaded, since there is no
        // option to wait for.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("描述：请根据实际情况作答。"));
        assertEquals(View.VISIBLE, detail.contentLayout.getVisibility());
    }
}
