/*
 * Robolectric test of a loan request, plus the UI and login helpers the other flow tests share.
 * logInWithSettings logs in through LoginViewModel and stores the settings and token that later
 * requests use. viewWithText, clickText and typeInRow find visible views by their text.
 * attachPicture goes through the attachment footer, the action sheet and the gallery result. The
 * test fills the loan form, attaches a file, submits, and checks that the FlowDocs row and the
 * IoFileAtts row are linked.
 */
package hf.iOffice.module.flow.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.fragment.app.DialogFragment;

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
import hf.iOffice.module.flow.add.FlowAddListActivity;
import oaserver.OaServer;
import oaserver.Store;
import rx_activity_result2.HolderActivity;

/** A loan, reached as a new flow is started: from the new-flow list, 借款 → 借款申请, fill amount and purpose, attach a picture (its row shows), submit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FlowFeeLoanAddUpActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // Client Style 3 must be in place before the login below stores the settings.
        server.store.loginSettings.put("Style", 3);
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /** Logs in as LoginActivity does, keeping the server's settings (the client style among them). */
    public static void logInWithSettings(Application app, String loginId, String password) {
        // A one-slot array lets the login callback pass its SOAP answer out to the waiting thread.
        final org.ksoap2.serialization.SoapObject[] answer = {null};
        app.login.LoginViewModel viewModel = new app.login.LoginViewModel();
        viewModel.login(app, loginId, password, "", 0, (method, result) -> answer[0] = result, "", "", "");
        // Blocks until the callback has run; waitFor fails the test if no answer arrives.
        AppTestSupport.waitFor(() -> answer[0] != null);
        // The settings sit under LoginToiOfficeResult → datalist in the SOAP answer.
        org.ksoap2.serialization.SoapObject datalist = (org.ksoap2.serialization.SoapObject)
                ((org.ksoap2.serialization.SoapObject) answer[0].getProperty("LoginToiOfficeResult")).getProperty("datalist");
        // The service version is parsed from text and passed to both saves below, so both use the
        // same number.
        int version = Integer.parseInt(datalist.getProperty("WebserviceVersion").toString());
        viewModel.saveLoginSettings(app, datalist, version);
        org.ksoap2.serialization.SoapObject row = (org.ksoap2.serialization.SoapObject)
                ((org.ksoap2.serialization.SoapObject) datalist.getProperty("data")).getProperty(0);
        // The token, the parsed EmpID, the login id, the name, the version, the current time and
        // the password are saved into LoginInfo.
        hf.iOffice.db.sharepreference.LoginInfo.getInstance(app).save(app, datalist.getProperty("TokenId").toString(),
                Integer.parseInt(row.getProperty("EmpID").toString()), loginId, row.getProperty("EmpName").toString(), version,
                System.currentTimeMillis(), false, password, false);
    }

    /**
     * Depth-first search in child order that returns the first visible TextView whose text equals
     * text exactly, or null. A GONE or INVISIBLE view hides its whole subtree. contentEquals
     * compares against any CharSequence, including styled text.
     */
    public static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits for the text to show, then clicks the nearest view at or above it that has a click
     * listener.
     */
    public static void clickText(Activity activity, String text) {
        try {
            AppTestSupport.waitFor(() -> viewWithText(activity.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            // On timeout the error names the missing text and describes the screen, which makes a
            // failed wait easier to read.
            throw new AssertionError(text + " not shown: " + AppTestSupport.describe(activity));
        }
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        // Rows often put the listener on a parent layout rather than on the TextView, so the
        // search climbs until it finds one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Types into the input of the form row whose label is shown. */
    public static void typeInRow(Activity activity, String label, String value) {
        try {
            AppTestSupport.waitFor(() -> viewWithText(activity.getWindow().getDecorView(), label) != null);
        } catch (AssertionError e) {
            // The diagnostic reports the size of the form's RecyclerView, which shows whether the
            // label's row was ever bound or laid out.
            androidx.recyclerview.widget.RecyclerView rv = activity.findViewById(com.hf.iOffice.R.id.rvFlowHrkq);
            throw new AssertionError(label + " not shown: " + AppTestSupport.describe(activity) + " rv " + (rv == null ? "none" : rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " h " + rv.getHeight()));
        }
        // The label's direct parent is taken as the row, and only its direct children are searched
        // for an input.
        ViewGroup row = (ViewGroup) viewWithText(activity.getWindow().getDecorView(), label).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            // The first EditText in the row gets the value; a label with no input beside it fails
            // below.
            if (row.getChildAt(i) instanceof EditText) {
                ((EditText) row.getChildAt(i)).setText(value);
                return;
            }
        }
        throw new AssertionError("no input in the row of " + label);
    }

    @Test
    public void aLoanRequestBecomesAFlowItem() throws IOException {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowAddList(desktop);
        Intent next = shadowOf(desktop).getNextStartedActivity();
        assertEquals(FlowAddListActivity.class.getName(), next.getComponent().getClassName());
        FlowAddListActivity list = Robolectric.buildActivity(FlowAddListActivity.class, next).setup().get();
        clickText(list, "借款");
        clickText(list, "借款申请");
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(FlowFeeLoanAddUpActivity.class.getName(), form.getComponent().getClassName());
        // 借款申请 opens the form for flow 104, passed as the flowId extra.
        assertEquals(104, form.getIntExtra("flowId", 0));
        FlowFeeLoanAddUpActivity loan = Robolectric.buildActivity(FlowFeeLoanAddUpActivity.class, form).setup().get();
        typeInRow(loan, "借款金额", "1200");
        typeInRow(loan, "标题", "差旅备用金");
        attachPicture(loan, "receipt.jpg");
        // The attachment row shows its name, its size and its uploader. The file holds the 12
        // ASCII bytes "JPEG receipt", so its size shows as 12B.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(loan.getWindow().getDecorView()).containsAll(List.of("receipt.jpg", "12B", "张伟")));
        loan.findViewById(com.hf.iOffice.R.id.btn_submit).performClick();
        // Waiting on the uploaded file means both the document and its attachment have been
        // stored.
        AppTestSupport.waitFor(() -> server.store.first("IoFileAtts", Store.eq("FileName", "receipt.jpg")) != null);
        Map<String, Object> doc = server.store.first("FlowDocs", Store.eq("ModCode", "feeloan"));
        assertNotNull(doc);
        // The document belongs to the logged-in user, EmpID 2.
        assertEquals(2, Store.intOf(doc.get("EmpID")));
        assertEquals(104, Store.intOf(doc.get("FlowID")));
        assertEquals("借款申请：差旅备用金", doc.get("Title"));
        Map<String, Object> att = server.store.first("IoFileAtts", Store.eq("FileName", "receipt.jpg"));
        assertEquals("wmFlowDoc", att.get("Mode"));
        // The attachment is linked to the new document by ModeID = DocID under Mode wmFlowDoc.
        assertEquals(Store.intOf(doc.get("DocID")), Store.intOf(att.get("ModeID")));
    }

    /** A picture picked from the gallery through the form's attachment footer (添加附件) and its action sheet's 图片. */
    static void attachPicture(FlowFeeLoanAddUpActivity form, String name) throws IOException {
        // A small file in the app's files dir stands in for the picked image; its path is returned
        // as the gallery result below.
        File picture = new File(form.getFilesDir(), name);
        Files.write(picture.toPath(), "JPEG receipt".getBytes(StandardCharsets.UTF_8));
        clickText(form, "添加附件");
        // Idling the main looper lets the action sheet fragment be added before it is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The permissions are granted up front, so choosing 图片 does not stop at a permission
        // request.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DialogFragment sheet = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("ActionSheetDialogFragment");
        viewWithText(sheet.requireView(), "图片").performClick();
        // Choosing 图片 starts HolderActivity, which then starts the gallery for a result.
        Activity holder = Robolectric.buildActivity(HolderActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        Intent gallery = shadowOf(holder).getNextStartedActivityForResult().intent;
        // The gallery answer is RESULT_OK with the file path under select_result, and it is
        // delivered to the holder against the intent it started.
        shadowOf(holder).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(picture.getPath()))));
    }
}
