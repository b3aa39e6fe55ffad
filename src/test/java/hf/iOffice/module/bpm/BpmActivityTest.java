/*
 * setUp seeds one open BPM task, T-7 with token tok-7, for EmpId 2 at activity legal. It also
 * seeds a transition from legal to manager and one history entry. openForm builds the screen,
 * fires onPageFinished by hand and runs page once to supply the task detail. After that, each call
 * to page answers the script the app last loaded: it calls the matching Bpm endpoint and passes
 * the reply to a bridge method chosen by its content. The tests end by checking the screen and the
 * BpmTasks and BpmTaskHistory rows.
 */
package hf.iOffice.module.bpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowListActivity;
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;
import oaserver.OaServer;
import oaserver.Store;

/**
 * A BPM task from the to-do list opens BpmActivity on the server's Bpm/MobileUdf page. Robolectric runs no
 * script, so the test does the page's part: it loads the page and hands its task detail to the bridge, and it posts
 * each script the app runs (flowMan, TaskSelSubmit) as the page's functions do, handing the answer to the bridge. The
 * process-map tab loads the server's TaskPreview page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BpmActivityTest {
    private OaServer server;
    private Application app;
    /**
     * Set by openForm and read by page, both to fetch the task detail and to build the FlowMan and
     * TaskSelSubmit URLs, so page needs openForm to have run first.
     */
    private String pageUrl;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
        server.store.insert("BpmTasks", Store.row("TaskID", "T-7", "SerialNumber", "BPM-2026-007", "TaskName", "合同会签",
                "CreateEmpName", "陈静", "TokenID", "tok-7", "TokenName", "法务审核", "ActivityId", "legal", "BeginTime", "2026-12-14 09:00:00",
                "ReceiveTime", "2026-12-14T09:05:00", "OpenTime", "", "EmpId", 2, "Finished", false));
        server.store.insert("BpmTransitions", Store.row("FromActivityId", "legal", "ToActivityId", "manager", "Desc", "送经理审批",
                "ToName", "经理审批", "EmpId", 0));
        // The history starts with Index 1; a completed send is expected to add Index 2 with the
        // entered remark.
        server.store.insert("BpmTaskHistory", Store.row("TaskId", "T-7", "Index", 1, "TokenName", "拟稿", "ActorName", "陈静",
                "Remark", "请法务审核", "ReceiveTime", "2026-12-14 09:00:00", "FinishTime", "2026-12-14 09:05:00", "Note", "送法务审核"));
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void aTaskGoesOnToTheNextHandlerPickedForIt() throws IOException {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, FlowListActivityTest.nextStarted(desktop, FlowListActivity.class)).setup().get();
        FlowListActivityTest.clickShown(list, "合同会签");
        Intent task = FlowListActivityTest.nextStarted(list, BpmActivity.class);
        assertEquals("tok-7", task.getStringExtra("TokenId"));
        // AddSignAct is set on the server row before the form opens, and the add-sign menu item is
        // then expected to be present.
        server.store.first("BpmTasks", Store.eq("TokenID", "tok-7")).put("AddSignAct", true);
        BpmActivity bpm = openForm(task);
        assertEquals(4, bpm.getSupportActionBar().getTabCount());
        assertNotNull(shadowOf(bpm).getOptionsMenu().findItem(com.hf.iOffice.R.id.action_addsign));
        // Fragment 2 is the history tab showing the earlier remark; fragment 3 is the process-map
        // WebView.
        assertTrue(AppTestSupport.visibleTexts(bpm.fragments.get(2).getView()).contains("请法务审核"));
        String map = shadowOf((WebView) bpm.fragments.get(3).getView()).getLastLoadedUrl();
        // The map URL must point at TaskPreview on the local server. The page fetched from it must
        // list the done, current and next steps in that order.
        assertTrue(map, map.startsWith("http://127.0.0.1:" + server.port() + "/TaskPreview/Index?") && http(map, null).contains("<li class=\"done\">拟稿（陈静，已办）</li>"
                + "<li class=\"current\">法务审核（张伟，办理中）</li><li class=\"next\">经理审批（待办）</li>"));
        ((EditText) bpm.findViewById(com.hf.iOffice.R.id.etDiscuss)).setText("同意签发");
        bpm.findViewById(com.hf.iOffice.R.id.btnSend).performClick();
        // Item 0 of the send dialog is picked; the app then runs a flowMan script, which page
        // answers.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        page(bpm);
        Intent pick = FlowListActivityTest.nextStartedForResult(bpm, SelectEmpTabHostActivity.class);
        // Result code 1 with SelectedEmpIDs ["3"] hands back EmpId 3 as the picked handler; page
        // then answers the TaskSelSubmit script this triggers.
        shadowOf(bpm).receiveResult(pick, 1, new Intent().putStringArrayListExtra("SelectedEmpIDs", new ArrayList<>(Arrays.asList("3"))));
        page(bpm);
        assertTrue(bpm.isFinishing());
        assertTrue(Store.boolOf(server.store.first("BpmTasks", Store.eq("TokenID", "tok-7")).get("Finished")));
        // The old token is finished, and a new open task for T-7 goes to EmpId 3 at 经理审批.
        Map<String, Object> next = server.store.first("BpmTasks", Store.eq("TaskID", "T-7").and(Store.eq("Finished", false)));
        assertEquals(3, Store.intOf(next.get("EmpId")));
        assertEquals("经理审批", next.get("TokenName"));
        assertEquals("同意签发", server.store.first("BpmTaskHistory", Store.eq("TaskId", "T-7").and(Store.eq("Index", 2))).get("Remark"));
    }

    @Test
    public void aStepForSeveralHandlersIsPreSelectedOnItsOwnScreen() throws IOException {
        // Marking the transition Multiple makes the test expect the flowMan answer to open
        // BpmPreSelActivity instead of the employee picker.
        server.store.first("BpmTransitions", Store.eq("ToActivityId", "manager")).put("Multiple", true);
        BpmActivity bpm = openForm(BpmActivity.createIntentWithStatus(app, "tok-7", 0));
        ((EditText) bpm.findViewById(com.hf.iOffice.R.id.etDiscuss)).setText("请两位会签");
        bpm.findViewById(com.hf.iOffice.R.id.btnSend).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        page(bpm);
        Intent preSelIntent = FlowListActivityTest.nextStartedForResult(bpm, BpmPreSelActivity.class);
        BpmPreSelActivity preSel = Robolectric.buildActivity(BpmPreSelActivity.class, preSelIntent).setup().get();
        ((android.widget.CheckBox) preSel.listView.getChildAt(0).findViewById(com.hf.iOffice.R.id.cbSelected)).setChecked(true);
        preSel.listView.performItemClick(preSel.listView.getChildAt(0), 0, 0);
        Intent pick = FlowListActivityTest.nextStartedForResult(preSel, SelectEmpTabHostActivity.class);
        ArrayList<SelEmpEntity> picked = new ArrayList<>(Arrays.asList(new SelEmpEntity(3, "李娜"), new SelEmpEntity(4, "王强")));
        shadowOf(preSel).receiveResult(pick, 1, new Intent().putExtra("SelEmpEntities", picked));
        // Waits until the row shows both picked names joined with a comma.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(preSel.listView).stream().anyMatch(s -> s.contains("李娜,王强")));
        shadowOf(preSel).clickMenuItem(com.hf.iOffice.R.id.action_confirm);
        assertTrue(preSel.isFinishing());
        // The pre-select screen's own result code and intent are forwarded to the form, as the
        // framework would deliver them.
        shadowOf(bpm).receiveResult(preSelIntent, shadowOf(preSel).getResultCode(), shadowOf(preSel).getResultIntent());
        page(bpm);
        assertTrue(bpm.isFinishing());
        // Each picked employee gets an open task, so two rows are expected at 经理审批.
        assertEquals(2, server.store.count("BpmTasks", Store.eq("TaskID", "T-7").and(Store.eq("Finished", false)).and(Store.eq("TokenName", "经理审批"))));
    }

    @Test
    public void withoutAPickedHandlerTheServerRefusesAndTheTaskStays() throws IOException {
        BpmActivity bpm = openForm(BpmActivity.createIntentWithStatus(app, "tok-7", 0));
        ((EditText) bpm.findViewById(com.hf.iOffice.R.id.etDiscuss)).setText("同意");
        bpm.findViewById(com.hf.iOffice.R.id.btnSend).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        page(bpm);
        Intent pick = FlowListActivityTest.nextStartedForResult(bpm, SelectEmpTabHostActivity.class);
        // An empty SelectedEmpIDs list makes TaskSelSubmit send an empty empIds field, which the
        // server refuses.
        shadowOf(bpm).receiveResult(pick, 1, new Intent().putStringArrayListExtra("SelectedEmpIDs", new ArrayList<>()));
        page(bpm);
        assertFalse(bpm.isFinishing());
        assertTrue(AppTestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择经理审批的办理人！"));
        assertFalse(Store.boolOf(server.store.first("BpmTasks", Store.eq("TokenID", "tok-7")).get("Finished")));
        // The refused submit leaves T-7 unfinished with its single row.
        assertEquals(1, server.store.count("BpmTasks", Store.eq("TaskID", "T-7")));
    }

    /** Builds the screen, finishes loading its page and lets the page hand over the task detail. */
    private BpmActivity openForm(Intent intent) throws IOException {
        BpmActivity bpm = Robolectric.buildActivity(BpmActivity.class, intent).setup().get();
        WebView form = bpm.flowWebView.webView;
        pageUrl = shadowOf(form).getLastLoadedUrl();
        // Only the Bpm/MobileUdf page on the local server is accepted as the form's page.
        assertTrue(pageUrl, pageUrl.startsWith("http://127.0.0.1:" + server.port() + "/Bpm/MobileUdf?"));
        // Robolectric loads no page, so the client's onPageFinished is called by hand; page then
        // expects a getTaskDetailModel script.
        shadowOf(form).getWebViewClient().onPageFinished(form, pageUrl);
        page(bpm);
        return bpm;
    }

    /** The page's function that the app's last script calls: getTaskDetailModel, flowMan or TaskSelSubmit. */
    private void page(BpmActivity bpm) throws IOException {
        WebView form = bpm.flowWebView.webView;
        // Waits until the last loaded URL is a javascript: script from the app.
        AppTestSupport.waitFor(() -> shadowOf(form).getLastLoadedUrl().startsWith("javascript:"));
        String script = shadowOf(form).getLastLoadedUrl();
        // Loading about:blank clears the last loaded URL, so the next call waits for a new script
        // instead of answering this one again.
        form.loadUrl("about:blank");
        BpmUdfFragment.JsBridge android = (BpmUdfFragment.JsBridge) shadowOf(form).getJavascriptInterface("android");
        List<String> args = quoted(script);
        String answer;
        // For the detail request, the page HTML is fetched and the argument of its
        // android.setTaskDetailModel call is passed to the bridge. The method returns once
        // bpm.taskDetail is set, with no answer to dispatch.
        if (script.startsWith("javascript:getTaskDetailModel(")) {
            Matcher detail = Pattern.compile("android\\.setTaskDetailModel\\('([^']*)'\\)").matcher(http(pageUrl, null));
            assertTrue(detail.find());
            android.setTaskDetailModel(detail.group(1));
            AppTestSupport.waitFor(() -> bpm.taskDetail != null);
            return;
        } else if (script.startsWith("javascript:flowMan(")) {
            // The second, third and sixth quoted values of the flowMan call are sent as
            // fromActivityId, toActivityId and remark.
            answer = http(pageUrl.replace("/Bpm/MobileUdf", "/Bpm/FlowMan"), field("fromActivityId", args.get(1))
                    + field("toActivityId", args.get(2)) + field("remark", args.get(5)));
        } else {
            // Any other script is treated as a TaskSelSubmit call; each arrayEmp.push('…') value
            // is collected in order as an employee id.
            List<String> emps = new ArrayList<>();
            Matcher push = Pattern.compile("arrayEmp\\.push\\('([^']*)'\\)").matcher(script);
            while (push.find()) {
                emps.add(push.group(1));
            }
            // Quoted values are read from TaskSelSubmit( onward; the first three are the from
            // activity, the to activity and the remark. Ids join with commas, so ["3"] gives "3"
            // and an empty list gives "".
            List<String> call = quoted(script.substring(script.indexOf("TaskSelSubmit(")));
            answer = http(pageUrl.replace("/Bpm/MobileUdf", "/Bpm/TaskSelSubmit"), field("fromActivityId", call.get(0))
                    + field("toActivityId", call.get(1)) + field("empIds", String.join(",", emps)) + field("remark", call.get(2)));
        }
        // The answer is URL-encoded before it reaches the bridge.
        String arg = URLEncoder.encode(answer, "UTF-8");
        // The checks run in order: an answer containing "action" goes to showAlert even if it also
        // contains "FromActivityId". An answer containing only "FromActivityId" goes to getPreSel,
        // and anything else to showMsg.
        if (answer.contains("\"action\"")) {
            android.showAlert(arg);
        } else if (answer.contains("\"FromActivityId\"")) {
            android.getPreSel(arg);
        } else {
            android.showMsg(arg);
        }
        // Runs work queued on the main looper, so the bridge call's effects are visible when page
        // returns.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static List<String> quoted(String script) {
        List<String> values = new ArrayList<>();
        // Matches single-quoted strings that may hold backslash escapes. \' and \\ are then
        // unescaped, so 'O\'Neil' yields O'Neil.
        Matcher m = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'").matcher(script);
        while (m.find()) {
            values.add(m.group(1).replace("\\'", "'").replace("\\\\", "\\"));
        }
        return values;
    }

    private static String field(String name, String value) throws IOException {
        // Each field adds "&name=value" with both parts URL-encoded, so bodies start with "&". For
        // example, field("remark", "同意") gives "&remark=%E5%90%8C%E6%84%8F".
        return "&" + URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
    }

    /** GET (body null) or a form POST, as the page's XMLHttpRequest sends it. */
    public static String http(String url, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) URI.create(url).toURL().openConnection();
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200 fails the test before the body is read; the body is decoded as
        // UTF-8.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
