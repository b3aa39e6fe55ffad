/*
 * Drives the forum screens end to end under Robolectric against a local OaServer. Each test starts
 * the server, points the app at it and logs in before any screen is built. Each later screen is
 * built from the intent the one before it started. Tests wait on the visible texts that the
 * asynchronous loads produce, then check both the views and the rows the server stored. The
 * desktop menu leads to the thread list, the list to a thread, the thread to the reply form, and
 * the list's menu to the new-thread form.
 */
package hf.iOffice.module.forum.v2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.forum.ui.ForumPostListFragment;
import app.notification.DesktopViewModel;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;
import oaserver.Store;

/** The desktop's forum tile lists the threads; a thread opens with its posts, and a reply quoting its first post joins the thread with the quote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ForumListActivityTest {
    /**
     * A new server for each test; its store is where posted replies and threads are looked up
     * afterwards.
     */
    private OaServer server;
    private Application app;

    /**
     * Order matters: singletons are cleared first, then the server takes a free port (0), that
     * port is handed to the app, the SDK is initialised, and only then does the login run.
     */
    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
    }

    /**
     * settle lets pending work finish before the server it talks to is stopped.
     */
    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * Polls until the text is among the decor view's visible texts; on timeout it rethrows with a
     * dump of the activity's views, keeping the original error as the cause, so the failure shows
     * what was on screen.
     */
    private static void waitForText(Activity activity, String text) {
        try {
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not shown:\n" + AppTestSupport.describe(activity), e);
        }
    }

    @Test
    public void aQuotingReplySentFromAThreadJoinsItWithTheQuote() {
        // setup() takes the desktop through its lifecycle to resumed, so it can start other
        // activities.
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        // A fresh view model with only the forum entry added, so position 0 in onMenuItemClick is
        // that entry.
        DesktopViewModel menu = new DesktopViewModel();
        menu.getMMenuItems().add(new DeskTopShowInfo("ShowForum", "", "论坛", true, true));
        menu.onMenuItemClick(desktop, 0);
        // Robolectric records started intents instead of launching them; the recorded intent is
        // checked here and then used to build the next screen.
        Intent next = shadowOf(desktop).getNextStartedActivity();
        assertEquals(ForumListActivity.class.getName(), next.getComponent().getClassName());

        ForumListActivity forum = Robolectric.buildActivity(ForumListActivity.class, next).setup().get();
        // The thread list loads asynchronously; this subject showing means the first page has
        // arrived.
        waitForText(forum, "【讨论】年会活动形式投票");
        // The first fragment, cast to ForumPostListFragment; selecting its item 0 starts the
        // thread screen.
        ForumPostListFragment latest = (ForumPostListFragment) forum.fragments.get(0);
        latest.onItemSelected(0);
        Intent thread = shadowOf(forum).getNextStartedActivity();
        assertEquals(ForumDetailActivity.class.getName(), thread.getComponent().getClassName());

        ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class, thread).setup().get();
        // the thread's first post and its vote
        waitForText(detail, "楼主");
        // The vote option showing means the first post's vote has been drawn, not only its header.
        waitForText(detail, "户外拓展");
        // The quote-reply button is found by its label; the form is started for a result, so the
        // thread can react when the form closes.
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(detail, "引用回复");
        ShadowActivity.IntentForResult reply = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ForumPostActivity.class.getName(), reply.intent.getComponent().getClassName());

        ForumPostActivity post = Robolectric.buildActivity(ForumPostActivity.class, reply.intent).setup().get();
        ((EditText) post.findViewById(R.id.etPostContent)).setText("赞成户外拓展");
        post.findViewById(R.id.btnSend).performClick();
        // Sending is asynchronous; the form finishing marks that the send completed.
        AppTestSupport.waitFor(post::isFinishing);
        // The stored row is found by its body text; ThreadID 1 and EmpID 2 are the expected thread
        // and sender.
        Map<String, Object> row = server.store.first("ForumPosts", Store.eq("Body", "赞成户外拓展"));
        assertNotNull(row);
        assertEquals(1, Store.intOf(row.get("ThreadID")));
        assertEquals(2, Store.intOf(row.get("EmpID")));

        // Robolectric does not deliver activity results by itself, so the form's result code and
        // intent are passed to the thread by hand.
        shadowOf(detail).receiveResult(reply.intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        // The second-post label shows only once the reply has been added to the thread.
        waitForText(detail, "2楼");
        // the quote's author, date and text come apart on the separator
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.startsWith("引用系统管理员在2024") && t.endsWith("的留言:请大家选出今年年会的活动形式。")));
    }

    /** A vote cast on a thread's first post takes that post's 匿名 and 投票 away. */
    @Test
    public void afterVotingThePostsVoteButtonsAreGone() {
        // Built with no intent, unlike the first test; the list still loads the same subject.
        ForumListActivity forum = Robolectric.buildActivity(ForumListActivity.class).setup().get();
        waitForText(forum, "【讨论】年会活动形式投票");
        ((ForumPostListFragment) forum.fragments.get(0)).onItemSelected(0);
        ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        waitForText(detail, "户外拓展");
        // The option's label sits two levels below the option row; going up twice reaches the row
        // that holds its choice buttons.
        View option = (View) FlowFeeLoanAddUpActivityTest.viewWithText(detail.getWindow().getDecorView(), "户外拓展").getParent().getParent();
        // forum_vote_item_btn2 in that row picks the option before 投票 sends the vote.
        option.findViewById(R.id.forum_vote_item_btn2).performClick();
        FlowFeeLoanAddUpActivityTest.clickText(detail, "投票");
        // This message showing is taken as the vote having been cast.
        waitForText(detail, "你已投票，不能再投了");
        List<String> texts = AppTestSupport.visibleTexts(detail.getWindow().getDecorView());
        // The message lists every visible text, so a failure shows which button was still there.
        assertFalse(texts.toString(), texts.contains("投票") || texts.contains("匿名"));
    }

    /** An option picked in a post's vote is still the one sent when the thread's list redraws (a scroll) before 投票. */
    @Test
    public void aVotePickedBeforeTheListRedrawsIsCast() {
        ForumListActivity forum = Robolectric.buildActivity(ForumListActivity.class).setup().get();
        waitForText(forum, "【讨论】年会活动形式投票");
        ((ForumPostListFragment) forum.fragments.get(0)).onItemSelected(0);
        ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        waitForText(detail, "户外拓展");
        View option = (View) FlowFeeLoanAddUpActivityTest.viewWithText(detail.getWindow().getDecorView(), "户外拓展").getParent().getParent();
        option.findViewById(R.id.forum_vote_item_btn2).performClick();
        // A ListView with headers or footers hands out a HeaderViewListAdapter; unwrapping it
        // reaches the adapter whose notifyDataSetChanged rebuilds the rows.
        android.widget.ListAdapter posts = ((android.widget.ListView) detail.findViewById(R.id.lv)).getAdapter();
        if (posts instanceof android.widget.HeaderViewListAdapter) {
            posts = ((android.widget.HeaderViewListAdapter) posts).getWrappedAdapter();
        }
        ((android.widget.BaseAdapter) posts).notifyDataSetChanged();
        // Idling the main looper runs the relayout before 投票 is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FlowFeeLoanAddUpActivityTest.clickText(detail, "投票");
        waitForText(detail, "你已投票，不能再投了");
    }

    /** The list's 发帖 opens the new-thread form; with a board picked, a subject and a body typed, the thread is posted. */
    @Test
    public void aThreadIsPostedFromTheList() {
        ForumListActivity forum = Robolectric.buildActivity(ForumListActivity.class).setup().get();
        // Invokes the options-menu handler for action_add_forum, the list's 发帖.
        shadowOf(forum).clickMenuItem(R.id.action_add_forum);
        ForumAddActivity add = Robolectric.buildActivity(ForumAddActivity.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        // The board chooser is clicked only once it has a click listener; a click on a view with
        // no listener does nothing.
        AppTestSupport.waitFor(() -> add.findViewById(R.id.forumAdd_chose_forumName).hasOnClickListeners());
        add.findViewById(R.id.forumAdd_chose_forumName).performClick();
        // The chooser is an AlertDialog list; position 1 is picked, and the assertion below
        // expects it to be stored as ForumID 2.
        android.widget.ListView boards = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        boards.performItemClick(null, 1, 0);
        ((EditText) add.findViewById(R.id.forumAdd_edittext_theme)).setText("食堂菜单");
        ((EditText) add.findViewById(R.id.forumAdd_edittext_body)).setText("希望增加面食。");
        // Submitting goes through the menu handler, and the form finishing marks that the post
        // completed.
        shadowOf(add).clickMenuItem(R.id.action_submit);
        AppTestSupport.waitFor(add::isFinishing);
        Map<String, Object> thread = server.store.first("ForumPosts", Store.eq("Subject", "食堂菜单"));
        // The row found by subject carries the board picked in the dialog and the body typed.
        assertEquals(2, Store.intOf(thread.get("ForumID")));
        assertEquals("希望增加面食。", thread.get("Body"));
    }
}
