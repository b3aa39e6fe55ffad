/*
 * Every test resets the singletons, starts a local OaServer at version 65 and logs in. Next it
 * seeds a submitted leave flow as doc 1 and opens it in FlowDetailActivityV11 through
 * Navigator.buildFlowDetailIntent. The tests then agree and process, open the more menu, try to
 * process with no choice, or tap the step-mode toggle. They check the server's FlowSteps rows, the
 * started intent, the latest toast or the visible texts. The w400dp-h4000dp qualifier gives a very
 * tall screen, so views far down the detail are laid out with room to be tapped.
 */
package hf.iOffice.deprecated.v65.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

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
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import oaserver.OaServer;
import oaserver.Store;

/** On a server below version 66 a flow opens in the legacy detail; the handler picks 同意, writes an opinion and processes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FlowDetailActivityV11Test {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // Set before log-in, so the log-in answer already carries version 65.
        server.store.server.put("WebserviceVersion", 65);
        // The EmpID that logIn returns is not checked here.
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void theHandlerAgreesInTheLegacyDetail() {
        // The flow is seeded as doc 1, the same docID that the intent below opens.
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：事假 1天");
        FlowDetailActivityV11 detail = Robolectric.buildActivity(FlowDetailActivityV11.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "hrkqout", false, "")).setup().get();
        // Picking 同意 also fills the opinion box with that word, as the next check shows.
        FlowMenuActivityTest.clickRow(detail, "同意");
        EditText opinion = detail.findViewById(com.hf.iOffice.R.id.txtFlowDetailContent);
        assertEquals("同意", opinion.getText().toString());
        // Replacing the text shows that the typed opinion is sent, not the word that was picked.
        opinion.setText("同意，注意交接");
        shadowOf(detail).clickMenuItem(com.hf.iOffice.R.id.action_flow_process);
        // The detail finishes only after the processing answer is handled.
        AppTestSupport.waitFor(detail::isFinishing);
        // The step of EmpID 2 holds the comment; the step of EmpID 1 being named 领导审批 shows that
        // the flow moved on.
        Map<String, Object> step = server.store.first("FlowSteps", Store.eq("DocID", 1).and(Store.eq("EmpID", 2)));
        assertEquals("同意，注意交接", step.get("Comment"));
        assertEquals("领导审批", server.store.first("FlowSteps", Store.eq("DocID", 1).and(Store.eq("EmpID", 1))).get("StepName"));
    }

    @Test
    public void theHandlersMoreMenuOffersInformAndCountersign() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：事假 1天");
        FlowDetailActivityV11 detail = Robolectric.buildActivity(FlowDetailActivityV11.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "hrkqout", false, "")).setup().get();
        // The test waits until the flow's details have loaded before it opens the more menu.
        AppTestSupport.waitFor(() -> detail.flowInfo != null);
        shadowOf(detail).clickMenuItem(com.hf.iOffice.R.id.action_more);
        android.view.Menu more = detail.subMenu.getMenu();
        assertEquals(true, more.findItem(com.hf.iOffice.R.id.action_flow_inform).isVisible());
        assertEquals(true, more.findItem(com.hf.iOffice.R.id.action_flow_countersign).isVisible());
        more.performIdentifierAction(com.hf.iOffice.R.id.action_flow_inform, 0);
        // Inform is started for a result, so it is read from the for-result record and not from
        // getNextStartedActivity.
        android.content.Intent inform = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(FlowInform.class.getName(), inform.getComponent().getClassName());
        assertEquals(1, inform.getIntExtra("docID", 0));
    }

    @Test
    public void processingWithoutAgreeOrDisagreeIsRefused() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：事假 1天");
        FlowDetailActivityV11 detail = Robolectric.buildActivity(FlowDetailActivityV11.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "hrkqout", false, "")).setup().get();
        // The opinion box is only there once the detail has loaded.
        AppTestSupport.waitFor(() -> detail.findViewById(com.hf.iOffice.R.id.txtFlowDetailContent) != null);
        ((EditText) detail.findViewById(com.hf.iOffice.R.id.txtFlowDetailContent)).setText("已阅");
        shadowOf(detail).clickMenuItem(com.hf.iOffice.R.id.action_flow_process);
        // With neither agree nor disagree chosen, processing stops at this toast, and no step of
        // doc 1 is finished on the server.
        assertEquals("请选择是否同意！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.count("FlowSteps", Store.eq("DocID", 1).and(Store.eq("Finished", true))));
    }

    /** The step-mode toggle and the phrase picker of the legacy detail show their words; a tap on the toggle swaps its word with its icon. */
    @Test
    public void theTitleButtonsShowTheirWords() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：事假 1天");
        FlowDetailActivityV11 detail = Robolectric.buildActivity(FlowDetailActivityV11.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "hrkqout", false, "")).setup().get();
        android.view.View decor = detail.getWindow().getDecorView();
        // The title buttons' words show up only after loading, so the test waits for both.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(decor).containsAll(java.util.List.of("常用词", "更多")));
        // The row is looked up again on every call, so each read sees the views present at that
        // moment.
        java.util.function.Supplier<android.view.View> steps = () -> (android.view.View) FlowMenuActivityTest.viewWithText(decor, "流程处理步骤").getParent();
        // Before the tap the row shows exactly these two words, in this order.
        assertEquals(java.util.List.of("流程处理步骤", "更多"), AppTestSupport.visibleTexts(steps.get()));
        AppTestSupport.tapShown(detail, steps.get().findViewById(com.hf.iOffice.R.id.list_item_tag_button));
        // After the tap the toggle's word changes to 精简.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(steps.get()).contains("精简"));
    }
}
