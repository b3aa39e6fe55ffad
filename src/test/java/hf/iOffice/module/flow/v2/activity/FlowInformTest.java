/*
 * Covers the inform action on a flow the user has to handle, through two forms. The first test
 * uses the v2 inform screen; the second uses the v3 sectioned form that the Style 3 login setting
 * selects. Each test seeds document 1 as submitted, opens its detail, and follows the inform menu
 * item to the inform activity. It then hands a picked employee back as an activity result, types a
 * note and sends. Afterwards FlowSteps must hold an inform step for employee 5 that carries the
 * note. The v2 screen receives the picks as ID strings under SelectedEmpIDs, the v3 form as
 * SelEmpEntity objects under SelEmpEntities.
 */
package hf.iOffice.module.flow.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowDetailActivity;
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;
import oaserver.OaServer;
import oaserver.Store;

/** From a todo flow's 知会 menu item the handler picks people and a note; FlowEmpSend gives each an information step (client style 3: the v3 sectioned form). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FlowInformTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // A plain login with the server's default settings; only the second test switches to Style
        // 3.
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void theHandlerInformsAColleague() {
        // Seeds document 1 with this title; the wait below uses the title to tell that the detail
        // has loaded.
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "hrkqout", false, "")).setup().get();
        // The detail loads asynchronously; once the seeded title is on screen, its menu can be
        // used.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("请假申请：年假 2天"));
        shadowOf(detail).clickMenuItem(com.hf.iOffice.R.id.action_flow_inform);
        // Finds the started FlowInform intent; the equality check then confirms the target class.
        Intent informIntent = FlowListActivityTest.nextStarted(detail, FlowInform.class);
        assertEquals(FlowInform.class.getName(), informIntent.getComponent().getClassName());
        FlowInform inform = Robolectric.buildActivity(FlowInform.class, informIntent).setup().get();
        // The inform screen's own inform menu item is what opens the people picker.
        shadowOf(inform).clickMenuItem(com.hf.iOffice.R.id.action_flow_inform);
        Intent picker = FlowListActivityTest.nextStarted(inform, SelectEmpTabHostActivity.class);
        assertEquals(SelectEmpTabHostActivity.class.getName(), picker.getComponent().getClassName());
        // Hands back employee 5 as an ID string under SelectedEmpIDs, with request code 1, as the
        // picker's result.
        shadowOf(inform).receiveResult(picker, 1, new Intent().putStringArrayListExtra("SelectedEmpIDs", new ArrayList<>(Arrays.asList("5"))));
        ((EditText) inform.findViewById(com.hf.iOffice.R.id.txtFlowInformMessage)).setText("请知悉");
        // Sends the inform; finishing the activity is the signal the test waits for before it
        // reads the store.
        inform.findViewById(com.hf.iOffice.R.id.emp_list_bt).performClick();
        AppTestSupport.waitFor(inform::isFinishing);
        // Finds the step by document and employee; its Kind must be inform and its Comment the
        // typed note.
        Map<String, Object> step = server.store.first("FlowSteps", Store.eq("DocID", 1).and(Store.eq("EmpID", 5)));
        assertEquals("inform", step.get("Kind"));
        assertEquals("请知悉", step.get("Comment"));
    }

    @Test
    public void underStyle3TheHandlerInformsAColleagueFromTheSectionedForm() {
        // Style 3 must be in the server settings before this second login, so the detail opens the
        // v3 form.
        server.store.loginSettings.put("Style", 3);
        FlowListActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "hrkqout", false, "")).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("请假申请：年假 2天"));
        shadowOf(detail).clickMenuItem(com.hf.iOffice.R.id.action_flow_inform);
        hf.iOffice.module.flow.v3.fragment.FlowInform inform = Robolectric.buildActivity(hf.iOffice.module.flow.v3.fragment.FlowInform.class,
                FlowListActivityTest.nextStarted(detail, hf.iOffice.module.flow.v3.fragment.FlowInform.class)).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = inform.findViewById(com.valdavo.m2.db.R.id.recyclerView);
        // Adapter position 1 is the row that opens the people picker. The tall screen qualifier
        // lets that row be laid out, so findViewHolderForAdapterPosition can return its holder.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent picker = FlowListActivityTest.nextStartedForResult(inform, SelectEmpTabHostActivity.class);
        ArrayList<com.valdavo.m2.db.sqlite.model.SelEmpEntity> picked = new ArrayList<>(Arrays.asList(new com.valdavo.m2.db.sqlite.model.SelEmpEntity(5, "陈静")));
        // The v3 form takes SelEmpEntity objects under SelEmpEntities, not the ID strings the v2
        // screen gets.
        shadowOf(inform).receiveResult(picker, 1, new Intent().putExtra("SelEmpEntities", picked));
        // Waits until the picked employee's name shows in the rows, so the pick has been applied
        // before the note is typed.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(rows).contains("陈静"));
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.typeInRow(inform, "知会内容", "请知悉");
        shadowOf(inform).clickMenuItem(com.hf.iOffice.R.id.action_msg_send);
        AppTestSupport.waitFor(inform::isFinishing);
        // The Kind filter keeps the lookup on the inform step for employee 5.
        assertEquals("请知悉", server.store.first("FlowSteps", Store.eq("DocID", 1).and(Store.eq("EmpID", 5)).and(Store.eq("Kind", "inform"))).get("Comment"));
    }
}
