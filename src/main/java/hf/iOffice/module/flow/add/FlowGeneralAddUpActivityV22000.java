/*
 * Shows a server-rendered form for starting a flow inside a WebView and links it to native code.
 * onCreate builds the page URL from the server address and flowId, turns on JavaScript and exposes
 * JsBridge to the page; when the web service version is at least 20900 it also fetches extra
 * custom fields over SOAP into a native list. Submitting from the menu checks required custom
 * fields, then calls the page's submit() through a javascript: URL. The page answers through
 * doneSubmit, which stores processResult. Attachment upload, when there are attachments, and then
 * handleSubmitResult read that stored result, so doneSubmit must run before them.
 */
package hf.iOffice.module.flow.add;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.soap.callback.SoapCallback;
import app.settingscache.SettingsCache;
import com.hf.iOffice.R;
import com.valdavo.m2.common.widget.LollipopSupportedWebView;
import com.valdavo.m2.db.sqlite.model.FlowAddUpCustomField;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import flow.adapter.CustomFieldAdapter2;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.Utility;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.JsonHelper;
import hf.iOffice.module.flow.v2.model.FlowProcessResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class FlowGeneralAddUpActivityV22000 extends FlowAddUpBase {
    /**
     * The form page is loaded here in onCreate, and runJavascript sends its script calls to this
     * same view.
     */
    public LollipopSupportedWebView webView;

    /**
     * Created when the activity is constructed, so it is bound to that thread's looper;
     * runJavascript posts loadUrl through it.
     */
    public final Handler handler = new Handler();

    /**
     * Filled only by the loadCustomFields response; customFieldAdapter is built over this same
     * list.
     */
    public List<FlowAddUpCustomField> customFields = new ArrayList<>();

    /**
     * Stays null unless the server returns at least one custom field, so validation and submit
     * both check for null.
     */
    public CustomFieldAdapter2 customFieldAdapter = null;

    /**
     * Registered under the name "android", so page script calls these methods as
     * android.showAlert(...) and android.doneSubmit(...).
     */
    public final class JsBridge {

        @JavascriptInterface
        public void showAlert(String tip) {
            // Closes the progress indicator that runJavascript opened before calling the page.
            dismissProgress2();
            showMessage(tip);
        }

        @JavascriptInterface
        public void doneSubmit(String result) {
            dismissProgress2();
            // The page returns its outcome as JSON; it is kept in processResult so that the upload
            // callbacks and handleSubmitResult can read it later.
            processResult = JsonHelper.fromJson3(result, FlowProcessResult.class);
            if (processResult.getResult() > 0) {
                showMessage("流程提交成功！");
                // With attachments, the next step waits for the upload, which uses the new
                // document id. showUploadSuccess and showUploadFailure both continue to
                // handleSubmitResult.
                if (attachments.size() > 0) {
                    //提交附件
                    submitFileListWithFlag(processResult.getPreAssignInfo().getDocId(), "wmFlowDoc", attachments, flowId);
                } else {
                    handleSubmitResult();
                }
            } else {
                // A result of zero or less is a failure; the generic message is used only when the
                // server's message is empty.
                if (processResult.getMessage().equals("")) {
                    showMessage("流程提交失败！");
                } else {
                    showMessage(processResult.getMessage());
                }
            }
        }

    }

    /**
     * A "javascript:" URL runs the script in the page that is already loaded instead of opening a
     * new page; the page's callback into JsBridge closes the progress indicator.
     */
    public final void runJavascript(String url) {
        showProgress2();

        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Shows progress while a page is loading and hides it when loading ends.
     */
    public final class PageWebViewClient extends WebViewClient {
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

    public final String buildFlowUrl() {
        String url = LoginInfo.getInstance(this).getServerAddress();

        if (url.length() > 4 && url.substring(0, 4).toLowerCase(Locale.getDefault()).equals("http")) {

        } else {
            url = "http://" + url;
        }

        if (url.endsWith("/")) {
            url = url + "prg/fl/flGeneralAddUp.aspx?flowId=" + flowId;
        } else {
            url = url + "/prg/fl/flGeneralAddUp.aspx?flowId=" + flowId;
        }
        return url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_add_common);

        webView = findViewById(R.id.webView_common);

        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebViewClient(new PageWebViewClient());
        // This must be added before loadUrl so that the bridge is already there when the page's
        // script runs.
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.loadUrl(buildFlowUrl());

        //加载自定义字段
        if (LoginInfo.getInstance(this).getWebserviceVersion() >= 20900) {
            loadCustomFields();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);

        SettingsCache cachedSettings = SettingsCache.Companion.getInstance();
        // Exactly one of the two confirm items is visible, chosen by the cached text-button
        // setting.
        if (cachedSettings.isTextButtonEnabled(this)) {
            menu.findItem(R.id.action_confirm).setVisible(false);
            menu.findItem(R.id.actionSubmit).setVisible(true);
        } else {
            menu.findItem(R.id.action_confirm).setVisible(true);
            menu.findItem(R.id.actionSubmit).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both menu items start the same submit.
        if (item.getItemId() == R.id.action_confirm || item.getItemId() == R.id.actionSubmit) {
            //先检查自定义字段
            if (LoginInfo.getInstance(this).getWebserviceVersion() >= 20900 &&
                    customFieldAdapter != null &&
                    !customFieldAdapter.validateRequired()) {
                return super.onOptionsItemSelected(item);
            }

            LoginInfo loginInfo = LoginInfo.getInstance(this);
            // The same timestamp string is used to make the security code and is also passed next
            // to it, so both values belong together.
            String millis = "" + System.currentTimeMillis();
            // Arguments, in order: security code, timestamp, employee id, flowId, and the custom
            // fields as escaped JSON. The last one is an empty string when no custom fields were
            // loaded.
            runJavascript(String.format(Locale.getDefault(), "javascript:submit('%s','%s','%d','%s','%s')",
                    loginInfo.getSecurityCode(millis), millis, loginInfo.getEmpId(),
                    flowId, customFieldAdapter != null ? escapeJs(JsonHelper.toJson3(customFieldAdapter.buildCustomFieldList())) : ""));
        }

        return super.onOptionsItemSelected(item);
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are doubled first so that the backslashes added for quotes are not doubled
        // again. Example: a\'b becomes a\\\'b.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * An upload success or failure only changes the message shown; the flow goes on to
     * handleSubmitResult either way.
     */
    @Override
    public void showUploadSuccess() {
        showMessage("附件上传成功！");
        handleSubmitResult();
    }

    @Override
    public void showUploadFailure(String message) {
        showMessage("附件上传失败！");
        handleSubmitResult();
    }

    @Override
    public Button createAttachButton() {
        return findViewById(R.id.flow_attr);
    }

    public final void loadCustomFields() {
        // Uses mode "wm" plus flowId. Start, error and timeout are ignored, so on failure the form
        // just has no custom fields and the adapter stays null.
        Utility.callWebService(this, new String[]{"mode"}, new String[]{"wm" + flowId}, "GetFlowAddUpCustomFields", new SoapCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(SOAP_STATE state) {
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onResponse(SoapObject response) {
                if (response.hasProperty("GetFlowAddUpCustomFieldsResult")) {
                    SoapObject customFieldListSoap = (SoapObject) response.getProperty("GetFlowAddUpCustomFieldsResult");
                    // Each child property of the result becomes one custom field.
                    for (int i = 0; i < customFieldListSoap.getPropertyCount(); i++) {
                        customFields.add(new FlowAddUpCustomField(FlowGeneralAddUpActivityV22000.this, (SoapObject) customFieldListSoap.getProperty(i)));
                    }

                    // The label and the list stay hidden when the server returns no fields.
                    if (customFields.size() > 0) {
                        ((TextView)findViewById(R.id.custom_fields_ps)).setVisibility(View.VISIBLE);
                        ListView customFieldListView = findViewById(R.id.custom_fields_listview);
                        customFieldListView.setVisibility(View.VISIBLE);

                        customFieldAdapter = new CustomFieldAdapter2(FlowGeneralAddUpActivityV22000.this, customFields);
                        // The clicked view is cast to Button, so the adapter must give buttons for
                        // date and multi-line fields.
                        customFieldAdapter.setListener(new CustomFieldAdapter2.FieldClickListener() {
                            @Override
                            public void onDateClick(View view, FlowAddUpCustomField customField) {
                                showDatePicker((Button) view, customField);
                            }

                            @Override
                            public void onMultiLineClick(View view, FlowAddUpCustomField customField) {
                                showEditDialog((Button) view, customField);
                            }
                        });

                        customFieldListView.setAdapter(customFieldAdapter);
                    }
                }
            }
        });
    }

    /**
     * The picker starts from the button's text, unless that text is one of the two placeholder
     * strings or is empty, in which case the current time is used. The text must start with
     * year-month-day joined by hyphens: "Y-M-D hh:mm" is split at the space, then at the hyphens.
     */
    public final void showDatePicker(final Button button, final FlowAddUpCustomField field) {
        String date = "";
        if (!button.getText().toString().equals(getString(R.string.mt_need_choose)) && !button.getText().toString().equals("必填")) {
            date = button.getText().toString();
        }
        if (date.equals("")) {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new java.util.Date());
        }
        String[] dateArr = date.split(" ")[0].split("-");

        DatePickerDialog dialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        // DatePicker months start at zero, so 1 is added here, just as 1 was taken
                        // away when the dialog was opened.
                        m += 1;
                        String date = y + "-" + String.format("%02d", m) + "-" + String.format("%02d", d);
                        // Month and day are padded to two digits. Neither the value nor the button
                        // text changes when there is no field.
                        if (field != null) {
                            field.setValue(y + "-" + String.format("%02d", m) + "-" + String.format("%02d", d));
                            button.setText(date);
                        }
                    }
                }, Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]) - 1, Integer.parseInt(dateArr[2]));

        dialog.show();
    }

    /**
     * The editor starts with the button's current text. Cancel leaves everything as it was; OK
     * copies the text to the button, colours it black and stores it in the field.
     */
    public final void showEditDialog(final Button button, final FlowAddUpCustomField field) {
        final EditText input = new EditText(this);
        input.setText(button.getText().toString());

        new AlertDialog.Builder(this).setTitle("请填写")
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        button.setText(input.getText().toString());
                        button.setTextColor(Color.BLACK);
                        field.setValue(button.getText().toString());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Needs processResult from doneSubmit. Result 2 means the next handlers must be chosen: the
     * pre-assign selector opens when pre-assign items exist, otherwise the employee selector opens
     * with the next step's name. Any other result finishes the activity, after first opening the
     * flow detail when fast processing is set.
     */
    public final void handleSubmitResult() {
        if (processResult.getResult() == 2) {
            //Open SelEmployee Activity
            if (processResult.getPreAssignInfo().getPreAssignItems() != null && processResult.getPreAssignInfo().getPreAssignItems().size() > 0) {
                openPreAssignSelector(processResult.getPreAssignInfo(), processResult.getIsSMSRemind());
            } else {
                openSelectEmployee(processResult.getIsSMSRemind(), processResult.getPreAssignInfo().getNextStepName());
            }
        } else {
            showMessage("提交成功！");
            if (processResult.getIsFastProcessing()) {
                Navigator.openFlowDetailForResult(this, processResult.getPreAssignInfo().getDocId(), 0, "", "", 0);
            }
            finish();
        }
    }

    /**
     * Runs handleSubmitResult again with the stored processResult.
     */
    public class RetryClickListener implements DialogInterface.OnClickListener {
        public RetryClickListener() {
        }

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            handleSubmitResult();
        }
    }

    public class SelectFailureClickListener implements DialogInterface.OnClickListener {
        public SelectFailureClickListener() {
        }

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            // The submit has already worked at this point, so the activity closes even though
            // choosing the next handlers failed.
            showMessage("流程提交成功，但选人失败！");
            finish();
        }
    }

}
