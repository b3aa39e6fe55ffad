/*
 * Walks the ZenneVik inspection screens against a local OaServer after logging in. A bare
 * FragmentActivity asks Navigator for ZenneVikActivity. Its first tab lists classes under one
 * department and leads to scoring screens, and its second tab leads to rectification screens.
 * Helpers take the intent for each next screen from the shadow's queues, build that screen and
 * wait for a known text before tapping. The tests then fill a form and press the OK menu item and
 * check the project row in the server store. Others check toasts, a recreated list, or the media
 * player's state after a screen is destroyed.
 */
package hf.iOffice.module.zenneVik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;

import com.hf.iOffice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;
import zennevik.ui.ZenneVikListFragment;

/** The desktop's ShowZenneVik tile lists the inspection classes by department; a class's project is scored and the score is stored. */
@RunWith(RobolectricTestRunner.class)
public class ZenneVikActivityTest {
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

    /** The next started intent for that screen; Robolectric keeps started activities for the whole run, earlier ones are passed over. */
    private static Intent nextStarted(ContextWrapper context, Class<?> screen) {
        // Each getNextStartedActivity call removes one intent from the queue, so intents for other
        // screens are used up during the search. Finding the same screen twice needs it to have
        // been started twice.
        for (Intent intent = shadowOf(context).getNextStartedActivity(); intent != null; intent = shadowOf(context).getNextStartedActivity()) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Running out of intents fails the test and names the screen, instead of handing back
        // null.
        throw new AssertionError(screen.getName() + " was not started");
    }

    /** As nextStarted, for a screen started for a result. */
    private static Intent nextStartedForResult(Activity activity, Class<?> screen) {
        // This reads the for-result queue and returns the request intent, which a test can later
        // pass to receiveResult. Entries are used up as in nextStarted.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
             started != null; started = shadowOf(activity).getNextStartedActivityForResult()) {
            if (started.intent.getComponent() != null && screen.getName().equals(started.intent.getComponent().getClassName())) {
                return started.intent;
            }
        }
        throw new AssertionError(screen.getName() + " was not started for a result");
    }

    /** Opens the rounds screen and taps the class in the given row of its first tab once that class shows. */
    private ZenneVikActivity openClass(String name, int row) {
        FragmentActivity desktop = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.INSTANCE.startActivityOfClass(desktop, ZenneVikActivity.class);
        ZenneVikActivity rounds = Robolectric.buildActivity(ZenneVikActivity.class, nextStarted(desktop, ZenneVikActivity.class)).setup().get();
        ExpandableListView classes = ((ZenneVikListFragment) rounds.fragments.get(0)).expandableListView;
        // The wait needs the adapter to be set and to hold exactly one group, the department that
        // expandGroup(0) then opens.
        AppTestSupport.waitFor(() -> classes.getExpandableListAdapter() != null && classes.getExpandableListAdapter().getGroupCount() == 1);
        classes.expandGroup(0);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(rounds.getWindow().getDecorView()).contains(name));
        // With group 0 expanded, flat position 0 is the department header. Row 1 is its first
        // class and row 2 its second.
        classes.performItemClick(null, row, 0);
        return rounds;
    }

    private ActivityController<ZenneVikDetailsActivity> openFirstProject() {
        // 病历书写 is clicked at row 1, the department's first class. Its projects screen is then
        // expected as a started-for-result intent.
        ZenneVikActivity rounds = openClass("病历书写", 1);

        ZenneVikProjectListActivity projects = Robolectric.buildActivity(ZenneVikProjectListActivity.class,
                nextStartedForResult(rounds, ZenneVikProjectListActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(projects.getWindow().getDecorView()).contains("首次病程记录"));
        // Position 1 of the projects list must open ZenneVikDetailsActivity for a result, which
        // nextStartedForResult checks below.
        projects.projectFragment.listView.performItemClick(null, 1, 0);

        ActivityController<ZenneVikDetailsActivity> details = Robolectric.buildActivity(ZenneVikDetailsActivity.class,
                nextStartedForResult(projects, ZenneVikDetailsActivity.class)).setup();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(details.get().getWindow().getDecorView()).contains("入院8小时内完成"));
        return details;
    }

    @Test
    public void aProjectIsScored() {
        ZenneVikDetailsActivity details = openFirstProject().get();
        ((EditText) details.findViewById(R.id.check_getScore_edt)).setText("3");
        ((EditText) details.findViewById(R.id.check_reason_edt)).setText("超时4小时");
        // Score 3 with a reason is submitted through the action_ok menu item, the way the toolbar
        // button would.
        shadowOf(details).clickMenuItem(R.id.action_ok);

        Map<String, Object> project = server.store.first("ZenneVikProjects", Store.eq("id", 1));
        // The score is awaited because the save reaches the server asynchronously. The reason is
        // asserted once the score is there.
        AppTestSupport.waitFor(() -> Store.str(project.get("getScore")).equals("3"));
        assertEquals("超时4小时", Store.str(project.get("reason")));
    }

    /** The system recreates the projects screen (a rotation): the class's projects are listed again. */
    @Test
    public void theProjectsScreenRecreatedListsTheClassesProjectsAgain() {
        ZenneVikActivity rounds = openClass("病历书写", 1);

        org.robolectric.android.controller.ActivityController<ZenneVikProjectListActivity> projects = Robolectric.buildActivity(
                ZenneVikProjectListActivity.class, nextStartedForResult(rounds, ZenneVikProjectListActivity.class)).setup();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(projects.get().getWindow().getDecorView()).contains("首次病程记录"));
        // recreate tears the activity down and builds a new instance as a configuration change
        // would. The list must be filled again in that new instance.
        projects.recreate();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(projects.get().getWindow().getDecorView()).contains("首次病程记录"));
    }

    @Test
    public void aScoreAboveTheProjectsPointsIsRefused() {
        ZenneVikDetailsActivity details = openFirstProject().get();
        ((EditText) details.findViewById(R.id.check_getScore_edt)).setText("8");
        shadowOf(details).clickMenuItem(R.id.action_ok);
        assertEquals(details.getString(R.string.check_getscore_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("", Store.str(server.store.first("ZenneVikProjects", Store.eq("id", 1)).get("getScore")));
    }

    /** Leaving a class with items still unscored names that class, the second of its department, not the first. */
    @Test
    public void leavingAClassWithItemsUnscoredNamesThatClass() {
        // Project 4 is added to class 2 with getScore "5". Its name 麻醉记录 is what the projects
        // screen is awaited on before going back.
        server.store.insert("ZenneVikProjects", Store.row("id", 4, "classId", 2, "name", "麻醉记录", "checkContent", "麻醉前访视",
                "checkDetails", "缺项扣2分", "score", 5, "getScore", "5", "reason", "", "improve", ""));
        ZenneVikActivity rounds = openClass("医疗安全", 2);

        Intent open = nextStartedForResult(rounds, ZenneVikProjectListActivity.class);
        ZenneVikProjectListActivity projects = Robolectric.buildActivity(ZenneVikProjectListActivity.class, open).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(projects.getWindow().getDecorView()).contains("麻醉记录"));
        // Robolectric does not pass results between activities that were built separately. Going
        // back here sets the result, and receiveResult hands that code and intent to the rounds
        // screen by hand.
        projects.onBackPressed();
        shadowOf(rounds).receiveResult(open, shadowOf(projects).getResultCode(), shadowOf(projects).getResultIntent());
        // The toast text is also passed as the failure message, so a mismatch shows what was named
        // instead.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("医疗安全"));
    }

    /** The rectification screen of project 1, scored 3 for 超时4小时, opened from the rounds' second tab. */
    private ActivityController<ZhengGaiDetailsActivity> openRectification() {
        // The store row is edited directly so that project 1 counts as scored 3 with a reason
        // before the rounds screen loads.
        Map<String, Object> project = server.store.first("ZenneVikProjects", Store.eq("id", 1));
        project.put("getScore", "3");
        project.put("reason", "超时4小时");
        FragmentActivity desktop = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.INSTANCE.startActivityOfClass(desktop, ZenneVikActivity.class);
        ZenneVikActivity rounds = Robolectric.buildActivity(ZenneVikActivity.class, nextStarted(desktop, ZenneVikActivity.class)).setup().get();
        ExpandableListView classes = ((ZenneVikListFragment) rounds.fragments.get(1)).expandableListView;
        AppTestSupport.waitFor(() -> classes != null && classes.getExpandableListAdapter() != null
                && classes.getExpandableListAdapter().getGroupCount() == 1);
        // There is one department with exactly one class under it, so flat position 1 below is
        // that class.
        assertEquals(1, classes.getExpandableListAdapter().getChildrenCount(0));
        classes.expandGroup(0);
        classes.performItemClick(null, 1, 0);

        ZhengGaiProjectActivity projects = Robolectric.buildActivity(ZhengGaiProjectActivity.class,
                nextStartedForResult(rounds, ZhengGaiProjectActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(projects.getWindow().getDecorView()).contains("首次病程记录"));
        // Position 1 of checkFragment's list must open ZhengGaiDetailsActivity for a result.
        // Waiting for 超时4小时 shows that the details loaded the reason set above.
        projects.checkFragment.listView.performItemClick(null, 1, 0);

        ActivityController<ZhengGaiDetailsActivity> details = Robolectric.buildActivity(ZhengGaiDetailsActivity.class,
                nextStartedForResult(projects, ZhengGaiDetailsActivity.class)).setup();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(details.get().getWindow().getDecorView()).contains("超时4小时"));
        return details;
    }

    @Test
    public void aProjectThatLostPointsIsRectified() {
        ZhengGaiDetailsActivity details = openRectification().get();
        Map<String, Object> project = server.store.first("ZenneVikProjects", Store.eq("id", 1));
        // an empty rectification is refused, and the form stays there to be filled in
        shadowOf(details).clickMenuItem(R.id.action_ok);
        // The loading bar going GONE marks that the refused submit has finished. Only after that
        // is the form checked to be still visible.
        AppTestSupport.waitFor(() -> details.loadingBar.getVisibility() == android.view.View.GONE);
        assertEquals(android.view.View.VISIBLE, details.contentLayout.getVisibility());
        ((EditText) details.findViewById(R.id.check_zhenggai_improve_edt)).setText("病程记录改由值班医师当班完成");
        shadowOf(details).clickMenuItem(R.id.action_ok);
        // The improvement text typed above must reach the project's improve field on the server.
        AppTestSupport.waitFor(() -> Store.str(project.get("improve")).equals("病程记录改由值班医师当班完成"));
    }

    /** Closing a project's scoring or rectification screen releases the player of its voice notes. */
    @Test
    public void closingAProjectsScreenReleasesItsVoicePlayer() {
        ActivityController<ZenneVikDetailsActivity> scoring = openFirstProject();
        // The lifecycle is driven in order through pause, stop and destroy. After that the shadow
        // player must be in END, the state a released MediaPlayer is left in.
        scoring.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(scoring.get().mediaPlayer).getState());
        // The rectification path builds its own desktop and rounds screen, so it does not depend
        // on the scoring screen that was just destroyed.
        ActivityController<ZhengGaiDetailsActivity> rectification = openRectification();
        rectification.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(rectification.get().mediaPlayer).getState());
    }
}
