/*
 * Checks the general approval form for flow 109 against a local OA server. One test reaches the
 * form through the new-flow list and attaches a local file and a template of the flow. It then
 * submits and checks the document, the to-do row and the two attachments stored for it. submit
 * loads the form's page and reads the arguments of the submit script. It then posts the fields to
 * the page itself and gives the server's answer to the JavaScript bridge. parcelled copies intents
 * the way they cross between activities. The other tests cover a refused empty title and the older
 * grid route to the same form.
 */
package hf.iOffice.module.flow.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import hf.iOffice.deprecated.v65.activity.FlowMenuActivityTest;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.bpm.BpmActivityTest;
import hf.iOffice.module.flow.v3.activity.FlowFileTemplateActivity;
import hf.iOffice.widget.Att.AttAddActivity;
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import oaserver.OaServer;
import oaserver.Store;

/**
 * From the new-flow list, 通用流程 → 通用审批 opens the general form, the server's flGeneralAddUp page for flow 109;
 * submitting runs the page's submit script with the user's security code, id and the flow. Robolectric runs no script,
 * so the test does the page's part: it posts the page's fields with those arguments and hands the answer to doneSubmit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FlowGeneralAddUpActivityV22000Test {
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
        // Login happens after the Style setting, so the session starts with Style 3.
        FlowListActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void theGeneralFormIsSubmittedWithItsAttachmentAndTemplate() throws IOException {
        // A template of flow 109 (Mode wmFlowSet, ModeID 109); its bytes are stored separately
        // under the same FileId 900.
        server.store.insert("IoFileAtts", Store.row("FileId", 900, "Mode", "wmFlowSet", "ModeID", 109, "FileName", "采购申请模板.doc",
                "FileSize", "1KB", "PostEmpName", "管理员", "CDate", "2026-12-01 09:00:00", "UDate", "2026-12-01 09:00:00", "SaveToLocal", true));
        server.store.insert("IoFileContents", Store.row("FileId", 900, "Data", "采购申请：物品、数量、用途".getBytes(StandardCharsets.UTF_8)));
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowAddList(desktop);
        FlowAddListActivity list = Robolectric.buildActivity(FlowAddListActivity.class, FlowListActivityTest.nextStarted(desktop, FlowAddListActivity.class)).setup().get();
        FlowListActivityTest.clickShown(list, "通用流程");
        FlowListActivityTest.clickShown(list, "通用审批");
        Intent form = FlowListActivityTest.nextStarted(list, FlowGeneralAddUpActivityV22000.class);
        // The new-flow list passes the flow's id as the flowId extra.
        assertEquals(109, form.getIntExtra("flowId", 0));
        FlowGeneralAddUpActivityV22000 general = Robolectric.buildActivity(FlowGeneralAddUpActivityV22000.class, form).setup().get();
        // A file in the app's files directory that the picker returns as a chosen attachment.
        File file = new File(app.getFilesDir(), "采购清单.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("打印纸 20 箱".getBytes(StandardCharsets.UTF_8));
        }
        general.findViewById(com.hf.iOffice.R.id.flow_attr).performClick();
        Intent picker = FlowListActivityTest.nextStartedForResult(general, AttAddActivity.class);
        // The first pick is answered straight to the form with the local path in SelAttrEntities,
        // without running AttAddActivity.
        shadowOf(general).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("SelAttrEntities", new ArrayList<>(Arrays.asList(file.getPath()))));
        // The second click opens the picker again; its intent is passed through a parcel so the
        // picker gets its own copy of the extras.
        general.findViewById(com.hf.iOffice.R.id.flow_attr).performClick();
        picker = FlowListActivityTest.nextStartedForResult(general, AttAddActivity.class);
        AttAddActivity attachments = Robolectric.buildActivity(AttAddActivity.class, parcelled(picker)).setup().get();
        GridView kinds = attachments.findViewById(com.hf.iOffice.R.id.msg_detail_att_GridView);
        // Item 3 of the attachment kinds starts the flow-template picker.
        kinds.performItemClick(kinds.getAdapter().getView(3, null, kinds), 3, 3);
        Intent templatesIntent = FlowListActivityTest.nextStartedForResult(attachments, FlowFileTemplateActivity.class);
        FlowFileTemplateActivity templates = Robolectric.buildActivity(FlowFileTemplateActivity.class, templatesIntent).setup().get();
        // The template list is used only after it holds one entry, the template stored above.
        AppTestSupport.waitFor(() -> templates.listView.getAdapter() != null && templates.listView.getAdapter().getCount() == 1);
        templates.listView.performItemClick(null, 0, 0);
        shadowOf(templates).clickMenuItem(com.hf.iOffice.R.id.action_submit);
        // The template screen's result is delivered back to the attachment picker, which then
        // returns its own result to the form.
        shadowOf(attachments).receiveResult(templatesIntent, Activity.RESULT_OK, shadowOf(templates).getResultIntent());
        shadowOf(attachments).clickMenuItem(com.hf.iOffice.R.id.action_submit);
        shadowOf(general).receiveResult(picker, Activity.RESULT_OK, parcelled(shadowOf(attachments).getResultIntent()));
        submit(general, "采购打印纸", "本月办公用纸");
        // The wait ends once the form has finished and two wmFlowDoc attachments exist, the local
        // file and the template.
        AppTestSupport.waitFor(() -> general.isFinishing() && server.store.count("IoFileAtts", Store.eq("Mode", "wmFlowDoc")) == 2);
        Map<String, Object> doc = server.store.first("FlowDocs", Store.eq("FlowID", 109));
        assertEquals("采购打印纸", doc.get("Title"));
        assertEquals("本月办公用纸", ((Map<?, ?>) doc.get("Form")).get("Content"));
        // Submitting leaves one to-do for employee 2 that is keyed by the new DocID.
        assertEquals(1, server.store.count("Todos", Store.eq("EmpId", 2).and(Store.eq("Key1", doc.get("DocID")))));
        List<String> names = new ArrayList<>();
        for (Map<String, Object> att : server.store.select("IoFileAtts", Store.eq("Mode", "wmFlowDoc").and(Store.eq("ModeID", doc.get("DocID"))))) {
            names.add((String) att.get("FileName"));
        }
        // Names are sorted before comparing, so the order of the server's rows does not matter.
        assertEquals(Arrays.asList("采购清单.txt", "采购申请模板.doc"), names.stream().sorted().collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void aFormWithoutTitleIsRefused() throws IOException {
        // The form is started straight from an intent carrying flowId 109.
        FlowGeneralAddUpActivityV22000 general = Robolectric.buildActivity(FlowGeneralAddUpActivityV22000.class,
                new Intent(app, FlowGeneralAddUpActivityV22000.class).putExtra("flowId", 109)).setup().get();
        submit(general, "", "本月办公用纸");
        // An empty title is refused with a toast; the activity stays open and no document is
        // created.
        assertEquals("请填写标题！", ShadowToast.getTextOfLatestToast());
        assertFalse(general.isFinishing());
        assertEquals(0, server.store.count("FlowDocs", Store.eq("FlowID", 109)));
    }

    /** The intent as another activity gets it on a device (its extras copied through a parcel, not shared). */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // The intent is written into the parcel, then read back from position 0; without resetting
        // the position, the read would start at the end of the data.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The parcel is recycled once the copy has been read out of it.
        parcel.recycle();
        return copy;
    }

    /** Taps submit; the page's submit() posts its Title and Content with the script's arguments and hands the answer to doneSubmit. */
    private void submit(FlowGeneralAddUpActivityV22000 general, String title, String content) throws IOException {
        WebView page = general.findViewById(com.hf.iOffice.R.id.webView_common);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page for flow 109 is loaded from the local server.
        assertEquals("http://127.0.0.1:" + server.port() + "/prg/fl/flGeneralAddUp.aspx?flowId=109", url);
        // A GET (no body) of the same page must contain the Title input that the post fills in.
        assertTrue(BpmActivityTest.http(url, null).contains("<input id=\"Title\">"));
        shadowOf(general).clickMenuItem(com.hf.iOffice.R.id.action_confirm);
        // The confirm menu makes the activity load a javascript:submit(...) URL, and the wait ends
        // once that load is seen.
        AppTestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:submit("));
        List<String> args = new ArrayList<>();
        // Each single-quoted argument is collected. For example, submit('a','b','2','109','x')
        // gives [a, b, 2, 109, x], and subList(2, 4) is [2, 109], the user id and the flow.
        Matcher quoted = Pattern.compile("'([^']*)'").matcher(shadowOf(page).getLastLoadedUrl());
        while (quoted.find()) {
            args.add(quoted.group(1));
        }
        assertEquals(Arrays.asList("2", "109"), args.subList(2, 4));
        // The arguments are posted by position: 0 as SecurityCode, 1 as TimeSpan, 2 as EmpId and 4
        // as CustomFields. The title and content are URL-encoded next to them.
        String answer = BpmActivityTest.http(url, "SecurityCode=" + args.get(0) + "&TimeSpan=" + args.get(1) + "&EmpId=" + args.get(2)
                + "&CustomFields=" + URLEncoder.encode(args.get(4), "UTF-8") + "&Title=" + URLEncoder.encode(title, "UTF-8")
                + "&Content=" + URLEncoder.encode(content, "UTF-8"));
        ((FlowGeneralAddUpActivityV22000.JsBridge) shadowOf(page).getJavascriptInterface("android")).doneSubmit(answer);
        // Running the main looper lets any UI work posted by doneSubmit happen before the caller
        // checks the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theGridOfOlderClientsReachesTheSameForm() {
        // setUp already logged in with Style 3, so the login is repeated for Style 2 to reach the
        // older grid screens.
        server.store.loginSettings.put("Style", 2);
        FlowListActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowAddList(desktop);
        Intent gridIntent = FlowListActivityTest.nextStarted(desktop, FlowAddUpListActivity.class);
        assertEquals(FlowAddUpListActivity.class.getName(), gridIntent.getComponent().getClassName());
        FlowAddUpListActivity grid = Robolectric.buildActivity(FlowAddUpListActivity.class, gridIntent).setup().get();
        // The older grid groups flows by category; 通用 opens the general list, and 通用审批 within it
        // reaches the same form for flow 109.
        FlowMenuActivityTest.clickRow(grid, "通用");
        Intent flowsIntent = FlowListActivityTest.nextStarted(grid, FlowGeneralAddUpListActivity.class);
        assertEquals(FlowGeneralAddUpListActivity.class.getName(), flowsIntent.getComponent().getClassName());
        FlowGeneralAddUpListActivity flows = Robolectric.buildActivity(FlowGeneralAddUpListActivity.class, flowsIntent).setup().get();
        FlowMenuActivityTest.clickRow(flows, "通用审批");
        Intent form = FlowListActivityTest.nextStarted(flows, FlowGeneralAddUpActivityV22000.class);
        assertEquals(FlowGeneralAddUpActivityV22000.class.getName(), form.getComponent().getClassName());
        assertEquals(109, form.getIntExtra("flowId", 0));
    }
}
