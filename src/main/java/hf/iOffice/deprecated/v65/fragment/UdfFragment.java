/*
 * Hosts a WebView form page whose URL comes from the "udfUrl" argument and bridges it to native
 * screens. The page calls the JsInterface methods, exposed as "android", with URL-encoded JSON
 * strings. These either report save and alert results or ask for an employee, department, date or
 * time picker. The picked value is written back by running setFieldValue or setDateTimeValue in
 * the page through runScript. Loading and result events are passed to the FlowFragmentListener.
 * The WebView's visibility tells the first page load apart from later ones, and fieldName carries
 * the target field from a picker request to onActivityResult.
 */
package hf.iOffice.deprecated.v65.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.BranchDepItem;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;
import velmenia.CustomDatePickerDialog;
import velmenia.CustomTimePickerDialog;

import app.binding3.BaseFragment;

import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.module.flow.v2.model.FlowProcessResult;
import hf.iOffice.module.flow.v3.fragment.FlowFragmentListener;
import hf.iOffice.widget.ExtWebView;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.json.JSONTokener;

public class UdfFragment extends BaseFragment {

    /**
     * Set from the arguments in onCreate and loaded once in onCreateView.
     */
    public String url;
    public ExtWebView webView;
    public  ProgressBar loadingBar;
    /**
     * Receives the loading and result signals; several paths call it without a null check, so it
     * should be set before the page loads.
     */
    public FlowFragmentListener callback;

    /**
     * The "datamapping" value from the latest selectEmp or selectDep call; onActivityResult writes
     * the picked name into this field, so a second request before the result replaces the target.
     */
    public String fieldName;
    public final int requestSelectEmp = 1000;
    public final int requestSelectDep = 1001;
    /**
     * Bound to the looper of the thread that builds the fragment. JavascriptInterface methods run
     * on a WebView background thread, so WebView calls and dialogs are posted through this
     * handler.
     */
    public final Handler handler = new Handler();

    /**
     * The page's JSON "type" is used as an ordinal into values(), which lines up with value here:
     * 0 DateTime, 1 Time, 2 Date.
     */
    public enum DateTimeType {
        DateTime(0),
        Time(1),
        Date(2);

        public int value;
        DateTimeType(int value){
            this.value = value;
        }
    }

    public static UdfFragment newInstance(String udfUrl) {
        UdfFragment fragment = new UdfFragment();
        Bundle args = new Bundle();
        args.putString("udfUrl", udfUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public UdfFragment(){
    }

    public void setCallback(FlowFragmentListener callback){
        this.callback = callback;
    }

    public void stopLoading(){
        webView.stopLoading();
    }

    public void submit(){
        // needSwipeSignal true fires onRefresh first. The page's answer comes back through
        // showAlert with action "Submit".
        runScript("javascript:Submit()", true);
    }

    public final class UdfWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webView, String s){
            // The WebView is invisible only until the first load finishes. The first finish shows
            // it, hides the bar and calls onLoadEnd; later finishes call onLoadStart, which the
            // code's own comments use to remove the mask.
            if(isWebViewVisible()){
                //处于可视状态--可以进行脚本调用了
                if(callback != null){
                    callback.onLoadStart();
                }
            }else{
                loadingBar.setVisibility(View.GONE);
                UdfFragment.this.webView.setVisibility(View.VISIBLE);

                //首页载入完成后的回调
                callback.onLoadEnd();
            }
            super.onPageFinished(webView, s);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap){
            // Runs only after the first load, when a new page in the visible WebView starts.
            if(isWebViewVisible() && callback!=null){
                callback.onRefresh();
            }
            super.onPageStarted(webView, s, bitmap);
        }
    };

    public final class UdfChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            if(callback != null){
                callback.onLoadStart();
            }
            // The alert still gets the default handling after the callback.
            return super.onJsAlert(webView,url, message,result);
        }
    }


    /**
     * Registered under the name "android". Each method URL-decodes its argument as UTF-8 and reads
     * it as a JSON object.
     */
    public final class JsInterface{
        // 显示弹出框
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showAlert(String s) {
             if(webView != null){
                 String msg = null;
                 try {
                     // A decoding failure leaves msg null, and then nothing else happens, not even
                     // onLoadStart.
                     msg = java.net.URLDecoder.decode(s, "UTF-8");
                 } catch (UnsupportedEncodingException e) {
                     e.printStackTrace();
                 }

                 if(msg!=null && !msg.isEmpty()){
                     //先解析出来
                     try {
                         JSONObject json = (JSONObject) new JSONTokener(msg).nextValue();
                         String action = json.getString("action");

                         // Only a Submit whose msg is exactly "保存成功！" calls onEmpty, and it
                         // returns early, skipping onLoadStart. Other Submit messages and Alert
                         // messages are shown as text. An unknown action shows nothing but still
                         // reaches onLoadStart.
                         if("Submit".equals(action)){
                             msg = json.getString("msg");
                             //判断提交返回的结果--保存成功 or 保存失败
                             if("保存成功！".equals(msg)){
                                 callback.onEmpty();
                                 return;
                             }else{
                                 showAlertText(msg);
                             }
                         }else if("Alert".equals(action)){
                             msg = json.getString("msg");
                             showAlertText(msg);
                         }

                     }catch (Exception e){
                        // Any parse error, or a missing "action" or "msg" key, shows this fixed
                        // text.
                        showAlertText("无法解析返回结果！");
                     }

                     //去掉遮罩
                     callback.onLoadStart();

                 }
             }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void submitForNewDoc(String s){
            //主动移除遮罩
            if(callback!=null){
                callback.onLoadStart();
            }

            // On the success message, the "approval" value goes to onTabSelected. Any decode, JSON
            // or missing-key error is only printed.
            try {
                String ss = java.net.URLDecoder.decode(s, "UTF-8");
                JSONObject json = (JSONObject) new JSONTokener(ss).nextValue();
                String msg = json.getString("msg");
                if("保存成功！".equals(msg)){
                    String approval = json.getString("approval");
                    callback.onTabSelected(approval);
                }else{
                    showAlertText(msg);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void selectEmp(String s){
            //主动移除遮罩
            if(callback!=null){
                callback.onLoadStart();
            }
            try {
                String ss = java.net.URLDecoder.decode(s, "UTF-8");
                JSONObject json = (JSONObject) new JSONTokener(ss).nextValue();
                // Stored before the picker opens, because onActivityResult needs it to know which
                // field gets the name.
                fieldName = json.getString("datamapping");
                    //跳到选择人员的页面
                    Intent intent = new Intent(getActivity(), SelectEmpTabHostActivity.class);
                    //选择单个人员
                    intent.putExtra("bSingle", true);
                    //选择返回类型是职员
                    intent.putExtra("ReturnType", 1);
                    startActivityForResult(intent, requestSelectEmp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void selectDep(String s){
            //主动移除遮罩
            if(callback!=null){
                callback.onLoadStart();
            }
            try {
                String ss = java.net.URLDecoder.decode(s, "UTF-8");
                JSONObject json = (JSONObject) new JSONTokener(ss).nextValue();
                // Same field hand-off as selectEmp, but the department picker reports under
                // requestSelectDep.
                fieldName = json.getString("datamapping");
                //跳到选择部门的页面
                Navigator.openSelectDepartment(getActivity(), requestSelectDep, true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // 显示 日期或者时间选择对话框
        @JavascriptInterface
        public void showDateAndTimePicker(String sender) {
            //主动移除遮罩
            if(callback!=null){
                callback.onLoadStart();
            }
            try {
                String s = null;
                s = java.net.URLDecoder.decode(sender, "UTF-8");
                JSONObject json = (JSONObject) new JSONTokener(s).nextValue();
                final String id = json.getString("id");
                final String value = json.getString("value");
                // An ordinal outside 0–2 throws here and is swallowed by the outer catch, so no
                // dialog opens.
                final DateTimeType type = DateTimeType.values()[json.getInt("type")];
                // The dialogs must be created and shown on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                // DateTime also starts with the date picker, which chains into the time picker
                // after a date is chosen.
                switch (type) {
                    // 日期
                    case Date:
                        showDatePicker(type, id, value);
                        break;
                    // 时间
                    case Time:
                        showTimePicker(type, id, value, "");
                        break;
                    // 日期+时间
                    case DateTime:
                        showDatePicker(type, id, value);
                        break;
                }
                        } catch (Exception ignored) {

                        }
                    }
                });
            } catch (Exception ignored) {

            }
        }



        @SuppressWarnings("unused")
            @JavascriptInterface
            public void setNextStepEmp(String s){

                // Without a callback, nothing is parsed or signalled. Otherwise the decoded JSON
                // is mapped by Gson straight onto FlowProcessResult.
                if(callback != null){
                    callback.onLoadStart();

                    try {
                        String ss = java.net.URLDecoder.decode(s, "UTF-8");

                        FlowProcessResult processResult = new Gson().fromJson(ss, FlowProcessResult.class);

                        callback.onProcessResult(processResult);
                    }catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                }
        }
    }

    //弹出选人框之后填主字段的值--这是将员工姓名和部门名称返回到js脚本中
    public final void setFieldValue2(String fieldName, String value){

        // Both arguments are escaped because they are placed inside single-quoted JavaScript
        // strings.
        String nameReplace = escapeScriptArg(fieldName);
        String valueReplace = escapeScriptArg(value);

        runScript(String.format(Locale.getDefault(), "javascript:setFieldValue('%s','%s')",
                nameReplace, valueReplace), false);

    }

    //日期选择框回调数据--调用脚本方法
    public final void runDateTimeScript(String ss, String value){

        // The id and value are escaped the same way before being placed in the setDateTimeValue
        // call.
        String script = String.format(Locale.getDefault(), "javascript:setDateTimeValue('%s','%s')",
                escapeScriptArg(ss), escapeScriptArg(value));

        runScript(script, false);
    }

    /**
     * Backslashes are doubled first so later escapes are not doubled again, e.g. O'Neil becomes
     * O\'Neil. A percent sign becomes %25 so it survives percent-decoding of the javascript: URL.
     * Null stays null, which String.format then writes as the text "null".
     */
    private static String escapeScriptArg(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("%", "%25")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    public final void runScript(final String script, boolean needSwipeSignal){
        // onRefresh fires on the calling thread before the script is queued.
        if(callback != null && needSwipeSignal)
            callback.onRefresh();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted because WebView methods must run on its own thread, while callers include
                // JavaScript-bridge threads.
                webView.loadUrl(script);
            }
        });
    }

    public final void showTimePicker(final DateTimeType type, final String id, String value, final String selectDate) throws ParseException {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        // Non-empty values must parse as HH:mm or a ParseException reaches the caller. An empty
        // value starts from the current time.
        if(!value.equals("")){
            Date dt = simpleDateFormat.parse(value);
            calendar.setTime(dt);
        }

        int iH = calendar.get(Calendar.HOUR_OF_DAY);
        int iM = calendar.get(Calendar.MINUTE);

        new CustomTimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);

                Date date = calendar.getTime();

                String result = simpleDateFormat.format(date);

                // 如果不是只有 时间,  吧  选择的 年月日 拼接上
                if(type == DateTimeType.DateTime){
                    // A ten-character selectDate is a yyyy-MM-dd string from showDatePicker, so
                    // picking 09:05 yields "selectDate 09:05:00". A Time-only pick sends just
                    // "09:05".
                    if(selectDate.length() == 10){
                        // 说明是日期
                        result = selectDate + " " + result + ":00";
                    }
                }
                runDateTimeScript(id, result);
            }
        }, iH, iM, true).show();
    }

    public final void showDatePicker(final DateTimeType type, final String id, final String value) throws ParseException {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        int iY, iM, iD;

        Calendar calendar = Calendar.getInstance();
        // The value is parsed as yyyy-MM-dd; a longer DateTime value still parses because
        // SimpleDateFormat.parse reads only the leading date.
        if(!value.equals("")){
            Date dt = simpleDateFormat.parse(value);
            calendar.setTime(dt);
        }
        iY = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, which matches what the date dialog expects, so no
        // conversion is needed.
        iM = calendar.get(Calendar.MONTH);
        iD = calendar.get(Calendar.DAY_OF_MONTH);

        new CustomDatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);

                Date date = calendar.getTime();

                String result = simpleDateFormat.format(date);
                // 如果 选择类型 是 日期 + 时间
                if(type == DateTimeType.DateTime){
                        // For DateTime the chosen date is handed to the time picker instead of
                        // being sent. An empty value starts the time at 00:00; otherwise the time
                        // part after the space is cut to hours and minutes, e.g. "08:30:00" gives
                        // "08:30".
                        try{
                            // 如果原来是空的, 直接 时间选择需要 触发时间选择逻辑
                            if(value.equals("")){
                                showTimePicker(type, id, "00:00", result);
                            }else {
                                String[] array = value.split(" ");
                                if(array.length == 2){
                                    // 取到时间  把日期连接上
                                    String time = array[1];
                                    if(!time.equals("")){
                                        String[] a = time.split(":");
                                        showTimePicker(type, id, a[0] + ":" + a[1], result );
                                    }
                                }

                            }
                        }catch (ParseException e){
                            e.printStackTrace();
                        }

                }else {
                    // 如果是纯日期,直接触发逻辑
                    runDateTimeScript(id, result);
                }

            }
        }, iY, iM, iD).show();

    }

    @SuppressWarnings({"unchecked", "UnusedParameters"})
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        // Both branches write into fieldName, set by the JavaScript call that opened the picker.
        switch (requestCode){
            case requestSelectEmp:
                // The employee picker's result list is read, and only the first entity's name is
                // used.
                if(resultCode > 0){
                    //获取选人的结果，回调js文件
                    ArrayList<SelEmpEntity> selEmpList = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");

                    if (selEmpList.size() >0){
                        SelEmpEntity selEmpEntity = selEmpList.get(0);
                        setFieldValue2(fieldName, selEmpEntity.getName());
                    }
                }
                break;
            case requestSelectDep:
                // The department picker must return RESULT_OK, and its BranchDepItem object name
                // is written to the field.
                if(resultCode == FragmentActivity.RESULT_OK){
                    BranchDepItem depItem = (BranchDepItem) data.getSerializableExtra("branchDepEntity");
                    setFieldValue2(fieldName, depItem.getObjName());
                }
        }
    }

    //---------------生命周期----------------

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments is used without a null check, so the fragment must be built through
        // newInstance.
        url = getArguments().getString("udfUrl");
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup parent,Bundle state){

        View view = inflater.inflate(R.layout.webview, parent, false);
        webView = (ExtWebView) view.findViewById(R.id.wv);
        webView.setVisibility(View.VISIBLE);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // add chrome client
        webView.setWebChromeClient(new UdfChromeClient());
        //webView add webViewClient()
        webView.setWebViewClient(new UdfWebViewClient());
        // Page scripts reach the JsInterface methods as window.android.
        webView.addJavascriptInterface(new JsInterface(), "android");

        // Hidden here so that onPageFinished can detect the first load by the WebView being
        // invisible.
        webView.setVisibility(View.INVISIBLE);
        //加载完成后变可视;
        webView.loadUrl(url);

        LogHelper.logInfo("BpmUdfUrl", url);

        loadingBar = (ProgressBar) view.findViewById(R.id.pbLoading);
        loadingBar.setVisibility(View.VISIBLE);

        return view;
    }

    public boolean isWebViewVisible(){
        // Also serves as the "first load done" flag, since the WebView starts invisible and is
        // shown only in onPageFinished.
        return webView.getVisibility() == View.VISIBLE;
    }

}
