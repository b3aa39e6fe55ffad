/*
 * Tests the going-out register against a local OaServer. A record seeded for today appears in
 * IfOutDirListActivity, which is opened through the Navigator. Tapping the record starts the
 * detail screen with the record's id. The add form's whole-day switch is checked for readable time
 * fields. @Config fixes the screen size, so the list and the form lay out the same on every run.
 */
package hf.iOffice.module.ifOutDir.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import hf.iOffice.AppTestSupport;
import com.hf.iOffice.R;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import hf.iOffice.module.flow.v3.activity.IfOutDirAddUpActivity;
import oaserver.OaServer;
import oaserver.Store;

/** The going-out register lists today's record of the user's department; tapping it opens the record. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class IfOutDirListActivityTest {
    private OaServer server;
    private Application app;

    /**
     * Every test gets cleared singletons, a new server on a free port, the app pointed at that
     * port, and a logged-in user.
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

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void todaysGoingOutIsListedAndOpens() {
        // Today in yyyy-MM-dd, so the record's from and to times fall on the day the list shows.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.store.insert("IfOutDirs", Store.row("IfOutDirId", 1, "EmpId", 2, "EmpName", "张伟", "Subject", "客户公司",
                "Place", "浦东", "FDate", today + " 09:00", "TDate", today + " 17:00", "AllDayFlag", false, "ConMeth", "",
                "Content", "", "CName", "张伟"));
        FragmentActivity desktop = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Starts the list from a plain FragmentActivity; the recorded intent then builds the
        // screen.
        Navigator.INSTANCE.startActivityOfClass(desktop, IfOutDirListActivity.class);
        IfOutDirListActivity list = Robolectric.buildActivity(IfOutDirListActivity.class,
                shadowOf(desktop).getNextStartedActivity()).setup().get();
        // items fills asynchronously; exactly one entry means the seeded record is the only one
        // listed.
        AppTestSupport.waitFor(() -> list.items.size() == 1);
        assertTrue(AppTestSupport.describe(list), AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("客户公司"));

        ListView itemList = list.findViewById(R.id.ifOutDir_listview);
        // Uses a row view from the adapter, so the list's item-click listener runs for position 0.
        itemList.performItemClick(itemList.getAdapter().getView(0, null, itemList), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        // Without the extra the default 0 would come back, so 1 shows the seeded record's id was
        // passed.
        assertEquals(1, detail.getIntExtra("ifOutDirId", 0));
    }

    /** 全天外出 makes a new going-out's times typeable; they keep a text colour that shows on the form. */
    @Test
    public void aWholeDayGoingOutKeepsItsTimesReadable() {
        // The add type with id 0 opens an empty form for a new record.
        IfOutDirAddUpActivity add = Robolectric.buildActivity(IfOutDirAddUpActivity.class, IfOutDirAddUpActivity.Companion.createIntent(app,
                IfOutDirAddUpActivity.IfOutDirAddUpType.IfOutDirAddUpTypeAdd, 0)).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(add, "全天外出");
        // settle lets the switch's updates finish before the fields are read.
        AppTestSupport.settle();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // With 全天外出 the start shows midnight today, so the field is looked up by that text; null
        // means it is not shown.
        TextView start = (TextView) FlowFeeLoanAddUpActivityTest.viewWithText(add.getWindow().getDecorView(), today + " 00:00");
        assertNotNull(AppTestSupport.describe(add), start);
        // Text in the background_v3 colour would not stand out on the form; the assertion only
        // requires the text colour to differ from it.
        assertNotEquals(ContextCompat.getColor(add, R.color.background_v3), start.getCurrentTextColor());
    }
}
