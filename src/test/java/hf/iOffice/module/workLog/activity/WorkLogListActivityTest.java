package hf.iOffice.module.workLog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import hf.iOffice.AppTestSupport;
import com.hf.iOffice.R;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** J30: from the work-log list a new log for today is saved, and its content editor opens. */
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
        server.stop();
    }

    @Test
    public void aNewWorkLogIsSavedBeforeItsContent() {
        FragmentActivity desktop = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.INSTANCE.startActivityOfClass(desktop, WorkLogListActivity.class);
        WorkLogListActivity list = Robolectric.buildActivity(WorkLogListActivity.class,
                shadowOf(desktop).getNextStartedActivity()).setup().get();
        list.findViewById(com.valdavo.m2.db.R.id.fabAddUp).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(FlowWorkLogAddUpActivity.class.getName(), addIntent.getComponent().getClassName());

        FlowWorkLogAddUpActivity add = Robolectric.buildActivity(FlowWorkLogAddUpActivity.class, addIntent).setup().get();
        String title = new SimpleDateFormat("yyyy年MM月dd日").format(new Date()) + "工作日志";
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(add.getWindow().getDecorView()).contains(title));
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(add, "添加工作内容");
        AppTestSupport.waitFor(() -> server.store.first("WorkLogs", Store.eq("EmpId", 2)) != null);
        Map<String, Object> log = server.store.first("WorkLogs", Store.eq("EmpId", 2));
        assertEquals(title, log.get("Title"));
        // Started activities are kept for the whole run: the ones before this screen's are passed over.
        final Intent[] content = {null};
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
