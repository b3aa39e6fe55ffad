/*
 * Shows the server's general flow-application page for the current flowId in a WebView and drives
 * its submission from the app. The confirm menu item calls the page's script function submit with
 * a timestamp, a security code derived from it, the employee ID and the flow ID. The page reports
 * back through JsBridge, registered as "android": doneSubmit parses the result and continueSubmit
 * decides whether to open employee selection or close. The selected employees return in
 * onActivityResult under request code 1007, and attachments are uploaded for the new document ID.
 */
package hf.iOffice.module.flow.add;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.hf.iOffice.R;
import com.valdavo.m2.common.widget.LollipopSupportedWebView;

import app.flow.model2.PreAssignDoc;

import hf.iOffice.db.sharepreference.LoginInfo;

import java.util.ArrayList;
import java.util.Locale;

public class FlowGeneralAddUpActivity extends FlowAddUpBase {

	/**
	 * Used as the retry choice of the no-person dialog: it runs the employee-selection step again.
	 */
	public class ContinueSubmitListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			continueSubmit();
		}
	}

	public final class JsBridge {

		@JavascriptInterface
		public void showAlert(String message) {
			// Called from page script; the progress indicator is hidden first so the message is
			// not covered.
			dismissProgress2();
			showMessage(message);
		}

		@JavascriptInterface
		public void doneSubmit(String result) {
			dismissProgress2();
			// The page's result string is parsed into a PreAssignDoc; a docId above 0 means
			// success, and on failure its description is shown, or a fixed message when that is
			// empty.
			submitResult = new PreAssignDoc(result);
			if (submitResult.getDocId() > 0) {
				// Employee selection starts before the attachment upload is queued; both use the
				// same document ID.
				continueSubmit();
				if (attachments.size() > 0)
					submitFileList(submitResult.getDocId(), "wmFlowDoc", attachments);
			} else if (submitResult.getDesc().equals(""))
				showMessage("流程提交失败！");
			else
				showMessage(submitResult.getDesc());
		}

	}

	/**
	 * Shows progress while a page or script URL loads and hides it when loading completes.
	 */
	public final class LoadingWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			dismissProgress2();
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgress2();
			super.onPageStarted(view, url, favicon);
		}

	}

	public class SelectEmpFailListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// At this point the flow is already submitted; only the choice of next-step employees
			// failed, so the screen closes.
			showMessage("流程提交成功，但选人失败！");
			finish();
		}

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity.
	 */
	public final Handler handler = new Handler();

	public PreAssignDoc submitResult = null;

	public LollipopSupportedWebView webView = null;

	public final void loadUrlOnUiThread(final String url) {
		// Progress is shown at once, and the load is posted to the handler so it runs on the
		// handler's thread.
		showProgress2();
		handler.post(new Runnable() {

			public void run() {
				webView.loadUrl(url);
			}

		});
	}

	public final String buildPageUrl() {
		String prefix = LoginInfo.getInstance(this).getServerAddress();
		if ((prefix.length() <= 4) || (!prefix.substring(0, 4).toLowerCase(Locale.getDefault()).equals("http")))
			prefix = "http://" + prefix;
		// A trailing slash decides whether a separator is added, so the path never gets a double
		// slash.
		if (prefix.endsWith("/"))
			return prefix + "prg/fl/flGeneralAddUp.aspx?flowId=" + flowId;
		else
			return prefix + "/prg/fl/flGeneralAddUp.aspx?flowId=" + flowId;
	}

	public final void continueSubmit() {
		// SelType 1 requires choosing next-step employees: the pre-assign selector opens when
		// preset items exist, otherwise the plain employee picker opens with the next step name.
		if (submitResult.getSelType() == 1)
			if ((submitResult.getPreAssignInfo().getPreAssignItems() != null) && (submitResult.getPreAssignInfo().getPreAssignItems().size() > 0))
				openPreAssignSelector(submitResult.getPreAssignInfo(), false);
			else
				openSelectEmployee(false, submitResult.getPreAssignInfo().getNextStepName());
		else {
			showMessage("提交成功！");
			// With attachments pending, the screen stays open until showUploadSuccess finishes it.
			if (attachments.size() == 0)
				finish();
		}
	}

	@Override
	public Button createAttachButton() {
		return (Button) findViewById(R.id.flow_attr);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 选人返回
		if (requestCode == 1007) {
			// A positive result code with a non-empty list submits the chosen employees; a
			// positive code with an empty list does nothing.
			if (resultCode > 0) {
				ArrayList<String> empIds = data.getStringArrayListExtra("SelectedEmpIDs");
				if (empIds.size() > 0)
					submitChosenEmployees(submitResult.getPreAssignInfo().getDocId(), submitResult.getPreAssignInfo().getDocStepId(), empIds, false);
			} else
				showNoPersonDialog(new ContinueSubmitListener(), new SelectEmpFailListener());
		}
	}

	@Override
	public void showUploadSuccess() {
		// Uploads finish last in the submit path, so completing the upload also closes the screen.
		finish();
		super.showUploadSuccess();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_add_common);

		webView = (LollipopSupportedWebView) findViewById(R.id.webView_common);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Script must be enabled both for the page itself and for its calls into the JsBridge.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.setWebViewClient(new LoadingWebViewClient());
		// "android" is the object name the page script uses to reach showAlert and doneSubmit.
		webView.addJavascriptInterface(new JsBridge(), "android");
		webView.loadUrl(buildPageUrl());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_confirm, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_confirm) {
			LoginInfo info = LoginInfo.getInstance(this);
			String timestamp = "" + System.currentTimeMillis();
			// The security code is computed from the millisecond timestamp, and both are passed so
			// the page can send them on with the submit.
			String code = info.getSecurityCode(timestamp);
			// The result comes back asynchronously through JsBridge.doneSubmit or showAlert, not
			// from this call.
			loadUrlOnUiThread(String.format(Locale.getDefault(), "javascript:submit('%s','%s','%d','%s')", code, timestamp, info.getEmpId(), flowId));
		}
		return super.onOptionsItemSelected(item);
	}

}
