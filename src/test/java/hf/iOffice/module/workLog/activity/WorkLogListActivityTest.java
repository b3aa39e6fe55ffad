/*
 * Exercises the work-log screens against a local OaServer after logging in. The first test seeds a
 * submitted review flow and its WorkLogs row. It then opens the list, answers the password prompt,
 * approves the log in FlowDetailActivity and enters a score. Last, it checks the score and the
 * approval step in the store. The second test opens the list through Navigator and taps the add
 * button. It waits until the new log, titled with the current date, is saved on the server and the
 * content editor is started for a result.
 */
package hf.iOffice.module.workLog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import hf.iOffice.AppTestSupport;
import com.hf.iOffice.R;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowDetailActivity;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import oaserver.OaServer;
import oaserver.Store;

/** From the work-log list a new log for today is saved, and its content editor opens. */
@RunWith(RobolectricTestRunner.class)
public class WorkLogListActivityTest {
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
    public void theReviewerOfAColleaguesLogScoresItWhenApproving() {
        FlowListActivityTest.submitted(server, 1, 6, "赵磊", 108, "工作日志审阅", "worklog", "赵磊12月14日工作日志");
        // The row shares DocId 1 and CFlowId 108 with the values passed to submitted, so tapping
        // its title opens that flow. Score and Opinion start empty, so the later "90" can only
        // come from the approval.
        server.store.insert("WorkLogs", Store.row("WorkLogId", 1, "EmpId", 6, "Title", "赵磊12月14日工作日志",
                "WorkLogDate", "2026-12-14", "DocId", 1, "CFlowId", 108, "Score", "", "Opinion", ""));
        WorkLogListActivity list = Robolectric.buildActivity(WorkLogListActivity.class).setup().get();
        // The list first shows a dialog with an EditText. The login password is typed into it and
        // the positive button confirms.
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("zw123456");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FlowFeeLoanAddUpActivityTest.clickText(list, "赵磊12月14日工作日志");
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                FlowListActivityTest.nextStarted(list, FlowDetailActivity.class)).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(detail, "同意");
        detail.findViewById(R.id.btnApproval).performClick();
        // The wait is on the dialog titled 评分 and not on any dialog, because until it appears the
        // latest dialog is still the password one.
        AppTestSupport.waitFor(() -> "评分".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("90");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The detail screen finishing marks that the approval has gone through before the store is
        // read.
        AppTestSupport.waitFor(detail::isFinishing);
        assertEquals("90", server.store.first("WorkLogs", Store.eq("WorkLogId", 1)).get("Score"));
        // EmpID 2 is the logged-in user; logIn returns 2 for these credentials in
        // AttAddActivityTest. YesNo holds the string "true", not a boolean.
        assertEquals("true", server.store.first("FlowSteps", Store.eq("DocID", 1).and(Store.eq("EmpID", 2))).get("YesNo"));
    }

    @Test
    public void aNewWorkLogIsSavedBeforeItsContent() {
        // A bare FragmentActivity acts as the caller, so the intent Navigator starts can be read
        // off its shadow.
        FragmentActivity desktop = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.INSTANCE.startActivityOfClass(desktop, WorkLogListActivity.class);
        WorkLogListActivity list = Robolectric.buildActivity(WorkLogListActivity.class,
                shadowOf(desktop).getNextStartedActivity()).setup().get();
        // The add button's id comes from the com.valdavo.m2.db R class, not from the app's R.
        list.findViewById(com.valdavo.m2.db.R.id.fabAddUp).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(FlowWorkLogAddUpActivity.class.getName(), addIntent.getComponent().getClassName());

        FlowWorkLogAddUpActivity add = Robolectric.buildActivity(FlowWorkLogAddUpActivity.class, addIntent).setup().get();
        // The expected title is built from the current date in the same pattern followed by 工作日志,
        // so the test does not depend on the day it runs.
        String title = new SimpleDateFormat("yyyy年MM月dd日").format(new Date()) + "工作日志";
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(add.getWindow().getDecorView()).contains(title));
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(add, "添加工作内容");
        // Tapping 添加工作内容 saves the log first. The test waits until a WorkLogs row for employee 2
        // exists before reading its title.
        AppTestSupport.waitFor(() -> server.store.first("WorkLogs", Store.eq("EmpId", 2)) != null);
        Map<String, Object> log = server.store.first("WorkLogs", Store.eq("EmpId", 2));
        assertEquals(title, log.get("Title"));
        // Started activities are kept for the whole run: the ones before this screen's are passed over.
        final Intent[] content = {null};
        // Each poll takes one for-result entry and drops any that does not name
        // WorkLogContentAddActivity. The one-element array lets the lambda hand the matching
        // intent out.
        AppTestSupport.waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null
                    && WorkLogContentAddActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                content[0] = started.intent;
            }
            return content[0] != null;
        });
        assertNotNull(content[0]);
    }
}
