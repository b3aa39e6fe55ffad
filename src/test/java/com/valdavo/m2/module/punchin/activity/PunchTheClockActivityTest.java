/*
 * Exercises the punch-in screen, which is reached through ARouter as the app reaches it, against a
 * local OaServer with a logged-in test account. deliverFixes feeds GPS fixes through Robolectric's
 * LocationManager shadow while it advances the main looper, and the tests then read what the
 * screen shows or what the server's store holds. nextStarted reads the queue of whichever context
 * started the screen: the application for ARouter navigation, and the activity for screens that an
 * activity opens. The store's EmpId 2 is the logged-in account, so rows inserted or expected for
 * that id belong to it.
 */
package com.valdavo.m2.module.punchin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import oaserver.OaServer;
import oaserver.Store;

/** The punch-in screen (ARouter /punchIn/index, from app messages): the day's next punch, a punch at the device's GPS fix, the history and the nearby places. */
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
        AppTestSupport.settle();
        server.stop();
    }

    /** The next started intent for that screen; Robolectric keeps started activities for the whole run, earlier ones are passed over. */
    private static Intent nextStarted(ContextWrapper context, Class<?> screen) {
        // Each getNextStartedActivity call removes the intent it returns, so intents for other
        // screens are dropped here and a later call will not see them again.
        for (Intent intent = shadowOf(context).getNextStartedActivity(); intent != null; intent = shadowOf(context).getNextStartedActivity()) {
            // An intent without a component cannot name the screen, so it is skipped rather than
            // dereferenced.
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Unlike a null return, an empty queue fails right here with the name of the screen that
        // never started.
        throw new AssertionError(screen.getName() + " was not started");
    }

    /**
     * The device's location provider reports a fix each second until delivered holds, while Robolectric's clock moves on
     * (AMap passes at most one fix per interval of SystemClock, which stands still otherwise). A fix carries what a
     * device's provider gives: satellites in its extras, height, speed and bearing; AMap drops a GPS fix without them as
     * mocked. AMap shifts the fix to GCJ-02, a few hundred metres.
     */
    public static void deliverFixes(String provider, double latitude, double longitude, BooleanSupplier delivered) {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(provider, true);
        // The deadline uses the wall clock, because the looper's clock is moved on by hand and
        // would never run out by itself.
        long end = System.currentTimeMillis() + 40000;
        while (!delivered.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no fix delivered");
            }
            // Idling first moves SystemClock one second past the previous fix, so each new fix
            // falls into a fresh interval.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(8);
            fix.setAltitude(12);
            fix.setSpeed(1.2f);
            fix.setBearing(90);
            Bundle extras = new Bundle();
            extras.putInt("satellites", 9);
            fix.setExtras(extras);
            // Both timestamps are taken at the moment of delivery, so the fix is never older than
            // the clock that reads it.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(fix);
            // The condition holds at once, so this returns after a single pass of whatever waitFor
            // runs before it checks.
            AppTestSupport.waitFor(() -> true);
            try {
                // Real time lets work that runs off the main looper handle the fix; at about 200
                // ms per round, the 40-second deadline allows some two hundred rounds.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs the callbacks posted by the delivery that satisfied the condition, so the caller
        // sees their effects.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPunchIsMadeAtTheDevicesGpsFix() {
        // Logs in a second time through the helper that also takes the settings, on top of setUp's
        // plain log-in.
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
        // The permission is granted before the screen is built, so the screen can use the location
        // provider during setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ARouter.getInstance().build("/punchIn/index").navigation();
        PunchTheClockActivity punch = Robolectric.buildActivity(PunchTheClockActivity.class, nextStarted(app, PunchTheClockActivity.class)).setup().get();
        Button button = punch.findViewById(R.id.btn_punchTheClock);
        assertEquals("考勤打卡", button.getText().toString());
        // currentPoint is set once the screen has taken a fix, which ends the delivery loop.
        deliverFixes(LocationManager.GPS_PROVIDER, 30.2741, 120.1551, () -> punch.currentPoint != null);

        ((EditText) punch.findViewById(R.id.et_note)).setText("拜访客户");
        button.performClick();
        AppTestSupport.waitFor(() -> "考勤打卡成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The punch is stored under EmpId 2, the logged-in account; first returns that account's
        // first punch row.
        Map<String, Object> stored = server.store.first("Punches", Store.eq("EmpId", 2));
        // A tolerance of 0.01 degrees is about 1.1 km of latitude, which covers the shift of a few
        // hundred metres described for deliverFixes.
        assertEquals(30.2741, Double.parseDouble(String.valueOf(stored.get("latitude"))), 0.01);
        assertEquals(120.1551, Double.parseDouble(String.valueOf(stored.get("longitude"))), 0.01);
        assertEquals("拜访客户", stored.get("note"));
        // AMap names the place from its network, which this host does not reach: the screen shows none and none is sent.
        assertEquals("", punch.placeText.getText().toString());
        assertEquals("", stored.get("place"));
        // The note field is emptied once the punch succeeds.
        assertEquals("", ((EditText) punch.findViewById(R.id.et_note)).getText().toString());
    }

    @Test
    public void theNearbySearchAtAFixAnswersWithNoPlacesOffline() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ARouter.getInstance().build("/punchIn/index").navigation();
        PunchTheClockActivity punch = Robolectric.buildActivity(PunchTheClockActivity.class, nextStarted(app, PunchTheClockActivity.class)).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(punch, "附近");
        // The nearby screen is started by the punch activity, so its intent is taken from that
        // activity's queue and not from the application's.
        NearLocationActivity near = Robolectric.buildActivity(NearLocationActivity.class, nextStarted(punch, NearLocationActivity.class)).setup().get();
        View searching = near.findViewById(R.id.pbLoading);
        assertEquals(View.VISIBLE, searching.getVisibility());
        // The fix starts AMap's POI search around it; its places come from AMap's network, which this host does not reach.
        deliverFixes(LocationManager.GPS_PROVIDER, 30.2741, 120.1551, () -> searching.getVisibility() != View.VISIBLE);
        // With the search answered and no places returned, the list is empty and the 300-metre
        // hint is what remains on screen.
        assertEquals(0, ((android.widget.ListView) near.findViewById(R.id.lv_location_nearby)).getAdapter().getCount());
        assertTrue(AppTestSupport.visibleTexts(near.getWindow().getDecorView()).contains("可选300米范围之内的地点"));
    }

    @Test
    public void theScreenShowsTheNextPunchOfTheDay() {
        ARouter.getInstance().build("/punchIn/index").navigation();
        Intent next = nextStarted(app, PunchTheClockActivity.class);
        PunchTheClockActivity punch = Robolectric.buildActivity(PunchTheClockActivity.class, next).setup().get();
        // With no punches stored for today, the screen's count starts at the first punch.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(punch.getWindow().getDecorView()).contains("今天第1次"));
    }

    @Test
    public void theHistoryListsTodaysPunchAndOpensItsDetail() {
        // The pattern puts ten characters of date and a 'T' first, so characters 11 to 15 are
        // HH:mm; a time of 09:05:30, for example, gives "09:05", which is the time checked in the
        // history row.
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(new Date());
        // EmpId 2 ties the punch to the logged-in account, and the current time puts it on today's
        // page of the history.
        server.store.insert("Punches", Store.row("punchID", 1, "EmpId", 2, "time", now, "longitude", "120.1551", "latitude", "30.2741",
                "place", "西湖文化广场", "placeDetail", "杭州市下城区中山北路", "note", "拜访客户"));
        ARouter.getInstance().build("/punchIn/index").navigation();
        PunchTheClockActivity punch = Robolectric.buildActivity(PunchTheClockActivity.class, nextStarted(app, PunchTheClockActivity.class)).setup().get();
        shadowOf(punch).clickMenuItem(R.id.action_history);
        PunchTheClockHistoryActivity history = Robolectric.buildActivity(PunchTheClockHistoryActivity.class,
                nextStarted(punch, PunchTheClockHistoryActivity.class)).setup().get();
        RecyclerView rows = ((ScheduleView) history.findViewById(R.id.calendarView)).getRecyclerView();
        // The punch is fetched after the history screen opens, so the test waits until the list
        // holds exactly that one row.
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);

        // A measure spec of 0 is UNSPECIFIED; measuring and then laying the list out at 1080 by
        // 1920 creates its row views, so getChildAt(0) has a row to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertTrue(AppTestSupport.visibleTexts(rows).containsAll(java.util.Arrays.asList(now.substring(11, 16), "西湖文化广场", "拜访客户")));
        rows.getChildAt(0).performClick();
        Intent detailIntent = nextStarted(history, PunchTheClockDetailActivity.class);
        PunchTheClockDetailActivity detail = Robolectric.buildActivity(PunchTheClockDetailActivity.class, detailIntent).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("西湖文化广场"));
        assertTrue(AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("拜访客户"));
    }

    @Test
    public void theNearbyPlacesSearchStartsFromTheServersKeyword() {
        // Server setting that the nearby screen reads as the starting keyword for its search.
        server.store.server.put("PunchDefaultSearchText", "西湖文化广场");
        ARouter.getInstance().build("/punchIn/index").navigation();
        PunchTheClockActivity punch = Robolectric.buildActivity(PunchTheClockActivity.class, nextStarted(app, PunchTheClockActivity.class)).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(punch, "附近");
        NearLocationActivity near = Robolectric.buildActivity(NearLocationActivity.class, nextStarted(punch, NearLocationActivity.class)).setup().get();
        // The menu and its SearchView are looked up again on each poll, and focus is fired each
        // time, so the keyword is picked up whenever it arrives from the server.
        AppTestSupport.waitFor(() -> {
            MenuItem search = shadowOf(near).getOptionsMenu().findItem(R.id.action_search);
            SearchView searchView = (SearchView) search.getActionView();
            View input = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            input.getOnFocusChangeListener().onFocusChange(input, true);
            return "西湖文化广场".equals(searchView.getQuery().toString());
        });
    }
}
