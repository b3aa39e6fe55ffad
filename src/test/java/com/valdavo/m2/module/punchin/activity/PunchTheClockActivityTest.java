package com.valdavo.m2.module.punchin.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleView;
import com.valdavo.m2.module.punchin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** J56: the punch-in screen (ARouter /punchIn/index, from app messages) shows which punch of the day comes next; AMap's location needs a device, so no place is shown and no punch is made. */
@RunWith(RobolectricTestRunner.class)
public class PunchTheClockActivityTest {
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

    /** The next started intent for that screen; Robolectric keeps started activities for the whole run, earlier ones are passed over. */
    private static Intent nextStarted(ContextWrapper context, Class<?> screen) {
        for (Intent intent = shadowOf(context).getNextStartedActivity(); intent != null; intent = shadowOf(context).getNextStartedActivity()) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(screen.getName() + " was not started");
    }

    @Test
    public void theScreenShowsTheNextPunchOfTheDay() {
        ARouter.getInstance().build("/punchIn/index").navigation();
        Intent next = nextStarted(app, PunchTheClockActivity.class);
        PunchTheClockActivity punch = Robolectric.buildActivity(PunchTheClockActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(punch.getWindow().getDecorView()).contains("今天第1次"));
    }

    @Test
    public void theHistoryListsTodaysPunchAndOpensItsDetail() {
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(new Date());
        server.store.insert("Punches", Store.row("punchID", 1, "EmpId", 2, "time", now, "longitude", "120.1551", "latitude", "30.2741",
                "place", "西湖文化广场", "placeDetail", "杭州市下城区中山北路", "note", "拜访客户"));
        ARouter.getInstance().build("/punchIn/index").navigation();
        PunchTheClockActivity punch = Robolectric.buildActivity(PunchTheClockActivity.class, nextStarted(app, PunchTheClockActivity.class)).setup().get();
        shadowOf(punch).clickMenuItem(R.id.action_history);
        PunchTheClockHistoryActivity history = Robolectric.buildActivity(PunchTheClockHistoryActivity.class,
                nextStarted(punch, PunchTheClockHistoryActivity.class)).setup().get();
        RecyclerView rows = ((ScheduleView) history.findViewById(R.id.calendarView)).getRecyclerView();
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);

        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        Intent detailIntent = nextStarted(history, PunchTheClockDetailActivity.class);
        PunchTheClockDetailActivity detail = Robolectric.buildActivity(PunchTheClockDetailActivity.class, detailIntent).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("西湖文化广场"));
        assertTrue(AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("拜访客户"));
    }

    @Test
    public void theNearbyPlacesSearchStartsFromTheServersKeyword() {
        server.store.server.put("PunchDefaultSearchText", "西湖文化广场");
        ARouter.getInstance().build("/punchIn/index").navigation();
        PunchTheClockActivity punch = Robolectric.buildActivity(PunchTheClockActivity.class, nextStarted(app, PunchTheClockActivity.class)).setup().get();
        punch.findViewById(R.id.btn_near).performClick();
        NearLocationActivity near = Robolectric.buildActivity(NearLocationActivity.class, nextStarted(punch, NearLocationActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> {
            MenuItem search = shadowOf(near).getOptionsMenu().findItem(R.id.action_search);
            SearchView searchView = (SearchView) search.getActionView();
            View input = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            input.getOnFocusChangeListener().onFocusChange(input, true);
            return "西湖文化广场".equals(searchView.getQuery().toString());
        });
    }
}
