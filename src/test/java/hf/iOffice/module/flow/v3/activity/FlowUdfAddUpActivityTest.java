/*
 * Exercises FlowUdfAddUpActivity, whose form lives in a WebView loaded from the server's udf/index
 * page, from the new-flow list and search through to saved documents and steps. Since no script
 * runs, the submit helper plays the page's role: it checks the form URL, marks the page loaded,
 * taps confirm, waits for the app to load javascript:Submit(), posts the given fields to
 * udf/submit, and passes the URL-encoded answer to one method of the page's android bridge. setUp
 * seeds flow 111 with one step definition and two custom fields under mode udf111, so every test
 * starts from the same flow. Server rows are then read back to check what the submit stored.
 */
package hf.iOffice.module.flow.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.bpm.BpmActivityTest;
import hf.iOffice.module.flow.add.FlowAddListActivity;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;
import hf.iOffice.widget.udf.UdfWebView;
import oaserver.OaServer;
import oaserver.Store;

/**
 * A UDF flow picked in the new-flow list opens FlowUdfAddUpActivity on the server's udf/index form page. Robolectric
 * runs no script, so the test does the page's part: when the app runs the page's Submit() it posts the form's fields as
 * the page does and hands the answer to the bridge (setNextStepEmp, submitForNewDoc or showAlert).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FlowUdfAddUpActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        server.store.loginSettings.put("Style", 3);
        FlowListActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
        // Flow 111 is listed under the group named by ModName, which the first test clicks before
        // clicking the flow's own name.
        server.store.insert("Flows", Store.row("FlowId", 111, "FlowName", "物品领用申请", "ModCode", "udfgoods", "ModName", "物品领用",
                "KindId", 1, "KindName", "行政审批"));
        server.store.insert("FlowStepDefs", Store.row("FlowId", 111, "Order", 1, "StepName", "仓管发放", "EmpId", 0, "ActionTypeId", 2));
        // Goods is required (MustFlag true) and Amount is optional. The refusal test depends on
        // this by leaving Goods empty, and the first test's title shows both values.
        server.store.insert("FlowAddUpCustomFields", Store.row("FieldId", 1, "Mode", "udf111", "Field", "Goods", "Name", "物品",
                "Type", 0, "MustFlag", true, "DefaultValue", ""));
        server.store.insert("FlowAddUpCustomFields", Store.row("FieldId", 2, "Mode", "udf111", "Field", "Amount", "Name", "数量",
                "Type", 0, "MustFlag", false, "DefaultValue", ""));
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void aUdfFormIsSubmittedAndItsFirstHandlerPicked() throws IOException {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowAddList(desktop);
        FlowAddListActivity list = Robolectric.buildActivity(FlowAddListActivity.class, FlowListActivityTest.nextStarted(desktop, FlowAddListActivity.class)).setup().get();
        FlowListActivityTest.clickShown(list, "物品领用");
        FlowListActivityTest.clickShown(list, "物品领用申请");
        Intent form = FlowListActivityTest.nextStarted(list, FlowUdfAddUpActivity.class);
        assertEquals(111, form.getIntExtra("flowId", 0));
        FlowUdfAddUpActivity udf = Robolectric.buildActivity(FlowUdfAddUpActivity.class, form).setup().get();
        // The form URL is fetched over HTTP here, so the check runs on the server's real page
        // rather than on the WebView, which renders nothing.
        assertTrue(BpmActivityTest.http(shadowOf((WebView) udf.findViewById(com.hf.iOffice.R.id.webView)).getLastLoadedUrl(), null)
                .contains("物品 <input id=\"Goods\">"));
        // The leading ampersand lets the helper append the fields to its depId parameter. Goods is
        // URL-encoded because it is not ASCII.
        submit(udf, 111, "&Goods=" + URLEncoder.encode("笔记本电脑", "UTF-8") + "&Amount=2");
        Intent pick = FlowListActivityTest.nextStartedForResult(udf, SelectEmpTabHostActivity.class);
        shadowOf(udf).receiveResult(pick, 1, new Intent().putStringArrayListExtra("SelectedEmpIDs", new ArrayList<>(Arrays.asList("3"))));
        AppTestSupport.waitFor(udf::isFinishing);
        Map<String, Object> doc = server.store.first("FlowDocs", Store.eq("FlowID", 111));
        // The stored title is the flow name followed by the field values in field order: Goods,
        // then Amount 2.
        assertEquals("物品领用申请：笔记本电脑 2", doc.get("Title"));
        // The stored form is keyed by each field's display name, not by its field code, so
        // Amount's value sits under its Chinese name.
        assertEquals("2", ((Map<?, ?>) doc.get("Form")).get("数量"));
        Map<String, Object> step = server.store.first("FlowSteps", Store.eq("DocID", doc.get("DocID")));
        assertEquals("仓管发放", step.get("StepName"));
        assertEquals(3, Store.intOf(step.get("EmpID")));
        assertEquals(1, server.store.count("Todos", Store.eq("EmpId", 3).and(Store.eq("Key1", doc.get("DocID")))));
    }

    @Test
    public void aFlowFoundBySearchOpensItsForm() {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowAddList(desktop);
        FlowAddListActivity list = Robolectric.buildActivity(FlowAddListActivity.class, FlowListActivityTest.nextStarted(desktop, FlowAddListActivity.class)).setup().get();
        // The search menu item is clicked only after the list's item data has been set.
        AppTestSupport.waitFor(() -> list.flowAddUpListItem != null);
        shadowOf(list).clickMenuItem(com.hf.iOffice.R.id.action_search);
        FlowAddSearchActivity search = Robolectric.buildActivity(FlowAddSearchActivity.class, FlowListActivityTest.nextStarted(list, FlowAddSearchActivity.class)).setup().get();
        ((EditText) search.findViewById(com.hf.iOffice.R.id.tvSearchInput)).setText("领用");
        search.findViewById(com.hf.iOffice.R.id.btnSearch).performClick();
        FlowAddSearchResultActivity results = Robolectric.buildActivity(FlowAddSearchResultActivity.class,
                FlowListActivityTest.nextStarted(search, FlowAddSearchResultActivity.class)).setup().get();
        FlowListActivityTest.clickShown(results, "物品领用申请");
        // A flow found by searching must open the same form, with the same flowId extra, as
        // picking it from the list.
        assertEquals(111, FlowListActivityTest.nextStarted(results, FlowUdfAddUpActivity.class).getIntExtra("flowId", 0));
    }

    @Test
    public void aFormWithoutItsRequiredFieldIsRefused() throws IOException {
        Intent form = new Intent(app, FlowUdfAddUpActivity.class).putExtra("flowId", 111);
        FlowUdfAddUpActivity udf = Robolectric.buildActivity(FlowUdfAddUpActivity.class, form).setup().get();
        // Goods is sent empty while Amount is filled, so only the required-field check can refuse
        // the form.
        submit(udf, 111, "&Goods=&Amount=2");
        assertEquals("请填写物品！", ShadowToast.getTextOfLatestToast());
        // After the refusal the form stays open and no FlowDocs row exists for the flow.
        assertFalse(udf.isFinishing());
        assertEquals(0, server.store.count("FlowDocs", Store.eq("FlowID", 111)));
    }

    @Test
    public void aFlowWhoseFirstStepIsTheSendersOpensThatStepsPage() throws IOException {
        // Flow 112 has no step definitions and no custom fields, so it is submitted with no fields
        // at all.
        server.store.insert("Flows", Store.row("FlowId", 112, "FlowName", "用印申请", "ModCode", "udfseal", "ModName", "用印",
                "KindId", 1, "KindName", "行政审批"));
        FlowUdfAddUpActivity udf = Robolectric.buildActivity(FlowUdfAddUpActivity.class,
                new Intent(app, FlowUdfAddUpActivity.class).putExtra("flowId", 112)).setup().get();
        // That first submit already stores the document, which is read back next without a handler
        // being picked.
        submit(udf, 112, "");
        Map<String, Object> doc = server.store.first("FlowDocs", Store.eq("FlowID", 112));
        String url = shadowOf((WebView) udf.findViewById(com.hf.iOffice.R.id.webView)).getLastLoadedUrl();
        // After the first submit the WebView is reloaded with the new document's DocID and
        // DocStepID. The helper instead expected zero, an empty step and the same user, empid 2.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/udf/index?docvalue=" + doc.get("DocID") + "&docstepid="
                + doc.get("DocStepID") + "&docid=" + doc.get("DocID") + "&empid=2&flowid=112&"));
        shadowOf(udf).clickMenuItem(com.hf.iOffice.R.id.action_confirm);
        AppTestSupport.waitFor(() -> shadowOf((WebView) udf.findViewById(com.hf.iOffice.R.id.webView)).getLastLoadedUrl().equals("javascript:Submit()"));
        // This second submit posts to the reloaded URL, which carries the document's IDs. Its
        // answer goes to showAlert directly rather than through the helper's routing.
        String answer = BpmActivityTest.http(url.replace("/udf/index", "/udf/submit"), "depId=");
        ((UdfWebView.DocJsBridge) shadowOf((WebView) udf.findViewById(com.hf.iOffice.R.id.webView)).getJavascriptInterface("android"))
                .showAlert(URLEncoder.encode(answer, "UTF-8"));
        assertTrue(udf.isFinishing());
        // The form closes and opens the detail of the same document.
        assertEquals(doc.get("DocID"), FlowListActivityTest.nextStarted(udf, FlowDetailActivity.class).getIntExtra("DocID", 0));
        // The count staying at 1 shows that the second submit did not create another document.
        assertEquals(1, server.store.count("FlowDocs", Store.eq("FlowID", 112)));
    }

    @Test
    public void aUserInTwoDepartmentsPicksTheOneTheFormIsSentFor() throws IOException {
        // Gives the logged-in user, EmpId 2, a second department with id 4, so confirming must ask
        // which department the form is sent for.
        server.store.first("Users", Store.eq("EmpId", 2)).put("OtherDepIds", Arrays.asList(4));
        FlowUdfAddUpActivity udf = Robolectric.buildActivity(FlowUdfAddUpActivity.class,
                new Intent(app, FlowUdfAddUpActivity.class).putExtra("flowId", 111)).setup().get();
        UdfWebView page = udf.findViewById(com.hf.iOffice.R.id.webView);
        String url = shadowOf((WebView) page).getLastLoadedUrl();
        // The page-finished callback is fired by hand, as the helper does, before confirm is
        // tapped.
        shadowOf((WebView) page).getWebViewClient().onPageFinished(page, url);
        shadowOf(udf).clickMenuItem(com.hf.iOffice.R.id.action_confirm);
        // the departments are fetched under a progress dialog (an AlertDialog too), then the picker shows
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        // The picker lists two departments, and clicking index 1 chooses the second one, id 4. The
        // app is then expected to pass that id into Submit(4).
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("行政部", "车队"), Arrays.stream(shadowOf(picker).getItems()).map(String::valueOf).collect(java.util.stream.Collectors.toList()));
        shadowOf(picker).clickOnItem(1);
        AppTestSupport.waitFor(() -> shadowOf((WebView) page).getLastLoadedUrl().equals("javascript:Submit(4)"));
        // Only the page's post is replayed here, with depId 4 taken from the Submit call. No
        // bridge method is called, because the check is on the DepID stored for the document.
        BpmActivityTest.http(url.replace("/udf/index", "/udf/submit"), "depId=4&Goods=" + URLEncoder.encode("打印纸", "UTF-8"));
        assertEquals(4, Store.intOf(server.store.first("FlowDocs", Store.eq("FlowID", 111)).get("DepID")));
    }

    @Test
    public void aUdfDocumentsTabShowsItsValuesAndItsHandlerSavesThemBeforeApproving() throws IOException {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 111, "物品领用申请", "udfgoods", "物品领用申请：打印纸 5");
        // The document's form values are keyed by field display names, which the server page
        // renders back into inputs named by field code.
        server.store.first("FlowDocs", Store.eq("DocID", 1)).put("Form", Store.row("物品", "打印纸", "数量", "5"));
        // Step 101 is open and assigned to EmpID 2, the logged-in user, so the detail screen lets
        // that user approve it.
        server.store.insert("FlowSteps", Store.row("DocStepID", 101, "DocID", 1, "Order", 1, "StepName", "仓管发放", "EmpID", 2,
                "EmpName", "张伟", "ActionTypeId", 2, "Kind", "step", "StartDate", "2026-12-14 09:30:00", "EndDate", "",
                "Finished", false, "Comment", "", "YesNo", "", "Suspended", false));
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "udfgoods", false, "")).setup().get();
        AppTestSupport.waitFor(() -> detail.findViewById(com.hf.iOffice.R.id.wvUdf) != null);
        UdfWebView page = detail.findViewById(com.hf.iOffice.R.id.wvUdf);
        String url = shadowOf((WebView) page).getLastLoadedUrl();
        // Inside the detail screen, the form URL points at the existing document and its open
        // step, instead of the zero IDs used for a new form.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/udf/index?docvalue=1&docstepid=101&docid=1&empid=2&flowid=111&"));
        String html = BpmActivityTest.http(url, null);
        assertTrue(html, html.contains("当前步骤：仓管发放") && html.contains("物品 <input id=\"Goods\" value=\"打印纸\">")
                && html.contains("数量 <input id=\"Amount\" value=\"5\">"));
        // The page-finished callback is fired by hand before the approval is clicked.
        shadowOf((WebView) page).getWebViewClient().onPageFinished(page, url);
        FlowFeeLoanAddUpActivityTest.clickText(detail, "同意");
        ((EditText) detail.findViewById(com.hf.iOffice.R.id.txtRemark)).setText("已发放");
        detail.findViewById(com.hf.iOffice.R.id.btnApproval).performClick();
        AppTestSupport.waitFor(() -> shadowOf((WebView) page).getLastLoadedUrl().equals("javascript:Submit()"));
        // The handler's post changes Amount from 5 to 4 before the approval answer reaches the
        // bridge. The last assertions check that both the new value and the remark were stored.
        String answer = BpmActivityTest.http(url.replace("/udf/index", "/udf/submit"), "depId=&Goods=" + URLEncoder.encode("打印纸", "UTF-8") + "&Amount=4");
        ((UdfWebView.DocJsBridge) shadowOf((WebView) page).getJavascriptInterface("android")).showAlert(URLEncoder.encode(answer, "UTF-8"));
        AppTestSupport.waitFor(detail::isFinishing);
        assertEquals("4", ((Map<?, ?>) server.store.first("FlowDocs", Store.eq("DocID", 1)).get("Form")).get("数量"));
        assertEquals("已发放", server.store.first("FlowSteps", Store.eq("DocStepID", 101)).get("Comment"));
    }

    /** Finishes loading the form page, taps submit, and does what the page's Submit() does with the fields given. */
    private void submit(FlowUdfAddUpActivity udf, int flowId, String fields) throws IOException {
        // The WebView is looked up once and its last loaded URL is reused for the submit post.
        UdfWebView page = udf.findViewById(com.hf.iOffice.R.id.webView);
        String url = shadowOf((WebView) page).getLastLoadedUrl();
        // A new form's URL carries docvalue and docid 0, an empty docstepid and the user's empid
        // 2; flowId comes from the caller.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/udf/index?docvalue=0&docstepid=&docid=0&empid=2&flowid=" + flowId + "&"));
        // Robolectric's WebView shadow does not call WebViewClient callbacks by itself, so
        // onPageFinished is called here before confirm is tapped.
        shadowOf((WebView) page).getWebViewClient().onPageFinished(page, url);
        shadowOf(udf).clickMenuItem(com.hf.iOffice.R.id.action_confirm);
        AppTestSupport.waitFor(() -> shadowOf((WebView) page).getLastLoadedUrl().equals("javascript:Submit()"));
        // The posted body is depId= followed by the fields. For example, "&Goods=&Amount=2" gives
        // "depId=&Goods=&Amount=2", and no fields gives just "depId=".
        String answer = BpmActivityTest.http(url.replace("/udf/index", "/udf/submit"), "depId=" + fields);
        UdfWebView.DocJsBridge android = (UdfWebView.DocJsBridge) shadowOf((WebView) page).getJavascriptInterface("android");
        // Routes the answer by the key it contains. An action key goes to showAlert, an approval
        // key goes to submitForNewDoc, and anything else goes to setNextStepEmp. The action check
        // runs first, so an answer holding both keys goes to showAlert.
        if (answer.contains("\"action\"")) {
            android.showAlert(URLEncoder.encode(answer, "UTF-8"));
        } else if (answer.contains("\"approval\"")) {
            android.submitForNewDoc(URLEncoder.encode(answer, "UTF-8"));
        } else {
            android.setNextStepEmp(URLEncoder.encode(answer, "UTF-8"));
        }
        // Runs the tasks queued on the main looper, so work posted by the bridge call is done
        // before the caller's assertions.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
