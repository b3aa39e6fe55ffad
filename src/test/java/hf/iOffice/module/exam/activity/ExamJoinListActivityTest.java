/*
 * Checks that zhangwei can join an exam and hand it in, against a local OA server. The exam list
 * loads one exam, and opening it leads to ExamInfoActivity. The test taps start in its notice
 * popup and waits for the question pager. It then opens the answer sheet from the menu and hands
 * the paper in through the confirm dialog. At the end it checks that the server marked the
 * assignment with status 3.
 */
package hf.iOffice.module.exam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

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

/** The exam list opens an exam; the user starts it, opens the answer sheet and hands the paper in. */
@RunWith(RobolectricTestRunner.class)
public class ExamJoinListActivityTest {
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
    public void anExamIsStartedAndHandedIn() {
        // A FragmentActivity host is used to start the exam list from.
        FragmentActivity desktop = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.INSTANCE.startActivityOfClass(desktop, ExamJoinListActivity.class);
        ExamJoinListActivity list = Robolectric.buildActivity(ExamJoinListActivity.class,
                shadowOf(desktop).getNextStartedActivity()).setup().get();
        // The list shows one item once the server's answer arrives.
        AppTestSupport.waitFor(() -> list.items.size() == 1);
        assertTrue(AppTestSupport.describe(list), AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("安全生产知识考试"));

        // The adapter's listener is called straight away with position 0 and no view.
        list.adapter.itemClickListener.onItemClick(null, 0);
        ExamInfoActivity info = Robolectric.buildActivity(ExamInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Start is offered in a popup that appears only after the exam info loads.
        AppTestSupport.waitFor(() -> info.notePopup != null);
        info.notePopup.getContentView().findViewById(R.id.pop_exam_start).performClick();
        // Starting loads the paper, and the pager ends with three pages.
        AppTestSupport.waitFor(() -> info.pagerAdapter != null && info.pagerAdapter.getCount() == 3);

        shadowOf(info).clickMenuItem(R.id.action_licenseInfos);
        // The answer sheet is started for a result, so its intent is read from the for-result
        // record.
        Intent sheetIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        ExamAnswerSheetActivity sheet = Robolectric.buildActivity(ExamAnswerSheetActivity.class, sheetIntent).setup().get();
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(sheet, "交卷");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(sheet::isFinishing);
        // Employee 2's assignment is marked with status 3 once the paper is handed in.
        assertEquals(3, Store.intOf(server.store.first("ExamAssignments", Store.eq("EmpId", 2)).get("status")));
    }
}
