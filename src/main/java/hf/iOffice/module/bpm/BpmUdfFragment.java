/*
 * Hosts a BPM form page in a WebView and connects its script to native screens. onCreateView loads
 * the form URL with the view hidden. The first finished load asks the page for its task detail and
 * reveals the view, and the page answers through the JsBridge object exposed as "android". Bridge
 * callbacks open employee, branch or rollback pickers with startActivityForResult, and
 * onActivityResult turns each choice plus the host's chat input into a javascript: URL run by
 * runScript. BpmUdfCallback drives the loading and error indicators, startTime feeds elapsed-time
 * logs, and the host activity must be a BpmActivity.
 */
package hf.iOffice.module.bpm;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import app.binding3.BaseFragment;
import hf.iOffice.db.sharepreference.LoginInfo;
import app.util3.CryptoUtils;
import hf.iOffice.helper.JsonHelper;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.module.flow.v2.model.bpm.PreSelMobileModel;
import hf.iOffice.module.flow.v2.model.bpm.RollBackNode;
import hf.iOffice.module.flow.v2.model.bpm.TaskDetailModel;
import hf.iOffice.widget.ExtWebView;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BpmUdfFragment extends BaseFragment {

    public String logTag = "BpmUdfFragment";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult;
     * msgRefreshTask is the only what value that activityHandler acts on.
     */
    public final int requestAddSign = 1011;//加签请求码
    public final int requestSign = 1012; //会签请求码
    public final int requestPreSelEmp = 1013; //预选人员请求码
    public final int requestPreSel = 1014; //预选分支请求码
    public final int requestComSign = 1015; //换签请求码
    public final int requestReserved = 1016; //预留请求码
    public final int msgRefreshTask = 1017; //消息类型-刷新待办任务
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the fragment; runScript uses it to reach the WebView from JavaScript bridge threads.
     */
    public final Handler mainHandler = new Handler();
    public ExtWebView webView;
    public String tokenId;
    public String flowMod;
    /**
     * Filled by getPreSel before the single employee picker opens, and read back when that picker
     * returns under requestPreSelEmp.
     */
    public String fromActivityId;
    public String toActivityId;
    public String stepId;
    /**
     * Set by JsBridge.sign and formatted into flowSign when the picker returns under requestSign.
     */
    public int signId;
    public BpmUdfCallback callback;
    /**
     * Start of the measured operation in milliseconds; set when the view is created and reset by
     * runScript only while the WebView is visible.
     */
    public long startTime;
    /**
     * Lets bridge threads ask the host BpmActivity to reload task history: showAlert sends
     * msgRefreshTask for the sign-related actions, and any other what value is ignored.
     */
    public Handler activityHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) //收到刷新消息时重新加载待办任务
        {
            if (msg.what == msgRefreshTask) {
                ((BpmActivity) getActivity()).loadTaskHistory();
            }
        }
    };

    public BpmUdfFragment() {
    }

    public static BpmUdfFragment newInstance(String tokenId, String flowMod) {
        BpmUdfFragment fragment = new BpmUdfFragment();

        // onCreate reads both values back from these arguments without a null check, so the
        // fragment has to be created through this factory.
        Bundle args = new Bundle();
        args.putSerializable("tokenId", tokenId);
        args.putSerializable("flowMod", flowMod);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each value is escaped and quoted, e.g. empIds ["7","9"], stepIds ["s1"], remark "ok" give
     * javascript:var arrayEmp = new Array();arrayEmp.push('7');arrayEmp.push('9');var arrayStep =
     * new Array();arrayStep.push('s1');TaskSelSubmit('a','b',arrayStep,arrayEmp,'ok');
     */
    public final String buildSubmitScript(String fromActivityId, String toActivityId, ArrayList<String> stepIds, ArrayList<String> empIds, String remark) {
        StringBuilder scriptbuilder = new StringBuilder();
        scriptbuilder.append("javascript:var arrayEmp = new Array();");
        for (int i = 0; i < empIds.size(); i++) {
            scriptbuilder.append(String.format("arrayEmp.push('%s');", escapeJs(empIds.get(i))));
        }
        scriptbuilder.append("var arrayStep = new Array();");
        for (int i = 0; i < stepIds.size(); i++) {
            scriptbuilder.append(String.format("arrayStep.push('%s');", escapeJs(stepIds.get(i))));
        }
        scriptbuilder.append(String.format("TaskSelSubmit('%s','%s',arrayStep,arrayEmp,'%s');", escapeJs(fromActivityId), escapeJs(toActivityId), escapeJs(remark)));
        return scriptbuilder.toString();
    }

    /**
     * 转义文本，使其可放入脚本的单引号字符串中
     */
    private static String escapeJs(String text) {
        // Null comes back as null, which String.format then writes as the text null inside the
        // quotes.
        if (text == null) {
            return null;
        }
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("%", "\\u0025").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    public boolean isWebViewVisible() {
        return webView.getVisibility() == View.VISIBLE;
    }

    public void setCallback(BpmUdfCallback callback) {
        this.callback = callback;
    }

    /**
     * 停止加载url
     */
    public void stopWebLoading() {
        webView.stopLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> stepIds;
        ArrayList<String> empIds;
        String remark;
        String empIdsArray;
        Iterator<String> strIterator;
        // Every picker reports success with result code 1; any other code leaves the page
        // untouched, and the super call still runs.
        switch (requestCode) {
            case requestPreSelEmp:
                if (resultCode == 1) {
                    // Uses fromActivityId, toActivityId and stepId saved by getPreSel, wrapping
                    // the single saved step in a one-element list.
                    empIds = data.getStringArrayListExtra("SelectedEmpIDs");
                    stepIds = new ArrayList<>();
                    stepIds.add(stepId);
                    remark = getOpinion();
                    runScript(buildSubmitScript(fromActivityId, toActivityId, stepIds, empIds, remark));

                }
                break;
            case requestPreSel:
                if (resultCode == 1) {
                    // The branch picker returns its own activity ids, step list and employee list,
                    // so the saved fields are not used here.
                    String selFromActivityId = data.getStringExtra("FromActivityId");
                    String selToActivityId = data.getStringExtra("ToActivityId");
                    stepIds = data.getStringArrayListExtra("StepId");
                    empIds = data.getStringArrayListExtra("EmpId");

                    remark = getOpinion();
                    runScript(buildSubmitScript(selFromActivityId, selToActivityId, stepIds, empIds, remark));
                }
                break;
            case requestAddSign:
                if (resultCode == 1) {
                    ArrayList<String> empStrList = data.getStringArrayListExtra("SelectedEmpIDs");
                    // IDs are pushed without quotes, so each becomes a script literal as it
                    // stands, e.g. ["12","15"] with remark ok gives
                    // array.push(12);array.push(15);flowAddSign(array,'ok');
                    empIdsArray = "javascript:var array = new Array();";
                    strIterator = empStrList.iterator();
                    while (strIterator.hasNext()) {
                        empIdsArray += String.format("array.push(%s);", strIterator.next());
                    }
                    remark = getOpinion();
                    empIdsArray += String.format("flowAddSign(array,'%s');", escapeJs(remark));
                    runScript(empIdsArray);
                }
                break;
            case requestSign:
                if (resultCode == 1) {
                    ArrayList<String> empStrList = data.getStringArrayListExtra("SelectedEmpIDs");
                    empIdsArray = "javascript:var array = new Array();";
                    strIterator = empStrList.iterator();
                    while (strIterator.hasNext()) {
                        empIdsArray += String.format("array.push(%s);", strIterator.next());
                    }
                    // Uses the signId stored by JsBridge.sign when the page asked for the sign
                    // picker.
                    empIdsArray += String.format(Locale.getDefault(), "flowSign(%d,array);", signId);
                    runScript(empIdsArray);
                }
                break;
            case requestComSign:
                if (resultCode == 1) {
                    ArrayList<SelEmpEntity> selEmpEntities = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
                    // The picker is opened in single-selection mode by openComSignSelector, so
                    // only the first entry is read.
                    SelEmpEntity selEmp = selEmpEntities.get(0);

                    // The replacement signer must differ from the logged-in employee; otherwise an
                    // alert is shown and no script runs.
                    if (selEmp.getEmpID() == LoginInfo.getInstance(getActivity()).getEmpId()) {
                        showAlert(R.string.bpm_com_sing_can_not_be_current_user);
                    } else {
                        remark = getOpinion();
                        // For employee 42 named Li with remark ok this runs
                        // javascript:comSign(42,'Li','ok').
                        runScript(String.format(Locale.getDefault(), "javascript:comSign(%d,'%s','%s')", selEmp.getEmpID(), escapeJs(selEmp.getName()), escapeJs(remark)));
                    }
                }
                break;
            case requestReserved:
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // getArguments is set only by newInstance; both values feed the form URL built in
        // onCreateView.
        tokenId = getArguments().getString("tokenId");
        flowMod = getArguments().getString("flowMod");
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview, container, false);

        webView = view.findViewById(R.id.wv);
        // Stays hidden until the first page load finishes; the client classes treat visibility as
        // the flag that the first load is done.
        webView.setVisibility(View.INVISIBLE);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 适应内容大小
        webView.setWebChromeClient(new BpmWebChromeClient());
        // Page script reaches the JsBridge methods as android.methodName, and those calls arrive
        // off the UI thread.
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new BpmWebViewClient());

        // The timer starts before the URL load, so the log in setTaskDetailModel covers loading
        // plus parsing.
        startTime = Calendar.getInstance().getTimeInMillis();
        String url = LoginInfo.getInstance(getActivity()).getBpmUdfUrl(flowMod, tokenId);
        webView.loadUrl(url);
        LogHelper.logInfo("BpmUdfUrl", url);
        return view;
    }

    @Override
    public void onDestroy() {
        tokenId = null;
        fromActivityId = null;
        toActivityId = null;
        stepId = null;
        callback = null;
        // The clients are detached before webView is cleared, because their callbacks read webView
        // and callback.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.stopLoading();
        webView = null;
        super.onDestroy();
    }

    /**
     * 显示单选人员列表，选择换签人员
     */
    public void openComSignSelector() {
        Intent intent = new Intent(getActivity(), SelectEmpTabHostActivity.class);
        intent.putExtra("bSingle", true);
        intent.putExtra("ReturnType", 1);
        startActivityForResult(intent, requestComSign);
    }

    /**
     * 执行脚本
     *
     * @param script 待执行的脚本
     */
    public void runScript(final String script) {
        // Loading is shown before the script runs; a later JavaScript alert, showAlert or
        // onPageFinished on a visible view hides it again.
        if (callback != null) {
            callback.showLoading();
        }

        // The first getTaskDetailModel call happens while the view is still hidden, so startTime
        // keeps the value from onCreateView.
        if (isWebViewVisible()) {// 当前webView可见时重新记录时间
            startTime = Calendar.getInstance().getTimeInMillis();
        }

        // Posted through mainHandler because callers include bridge methods that run off the UI
        // thread, while the WebView has to be driven from its own thread.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    /**
     * The opinion text comes from the host activity's chat input and is sent as the remark of
     * every submit.
     */
    public final String getOpinion() {
        return ((BpmActivity) getActivity()).getChatInputText();
    }

    // region Inner Class
    public interface BpmUdfCallback {
        void showLoading();

        void hideLoading();

        void showError();

        void onTaskDetailReady(TaskDetailModel taskDetailModel);
    }

    /**
     * Hides loading whenever the page raises a JavaScript alert, then leaves the dialog to the
     * default handling.
     */
    public final class BpmWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (callback != null) {
                callback.hideLoading();
            }
            return super.onJsAlert(view, url, message, result);
        }
    }

    public final class BpmWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // A hidden view means this is the first load: the page is asked for its task detail,
            // which comes back through setTaskDetailModel. Later loads only hide the loading
            // indicator.
            if (isWebViewVisible()) {
                // 隐藏加载进度
                if (callback != null) {
                    callback.hideLoading();
                }
            } else {
                // 加载流程详情数据
                runScript("javascript:getTaskDetailModel();");
                // Set after runScript, so the script call sees the view hidden and does not reset
                // startTime.
                webView.setVisibility(View.VISIBLE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Loading is shown for page starts only after the first load has made the view
            // visible.
            if (isWebViewVisible()) {
                if (callback != null) {
                    callback.showLoading();
                }
            }

            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Replaces the page body with a fixed notice and reports the error through the
            // callback.
            view.loadUrl("javascript:document.body.innerHTML=" + "\"" + "Page NO FOUND！" + "\"");
            if (callback != null) {
                callback.showError();
            }
        }
    }


    /**
     * Methods called by page script through the "android" interface. Most hide loading first,
     * decode a URL-encoded payload, and either open a native picker or act on the result.
     */
    public final class JsBridge {

        @JavascriptInterface
        public void addSign() {
            // Logs the time since startTime, then opens the multi-select employee picker; its
            // result builds flowAddSign in onActivityResult.
            LogHelper.logInfo(logTag, "bpm加签操作处理时间：" + (Calendar.getInstance().getTimeInMillis() - startTime) + "毫秒。");
            if (callback != null) {
                callback.hideLoading();
            }
            Intent intent = new Intent(getActivity(), SelectEmpTabHostActivity.class);
            startActivityForResult(intent, requestAddSign);
        }

        @JavascriptInterface
        public void getPreSel(String returnObj) {
            if (callback != null) {
                callback.hideLoading();
            }
            // Stays null if decoding fails, and the empty check then returns before anything is
            // opened.
            String decodeReturnObj = null;
            try {
                decodeReturnObj = URLDecoder.decode(returnObj, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (StringUtils.isEmpty(decodeReturnObj)) { // 如果请求失败或返回空
                return;
            }
            PreSelMobileModel preSelMobileModel = new PreSelMobileModel(decodeReturnObj);
            // Branch steps take priority and open BpmPreSelActivity; otherwise employee steps open
            // a single employee picker; if both lists are empty nothing happens.
            if (preSelMobileModel.getPreSteps().size() > 0) {
                Intent intent = new Intent(getActivity(), BpmPreSelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PreSelMobileModel", preSelMobileModel);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestPreSel);
            } else if (preSelMobileModel.getPreEmpSteps().size() > 0) {
                fromActivityId = preSelMobileModel.getFromActivityId();
                toActivityId = preSelMobileModel.getToActivityId();
                // Only the first employee step is kept, and onActivityResult later submits with
                // it.
                stepId = preSelMobileModel.getPreEmpSteps().get(0).getElementId();
                Intent intent = new Intent(getActivity(), SelectEmpTabHostActivity.class);
                intent.putExtra("bSingle", true);
                startActivityForResult(intent, requestPreSelEmp);
            }
        }

        @JavascriptInterface
        public void onError() {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Shown on the UI thread so an error page stays visible even if it comes
                    // before the first load finishes.
                    webView.setVisibility(View.VISIBLE);
                    if (callback != null) {
                        callback.showError();
                    }
                }
            });
        }

        /**
         * 显示可回退节点供选择
         *
         * @param returnObj 回退节点列表，URL编码的json数组字符串
         */
        @JavascriptInterface
        public void selRollBackNode(String returnObj) {
            if (callback != null) {
                callback.hideLoading();
            }

            try {
                String decodeReturnObj = URLDecoder.decode(returnObj, "UTF-8");
                if (StringUtils.isEmpty(decodeReturnObj)) { // 如果请求失败或返回空
                    return;
                }
                // The page sends a bare JSON array, so it is wrapped to parse with JSONObject,
                // e.g. [{...},{...}] becomes {"Nodes":[{...},{...}]}.
                decodeReturnObj = String.format("{\"Nodes\":%s}", decodeReturnObj);
                JSONObject jsonObject = new JSONObject(decodeReturnObj);
                JSONArray jsonArray = jsonObject.getJSONArray("Nodes");
                final ArrayList<RollBackNode> rollBackNodes = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Entries for which RollBackNode.getInstance returns null are skipped, so the
                    // list can be shorter than the array.
                    RollBackNode rollBackNode = RollBackNode.getInstance((JSONObject) jsonArray.get(i));
                    if (rollBackNode != null) {
                        rollBackNodes.add(rollBackNode);
                    }
                }

                // Names keep the same order as rollBackNodes, so the dialog's selected index maps
                // straight to its node.
                String[] rollBackNodeNameArr = new String[rollBackNodes.size()];
                for (int i = 0; i < rollBackNodes.size(); i++) {
                    rollBackNodeNameArr[i] = rollBackNodes.get(i).getElementName();
                }
                if (rollBackNodes.size() > 0) {
                    FragmentActivity mContext = getActivity();
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle(R.string.bpm_select_roll_back_nodes)
                            .setSingleChoiceItems(
                                    rollBackNodeNameArr, -1,
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            // Picking a node opens a second dialog prefilled with
                                            // the current opinion, where the user can edit the
                                            // remark before confirming.
                                            final int selNode = which;
                                            final EditText input = new EditText(getActivity());
                                            input.setText(getOpinion());
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle("请输入意见").setView(input);
                                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    RollBackNode rollBackNode = rollBackNodes.get(selNode);
                                                    // The opinion is the first argument and the node's
                                                    // element id the second, e.g.
                                                    // javascript:taskRollback('ok','n3').
                                                    runScript(String.format("javascript:taskRollback('%s','%s')", escapeJs(input.getText().toString()), escapeJs(rollBackNode.getElementId())));
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.setNegativeButton("取消", null);
                                            builder.create().show();
                                            // This dismisses the node list once the opinion dialog
                                            // is showing.
                                            dialog.dismiss();
                                        }
                                    });
                    // The builder is prepared on the bridge thread, but the dialog is created and
                    // shown on the UI thread.
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            dialog.create().show();
                        }
                    });
                } else {
                    showAlert(getString(R.string.bpm_no_roll_back_nodes));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /*
         * 设置流程详情
         */
        @JavascriptInterface
        public void setTaskDetailModel(String returnObj) {
            // Loading is not hidden here; the log below measures from view creation, since
            // runScript did not reset startTime for this call.
            if (StringUtils.isEmpty(returnObj)) { // 如果请求失败或返回空
                return;
            }
            if (callback != null) {
                String taskDetailStr = "";
                try {
                    // This payload is not URL-decoded like the others but passed to
                    // CryptoUtils.decodeBase64WithCharset. A parse failure is only logged together with the
                    // raw text.
                    taskDetailStr = CryptoUtils.decodeBase64WithCharset(returnObj, "UTF-8");
                    TaskDetailModel taskDetailModel = JsonHelper.fromJson3(taskDetailStr, TaskDetailModel.class);
                    callback.onTaskDetailReady(taskDetailModel);
                    LogHelper.logInfo(logTag, "开始请求Bpm表单到解析完成所用时间：" + (Calendar.getInstance().getTimeInMillis() - startTime) + "毫秒。");
                } catch (Exception e) {
                    LogHelper.logError(logTag, "TaskDetailModel解析失败，解析字符串为：\n" + taskDetailStr);
                }
            }
        }

        @JavascriptInterface
        public void showAlert(String returnObj) {
            // hideLoading is posted to the UI thread because this method runs on a bridge thread.
            if (callback != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        callback.hideLoading();
                    }
                });
            }
            LogHelper.logInfo(logTag, "bpm操作处理时间：" + (Calendar.getInstance().getTimeInMillis() - startTime) + "毫秒。");
            // After onDestroy webView is null, and a late result is then ignored.
            if (webView != null) {
                try {
                    String valStr = URLDecoder.decode(returnObj, "UTF-8");
                    if (StringUtils.isEmpty(valStr)) { // 如果请求失败或返回空
                        return;
                    }
                    // The decoded payload must be a JSON object with an "action" key; any parse or
                    // cast failure ends in the catch below.
                    JSONObject obj = (JSONObject) new JSONTokener(valStr).nextValue();
                    String nBpmAlertType = obj.getString("action");
                    switch (nBpmAlertType) {
                        // These four cases fall through to FlowMan: each broadcasts
                        // hf.iOffice.flow.Refresh and closes the host activity. Actions not listed
                        // are ignored.
                        case "FlowUpdate":
                        case "ComSignSuccess": //换签
                        case "FlowReject": //退回返回码
                        case "RollbackSuccess": //回退返回码

                        case "FlowMan":
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    Intent intent = new Intent("hf.iOffice.flow.Refresh");
                                    getActivity().sendBroadcast(intent);
                                    getActivity().finish();
                                }
                            });
                            break;
                        case "SignSuccess": //会签返回码
                        case "AddSignSuccess": //加签返回码
                        case "Sign0":
                            // Sign results keep the screen open and only ask the host to reload
                            // task history through activityHandler.
                            Message message = activityHandler.obtainMessage();
                            message.what = msgRefreshTask;
                            message.sendToTarget();
                            break;
                        case "SignManSuccess": //会签确认
                            String msg = obj.getString("msg");
                            // The activity is closed only when msg equals this exact confirmation
                            // text; any other message does nothing.
                            if (msg.equals("会签确认成功！")) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Intent intent = new Intent("hf.iOffice.flow.Refresh");
                                        getActivity().sendBroadcast(intent);
                                        getActivity().finish();
                                    }
                                });
                            }

                            break;
                        case "FlowManSignAlert":
                            // All four keys are required, since getString throws when one is
                            // missing; confirming runs flowManSubmit with the values from the
                            // payload.
                            final String alertMsg = obj.getString("msg");
                            final String fromId = obj.getString("fromActivityId");
                            final String toId = obj.getString("toActivityId");
                            final String remark = obj.getString("remark");
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage(alertMsg).setCancelable(true).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            runScript(String.format("javascript:flowManSubmit('%s','%s','%s')", escapeJs(fromId), escapeJs(toId), escapeJs(remark)));
                                        }
                                    });
                                    builder.show();
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    // Any failure to decode, parse or read the payload shows this fixed message.
                    showAlertText("无法解析返回结果！");
                }
            }
        }

        @JavascriptInterface
        public void showMsg(String msg) {
            if (callback != null) {
                callback.hideLoading();
            }
            String valStr = null;
            try {
                // A failed decode leaves valStr null, and the empty check then returns.
                valStr = URLDecoder.decode(msg, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (StringUtils.isEmpty(valStr)) { // 如果请求失败或返回空
                return;
            }
            try {
                // Only the "msg" field of the decoded JSON object is shown; any parse failure is
                // only printed.
                JSONObject obj = (JSONObject) new JSONTokener(valStr).nextValue();
                String msgObj = obj.getString("msg");
                showAlertText(msgObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void sign(int signId) {
            if (callback != null) {
                callback.hideLoading();
            }
            // The parameter hides the outer field, so the fragment's signId is qualified with
            // BpmUdfFragment.this.
            BpmUdfFragment.this.signId = signId;
            Intent intent = new Intent(getActivity(), SelectEmpTabHostActivity.class);
            startActivityForResult(intent, requestSign);
        }
    }
}
//endregion
