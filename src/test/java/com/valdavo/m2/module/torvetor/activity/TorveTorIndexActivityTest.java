/*
 * Tests the coin screens against a local OaServer whose store each test can add rows to before the
 * screens load. openHome seeds a coin message and walks from the login screen to the desktop's
 * message tab. From there it goes through the coin message list and its menu popup, then returns
 * the built TorveTorIndexActivity; the other tests build their first activity directly. Each later
 * screen is built from the intent its predecessor started, taken through
 * FlowListActivityTest.nextStarted. Months are picked through the latest DatePickerDialog, and
 * clickPopupItem reaches popup rows by reflection over the window manager's root views.
 */
package com.valdavo.m2.module.torvetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.MenuItem;

import com.valdavo.m2.db.sqlite.model.NotificationInfo;
import com.valdavo.m2.module.torvetor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import company.addrbook.MessageFragment;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.appmessage.v2.activity.MessageListActivity;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import hf.iOffice.module.login.activity.LoginActivity;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;
import model.NotificationItem;
import oaserver.OaServer;
import oaserver.Store;

/**
 * A coin message's row on the message tab opens the coin messages, whose 节操币 menu leads to the coins' home
 * (ARouter /jcb/index); from there the month's coins are shown for the month the user picks.
 */
@RunWith(RobolectricTestRunner.class)
public class TorveTorIndexActivityTest {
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

    /** The coin message HrCalls.jcbSend leaves for data.json's send 1 (李娜 gave 张伟 2 coins in May 2024), then the way to the home. */
    private TorveTorIndexActivity openHome() throws Exception {
        // Inserted before the desktop is built, so the tab's first load shows this coin row beside
        // the system row, giving the two rows awaited below.
        server.store.insert("AppMessages", Store.row("ID", 3, "EmpId", 2, "Type", 12, "Mode", "jcb", "ModeID", "1", "Title", "节操币",
                "Content", "李娜送给您2个节操币：帮忙整理年度档案", "CDate", "2024-05-08 10:30:00", "IsRead", false, "Delivered", false));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Navigator.openDesktop(login);
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        MessageFragment tab = (MessageFragment) desktop.fragments.get(desktop.getMsgPageIndex());
        ListView list = (ListView) ((ViewGroup) tab.getView()).getChildAt(0);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        // Row order is not assumed: rows are scanned until the one of coin type is reached.
        int row = 0;
        while (((NotificationItem) list.getAdapter().getItem(row)).getType() != NotificationInfo.NotificationType.NotiTypeTorveTor) {
            row++;
        }
        // The row view is inflated straight from the adapter and its contentView is clicked, so
        // the ListView itself need not be laid out.
        list.getAdapter().getView(row, null, list).findViewById(com.hf.iOffice.R.id.contentView).performClick();

        // Added before MessageListActivity loads, so the coin's detail reports the single like
        // asserted below.
        server.store.insert("JcbAttitudes", Store.row("SendID", 1, "EmpID", 3));
        MessageListActivity coins = Robolectric.buildActivity(MessageListActivity.class,
                FlowListActivityTest.nextStarted(desktop, MessageListActivity.class)).setup().get();
        // the coin message shows its send's likes (GetAppMsgTorveTor)
        AppTestSupport.waitFor(() -> !coins.coinItems.isEmpty());
        assertEquals(1, coins.coinItems.get(0).getDetail().getAttitudeCount());
        // The menu item opens a popup, whose entry is then clicked by its title.
        shadowOf(coins).clickMenuItem(com.hf.iOffice.R.id.action_myjccoin);
        clickPopupItem("我的节操币");
        return Robolectric.buildActivity(TorveTorIndexActivity.class,
                FlowListActivityTest.nextStarted(coins, TorveTorIndexActivity.class)).setup().get();
    }

    /** Taps the item with that title in the shown popup menu's list. */
    private static void clickPopupItem(String title) throws Exception {
        // WindowManagerGlobal is hidden API, so its root view list mViews and its getInstance are
        // reached by reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // Each root window is searched for its first list view, since the popup shows its entries
        // in one.
        for (Object root : (List<?>) views.get(global.getMethod("getInstance").invoke(null))) {
            AbsListView items = findList((View) root);
            ListAdapter adapter = items == null ? null : items.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // Only adapter entries that are MenuItem are compared, by their title text.
                if (adapter.getItem(i) instanceof MenuItem && title.equals(String.valueOf(((MenuItem) adapter.getItem(i)).getTitle()))) {
                    // A null view is passed, so the click works from the position and the
                    // adapter's item id alone.
                    items.performItemClick(null, i, adapter.getItemId(i));
                    return;
                }
            }
        }
        // Reached when no root window holds a list with an item of that title.
        throw new AssertionError("no popup item " + title);
    }

    /**
     * Depth-first search: the view itself is checked first, then each child subtree in order, and
     * the first AbsListView met is returned, or null if none is found.
     */
    private static AbsListView findList(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theHomeScreenShowsTheCoinsLeftToSend() throws Exception {
        TorveTorIndexActivity home = openHome();
        // Waits for the send button's label, whose count of 50 coins left to send comes from the
        // server.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(home.getWindow().getDecorView()).contains("我要发节操币（50）"));
    }

    @Test
    public void aPickedMonthShowsTheCoinsReceivedThatMonth() throws Exception {
        TorveTorIndexActivity home = openHome();
        FlowFeeLoanAddUpActivityTest.clickText(home, "月度收到的节操币");
        TorveTorMonthCoinViewActivity month = Robolectric.buildActivity(TorveTorMonthCoinViewActivity.class,
                FlowListActivityTest.nextStarted(home, TorveTorMonthCoinViewActivity.class)).setup().get();
        // The screen opens on the current month, which has none of the seeded sends, so its list
        // is empty.
        AppTestSupport.waitFor(() -> month.summary != null);
        assertTrue(month.summary.getSends().isEmpty());

        month.findViewById(R.id.choose_timeView).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 selects the fifth month, the month of the seeded
        // send.
        picker.updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(month.getWindow().getDecorView()).contains("帮忙整理年度档案"));
        List<String> texts = AppTestSupport.visibleTexts(month.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("2024-5") && texts.contains("李娜"));
        // 2 is the coin count of that single send.
        assertEquals("2", month.monthlyReceivedText.getText().toString());
    }

    /** Opened without a pick, the month screen shows this month's coins, not the rest of the year's. */
    @Test
    public void theMonthScreenOpensOnThisMonthsCoins() {
        // the app's today, on the host's clock
        android.text.format.Time today = new android.text.format.Time();
        today.setToNow();
        // other must differ from this month's number. today.month counts from zero, so today.month
        // + 1 is this month's number and today.month is last month's. In January that gives 0, so
        // 2 is used instead. Example: in June, month is 5, the first row is dated 06 and the
        // second 05.
        int other = today.month == 0 ? 2 : today.month;
        server.store.insert("JcbSends", Store.row("ID", 2, "FromEmpID", 3, "ToEmpID", 2, "num", 1, "Reason", "本月的节操币",
                "CreateDate", String.format("%d-%02d-01 09:00:00", today.year, today.month + 1), "Status", 1));
        server.store.insert("JcbSends", Store.row("ID", 3, "FromEmpID", 3, "ToEmpID", 2, "num", 1, "Reason", "别月的节操币",
                "CreateDate", String.format("%d-%02d-01 09:00:00", today.year, other), "Status", 1));
        // Built directly, since this test needs no path through the messages.
        TorveTorIndexActivity home = Robolectric.buildActivity(TorveTorIndexActivity.class).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(home, "月度收到的节操币");
        TorveTorMonthCoinViewActivity month = Robolectric.buildActivity(TorveTorMonthCoinViewActivity.class,
                FlowListActivityTest.nextStarted(home, TorveTorMonthCoinViewActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> month.summary != null);
        // Only the send dated this month is listed; the one dated in other is left out.
        assertEquals(1, month.summary.getSends().size());
        assertEquals("本月的节操币", month.summary.getSends().get(0).getReason());
    }

    @Test
    public void aPickedMonthRanksWhoReceivedCoinsThatMonth() throws Exception {
        TorveTorIndexActivity home = openHome();
        FlowFeeLoanAddUpActivityTest.clickText(home, "月度排名");
        TorveTorMonthRankingActivity ranking = Robolectric.buildActivity(TorveTorMonthRankingActivity.class,
                FlowListActivityTest.nextStarted(home, TorveTorMonthRankingActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> ranking.rankingAdapter != null);
        // Before a month is picked, the person ranked first has no coins for the current month.
        assertEquals(0, ranking.rankingItems.get(0).getMonthCount());

        // The time label itself opens the picker, so it is clicked by its current text.
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(ranking, ranking.timeText.getText().toString());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the picked month's data, in which the top entry has the seeded send's 2 coins.
        AppTestSupport.waitFor(() -> ranking.rankingItems.size() > 0 && ranking.rankingItems.get(0).getMonthCount() == 2);
        assertEquals("张伟", ranking.rankingItems.get(0).getEmpName());
        // The ranking holds one entry per user row in the server's store, not only the people who
        // received coins.
        assertEquals(server.store.table("Users").size(), ranking.rankingItems.size());
        List<String> texts = AppTestSupport.visibleTexts(ranking.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("2024-5") && texts.contains("张伟"));
    }

    /** Six people liked May's send: their names fold to one line at 360dp, and the fold control's word says 更多, then 收起 once open. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void theLikesFoldControlSaysMoreThenCollapse() throws Exception {
        // Likes from employee ids 1 to 6 give six names, enough to need folding at 360dp.
        for (int emp = 1; emp <= 6; emp++) {
            server.store.insert("JcbAttitudes", Store.row("SendID", 1, "EmpID", emp));
        }
        TorveTorIndexActivity home = Robolectric.buildActivity(TorveTorIndexActivity.class).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(home, "月度收到的节操币");
        TorveTorMonthCoinViewActivity month = Robolectric.buildActivity(TorveTorMonthCoinViewActivity.class,
                FlowListActivityTest.nextStarted(home, TorveTorMonthCoinViewActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> month.summary != null);
        month.findViewById(R.id.choose_timeView).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> !month.summary.getSends().isEmpty());
        // Opens the first send of the picked month.
        month.detailListView.performItemClick(null, 0, 0);
        TorveTorDetailInfoActivity detail = Robolectric.buildActivity(TorveTorDetailInfoActivity.class,
                FlowListActivityTest.nextStarted(month, TorveTorDetailInfoActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> detail.detail != null);
        // With native graphics the text is really measured, and settle lets layout finish before
        // the fold control's visibility is read.
        AppTestSupport.settle();
        assertEquals(View.VISIBLE, detail.spreadIcon.getVisibility());
        assertEquals(View.VISIBLE, detail.spreadWord.getVisibility());
        assertEquals("更多", detail.spreadWord.getText().toString());
        detail.spreadIcon.performClick();
        assertEquals("收起", detail.spreadWord.getText().toString());
        detail.spreadIcon.performClick();
        assertEquals("更多", detail.spreadWord.getText().toString());
        // Left open, the next detail still starts folded, and its first tap opens it.
        detail.spreadIcon.performClick();
        // Rebuilt from the same intent; if the fold state outlived the activity, this first tap
        // would close the list instead of opening it.
        TorveTorDetailInfoActivity again = Robolectric.buildActivity(TorveTorDetailInfoActivity.class, detail.getIntent()).setup().get();
        AppTestSupport.waitFor(() -> again.detail != null);
        AppTestSupport.settle();
        again.spreadIcon.performClick();
        assertEquals("收起", again.spreadWord.getText().toString());
    }

    /** A coin the user already liked: a tap on the like takes the like back. */
    @Test
    public void aSecondTapOnTheLikeTakesItBack() {
        // Employee id 2 is the logged-in user, so the detail opens already liked.
        server.store.insert("JcbAttitudes", Store.row("SendID", 1, "EmpID", 2));
        TorveTorDetailInfoActivity detail = Robolectric.buildActivity(TorveTorDetailInfoActivity.class,
                new Intent(app, TorveTorDetailInfoActivity.class).putExtra("torveTorId", 1)).setup().get();
        AppTestSupport.waitFor(() -> detail.detail != null);
        detail.likeIcon.performClick();
        // Waits on the server's store until the like row for send 1 is gone.
        AppTestSupport.waitFor(() -> server.store.count("JcbAttitudes", Store.eq("SendID", 1)) == 0);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void onASmallScreenTheSendButtonScrollsIntoViewWholeAndOpensThePicker() {
        TorveTorIndexActivity home = Robolectric.buildActivity(TorveTorIndexActivity.class).setup().get();
        Button send = home.findViewById(R.id.sendTorveTorBtn);
        AppTestSupport.waitFor(() -> "我要发节操币（50）".equals(send.getText().toString()));
        ((android.widget.ScrollView) send.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        // The condition is true at once; the call is kept only for the wait pass it runs after the
        // scroll.
        AppTestSupport.waitFor(() -> true);
        Rect shown = new Rect();
        // The button counts as wholly shown only if its visible rect is as tall as the button and
        // its height has not been squeezed below the minimum.
        assertTrue(send.getGlobalVisibleRect(shown));
        assertTrue(send.getHeight() >= send.getMinimumHeight());
        assertEquals(send.getHeight(), shown.height());

        send.performClick();
        // Read with getNextStartedActivityForResult because the send button starts the employee
        // picker for a result.
        assertEquals(SelectEmpTabHostActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
