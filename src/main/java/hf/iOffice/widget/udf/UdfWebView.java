/*
 * Hosts an HTML form in a WebView that also acts as a nested-scrolling child, passing vertical
 * finger movement to a scrolling parent before scrolling its own content. Page scripts call into
 * the app through two bridge objects registered under the names "android" and "hebca". Each bridge
 * method URL-decodes or reads its arguments, parses them, and forwards the result to the shared
 * WebViewCallback listener. The app pushes values back into the page by loading javascript: URLs.
 * Both constructors run initWebView, which creates the scrolling helper that every nested-scroll
 * method needs. setUdfActionInterface has to be called before the page invokes a bridge.
 */
package hf.iOffice.widget.udf;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import velmenia.WebViewCallback;
import velmenia.JsCommands;
import velmenia.CustomDatePickerDialog;
import velmenia.CustomTimePickerDialog;

import com.google.gson.Gson;
import com.valdavo.m2.common.model.DateType;
import com.valdavo.m2.common.service.HebcaService;
import com.valdavo.m2.common.widget.LollipopSupportedWebView;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.ToastHelper;

import security.callback.ResultCallback;

import hf.iOffice.helper.JsonHelper;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.module.flow.v2.model.FlowProcessResult;
import hf.iOffice.widget.udf.model.MbmMeetZongData;
import hf.iOffice.widget.udf.model.SelEmpRequestModel;
import hf.iOffice.widget.udf.model.SelEmpResponseModel;
import hf.iOffice.widget.udf.model.SelectDataSourceModel;

import flow.submit.ScriptObjectBuilder;
import app.flow.event.IdName;
import com.alibaba.android.arouter.launcher.ARouter;
import datetime.DateTimeRequest;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import webviewsetup.WebViewSetup;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every nested-scroll method delegates to nestedScrollingHelper, and onTouchEvent uses the
 * scrollConsumed and scrollOffset arrays to split each vertical move between the parent and this
 * view.
 */
public class UdfWebView extends LollipopSupportedWebView implements NestedScrollingChild {


    public final String TAG = UdfWebView.class.getSimpleName();

    /**
     * Created on the thread that builds the view. Bridge methods run on the WebView's background
     * bridge thread, so dialogs and page calls are posted through this handler.
     */
    public Handler handler = new Handler();
    /**
     * Null until setUdfActionInterface is called. Some bridge methods return early when it is
     * null; others call it inside a try block that logs the failure.
     */
    public WebViewCallback actionListener;
    public Context context;
    /**
     * Created in initWebView before any scroll call, so it exists before the first touch event
     * arrives.
     */
    public NestedScrollingChildHelper nestedScrollingHelper;
    /**
     * Y of the previous touch event, corrected by how far a parent moved this view, so the next
     * delta is measured in the view's current position.
     */
    public int lastTouchY;
    /**
     * Running total of how far parents have shifted this view in the window during the current
     * gesture. It is reset on ACTION_DOWN and added to the copied event.
     */
    public int nestedScrollOffsetY;
    /**
     * Reused out-arrays for the helper calls, so moves allocate nothing. Index 1 holds the
     * vertical component.
     */
    public final int[] scrollOffset = new int[2];
    public final int[] scrollConsumed = new int[2];

    public UdfWebView(Context context) {
        super(context);
        this.context = context;
        this.initWebView();
    }

    public UdfWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initWebView();
    }


    //region nestedScroll
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A copy, so that shifting its location leaves the caller's event unchanged. Only
        // ACTION_MOVE passes the copy to super.
        MotionEvent vtev = MotionEvent.obtain(event);
        int action = MotionEventCompat.getActionMasked(event);
        boolean returnValue = false;

        // Each gesture starts with no accumulated parent offset.
        if (action == MotionEvent.ACTION_DOWN) {
            nestedScrollOffsetY = 0;
        }
        int y = (int) event.getY();
        // Keeps the copy's coordinates in the frame where the gesture began, even after parents
        // have moved the view.
        vtev.offsetLocation(0, nestedScrollOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                this.startNestedScroll(View.SCROLL_AXIS_HORIZONTAL | View.SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, lastTouchY 500 and y 480 give
                // deltaY 20, which scrolls the content down.
                int deltaY = lastTouchY - y;
                // The parent gets the first share. If it consumes 8 of 20, deltaY drops to 12, and
                // any distance it moved this view shifts the copy.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedScrollOffsetY += scrollOffset[1];
                }
                int oldY = getScrollY();
                lastTouchY = y - scrollOffset[1];
                // Clamping at 0 turns a pull past the top into unconsumed distance. With oldY 5
                // and deltaY -12, newScrollY is 0, dyConsumed is -5 and dyUnconsumed is -7.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                // With the numbers above, the parent receives 7 as the consumed amount and -7 as
                // unconsumed, and may move this view by scrollOffset.
                if (dispatchNestedScroll(0, newScrollY - dyUnconsumed, 0, dyUnconsumed,
                        scrollOffset)) {
                    lastTouchY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedScrollOffsetY += scrollOffset[1];
                }
                // The WebView scrolls its own content only when no parent consumed anything and no
                // parent moved the view during this move.
                if (scrollConsumed[1] == 0 && scrollOffset[1] == 0) {
                    returnValue = super.onTouchEvent(vtev);
                    vtev.recycle();
                }
                break;
            // A second finger, a lift or a cancel ends the nested scroll, and the original event
            // gets default handling.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;
        }
        // Stays false for other actions and for moves that a parent handled.
        return returnValue;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    //endregion

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        // Must come before setNestedScrollingEnabled, which delegates to this helper.
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        this.setNestedScrollingEnabled(true);
        setHorizontalScrollBarEnabled(true);
        setVerticalScrollBarEnabled(true);
        WebSettings settings = this.getSettings();
        settings.setDisplayZoomControls(false);
        // Pinch zoom works, while the on-screen zoom buttons stay hidden because of the line
        // above.
        settings.setBuiltInZoomControls(true);
        // Needed for both bridges and for the javascript: URLs that every call* and set* method
        // loads.
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // These names are the globals page script calls, such as android.selectEmp(...) or
        // hebca.hebcaSign(...).
        addJavascriptInterface(new DocJsBridge(), "android");
        addJavascriptInterface(new HebcaJsBridge(), "hebca");
        // Transparent, so the view shows whatever lies behind it.
        setBackgroundColor(0);
        // Runs after the local settings, so any setting it changes takes precedence.
        WebViewSetup.apply(this);
    }


    /**
     * Must be set before the page triggers a bridge method, because most of those methods report
     * only through this listener.
     */
    public void setUdfActionInterface(WebViewCallback action) {
        actionListener = action;
    }

    /**
     * Loads the markup as UTF-8 HTML with no base URL and no history URL.
     */
    public void loadHtml(String content) {
        loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    /**
     * The listener is told to dismiss before the submit script for the chosen option runs in the
     * page.
     */
    public void callJsWithId(int typeOption) {
        if (actionListener != null) {
            actionListener.onDismiss();
        }
        loadUrl(JsCommands.submitAtJs(typeOption));
    }

    /**
     * Page calls like this one must run on the UI thread; bridge callbacks reach them through
     * handler or dialog listeners.
     */
    public void callJsWithFormData(String tableColumn, String value) {
        loadUrl(JsCommands.setFieldValueJs(tableColumn, value));
    }

    public void callJsWithFlowInfo(int item, String fileName, int infoId) {
        loadUrl(JsCommands.insertFileAttachJs(item, fileName, infoId));
    }

    // region js obj

    public void submitForm() {
        // Same dismiss-then-script order as callJsWithId, using the plain submit script.
        if (actionListener != null) {
            actionListener.onDismiss();
        }
        loadUrl(JsCommands.submitJs());
    }

    /**
     * Used by every date and time picker path to return the formatted value to the page field.
     */
    public void callJsWithPayload(String fieldId, String selectedDate) {
        loadUrl(JsCommands.setDateTimeJs(fieldId, selectedDate));
    }

    public void showCheckBoxTable2() {
        loadUrl("javascript:showCheckBoxTable()");
    }

    /**
     * JSONObject.quote makes each argument an escaped JS string literal, so a field id like a"b
     * arrives as "a\"b". The page receives jsonData as a string, not as an object.
     */
    public void setDataSource2(String fieldId, String jsonData) {
        loadUrl(String.format(Locale.getDefault(), "javascript:setDataSource(%s,%s)", JSONObject.quote(fieldId), JSONObject.quote(jsonData)));
    }

    public void callJsWithModel(String id, IdName selEmployee) {
        String js = ScriptObjectBuilder.buildSetObjectScript(id, selEmployee);
        loadUrl(js);
    }

    public void setEmpInfo2(String fieldId, SelEmpResponseModel model) {
        // The model is serialized to JSON and passed as a quoted string, in the same way as
        // setDataSource2.
        String json = JsonHelper.toJson3(model);
        loadUrl(String.format(Locale.getDefault(), "javascript:setEmpInfo(%s,%s)", JSONObject.quote(fieldId), JSONObject.quote(json)));
    }

    /**
     * DocJsBridge exposes a method with the same name that passes decoded meeting data to
     * onMeetingData.
     */
    public void getMbmMeetZongData() {
        loadUrl("javascript:getMbmMeetZongData()");
    }

    public void setHebcaPicData(String controlId, String base64, int width) {
        // The width is inserted as an unquoted integer; the id and the image data are quoted
        // strings.
        loadUrl(String.format(Locale.getDefault(), "javascript:setHebcaPicData(%s,%s,%d)", JSONObject.quote(controlId), JSONObject.quote(base64), width));
    }

    public void setHebcaSignedResult(String controlId, String signed, String data) {
        loadUrl(String.format("javascript:setHebcaSignedResult(%s,%s,%s)", JSONObject.quote(controlId), JSONObject.quote(signed), JSONObject.quote(data)));
    }

    // endregion


    public enum DateTimeType {
        /**
         * showDateAndTimePicker picks a constant by its position in values(), so request type 0, 1
         * and 2 map to DateTime, Time and Date. Reordering the constants changes that mapping.
         */
        DateTime(0),
        Time(1),
        Date(2);

        public int value;

        DateTimeType(int value) {
            this.value = value;
        }
    }


    /**
     * Registered as "hebca". Its methods run on the WebView bridge thread.
     */
    public class HebcaJsBridge {
        @JavascriptInterface
        public void hebcaSign(String controlId, String content) {
            // Looked up through ARouter. When no implementation is registered, the request does
            // nothing.
            HebcaService service = ARouter.getInstance().navigation(HebcaService.class);
            if (service != null) {
                service.requestSignature(context, content, new ResultCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(@Nullable String s) {
                        // A null result is dropped. A non-null signature is passed, with the
                        // control id and the original content, to both onSelectDepartment and
                        // onSelectEmployee. Any exception there, including from a null listener,
                        // is only logged.
                        if (s != null) {
                            try {
                                actionListener.onSelectDepartment(controlId, s, content);
                                actionListener.onSelectEmployee(controlId, s, content);
                            } catch (Exception e) {
                                LogHelper.logError(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull String s) {
                        // The service's error text is shown to the user as a toast.
                        ToastHelper.showToast(context, s);
                    }

                });
            }
        }

        @JavascriptInterface
        public void hebcaVerifySignature(String controlId, String signed, String data) {
            try {
                // Reports the signature and the signed data through onSelectEmployee. Failures are
                // logged.
                actionListener.onSelectEmployee(controlId, signed, data);
            } catch (Exception e) {
                LogHelper.logError(TAG, "调用getMbmMeetZongData方法时发生异常");
            }
        }
    }

    /**
     * Registered as "android". Most entries take URL-encoded JSON from the page, decode it as
     * UTF-8, parse it and call one listener method.
     */
    public class DocJsBridge {

        @JavascriptInterface
        public void showDateAndTimePicker(String jsonStr) {
            try {
                // A type outside 0 to 2 throws in values()[...], so the whole request is ignored.
                DateTimeRequest data = JsonHelper.fromJson3(URLDecoder.decode(jsonStr, "UTF-8"), DateTimeRequest.class);
                DateTimeType dateTimeType = DateTimeType.values()[data.getType()];

                // The picker is a dialog, so it is posted to the handler's thread.
                handler.post(() -> showPicker(dateTimeType, data));
            } catch (Exception exp) {
                // a malformed request is ignored
            }
        }

        private void showPicker(DateTimeType dateTimeType, DateTimeRequest data) {
            // Stays the current time when the request has no value or the value does not parse.
            Date dateTime = Calendar.getInstance().getTime();
            DateType dateType = null;
            SimpleDateFormat format = null;

            // Sets the input pattern for each type; for example, Time expects a value such as
            // 09:30.
            switch (dateTimeType) {
                case DateTime:
                    dateType = DateType.TYPE_YMDHM;
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                    break;
                case Time:
                    dateType = DateType.TYPE_HM;
                    format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    break;
                case Date:
                    dateType = DateType.TYPE_YMD;
                    format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    break;

            }
            if (StringUtils.isNotEmpty(data.getValue())) {
                try {
                    dateTime = format.parse(data.getValue());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The chosen date comes back through the lambda and is formatted for the page.
            ToastHelper.showDateTimePicker(context, dateType, dateTime, date -> onDateTimeChosen(dateTimeType, data, date));
        }

        private void onDateTimeChosen(DateTimeType dateTimeType, DateTimeRequest data, Date date) {
            // Sets the output pattern for each type. DateTime always writes zero seconds, so 14:05
            // becomes 14:05:00. Time writes the full date plus hours and minutes, and Date writes
            // the date only.
            SimpleDateFormat sdf = null;
            switch (dateTimeType) {
                case DateTime:
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.getDefault());
                    break;
                case Time:
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                    break;
                case Date:
                    sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    break;
            }

            // Returned under the field id from the original request.
            String selectedTime = sdf.format(date);
            callJsWithPayload(data.getFieldId(), selectedTime);
        }

        @JavascriptInterface
        public void selectDep(String option) {
            try {
                // Reassigned to the decoded text, so the catch block below compares the decoded
                // form whenever decoding succeeded.
                option = URLDecoder.decode(option, "UTF-8");
                JSONTokener jsonTokener = new JSONTokener(option);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                String dataMapping = jsonObject.getString("datamapping");
                actionListener.onTitleChanged(dataMapping);
            } catch (Exception exp) {
                // An empty object such as {} has no datamapping key, so getString throws and this
                // form-binding message is logged. Other failures print a stack trace.
                if (option.equals("{}")) {
                    LogHelper.logError("Udf", "表单选择部门失败，请检查表单设置，可能没有绑定字段。位置：表单元素属性-数据-数据对应设置-字段绑定");
                } else {
                    exp.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void selectEmp(String option) {
            try {
                option = URLDecoder.decode(option, "UTF-8");
                // Uses the same decode step and the same {} check as selectDep, but forwards a
                // parsed request model instead of a single string.
                SelEmpRequestModel model = JsonHelper.fromJson3(option, SelEmpRequestModel.class);
                actionListener.onEmployeeRequest(model);
            } catch (Exception exp) {
                if (option.equals("{}")) {
                    LogHelper.logError("Udf", "表单选择人员失败，请检查表单设置，可能没有绑定字段。位置：表单元素属性-数据-数据对应设置-字段绑定");
                } else {
                    exp.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void selectFromDataSource(String option) {
            try {
                option = URLDecoder.decode(option, "UTF-8");
                // The parsed model goes to onDataSourceSelected. Any failure is logged and the
                // call is dropped.
                SelectDataSourceModel model = JsonHelper.fromJson3(option, SelectDataSourceModel.class);
                actionListener.onDataSourceSelected(model);
            } catch (Exception exp) {
                LogHelper.logError(TAG, "调用selectFromDataSource方法时发生异常");
            }
        }

        @JavascriptInterface
        public void openAttFile(String args) {
            try {
                args = URLDecoder.decode(args, "UTF-8");
                JSONTokener jsonTokener = new JSONTokener(args);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                // All four keys are required. A missing key or a wrong type throws, and the
                // request is only logged.
                int modeId = jsonObject.getInt("modeId");
                int fileId = jsonObject.getInt("fileId");
                String fileName = jsonObject.getString("fileName");
                String mode = jsonObject.getString("mode");
                actionListener.onAttachmentAdded(mode, modeId, fileId, fileName);
            } catch (Exception exp) {
                LogHelper.logError(TAG, "调用openAttFile方法时发生异常");
            }
        }

        @JavascriptInterface
        public void uploadAttFile(String args) {
            try {
                args = URLDecoder.decode(args, "UTF-8");
                JSONTokener jsonTokener = new JSONTokener(args);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                // Only modeId is read from the arguments.
                int modeId = jsonObject.getInt("modeId");
                actionListener.onItemSelected(modeId);
            } catch (Exception exp) {
                LogHelper.logError(TAG, "调用uploadAttFile方法时发生异常");
            }
        }

        @JavascriptInterface
        public void setNextStepEmp(String args) {
            // Without a listener the call is dropped before anything is parsed.
            if (actionListener == null) {
                return;
            }

            // The listener is notified before parsing, so onRefresh comes first even if the
            // payload turns out to be empty.
            actionListener.onRefresh();
            try {
                args = URLDecoder.decode(args, "UTF-8");
                Gson gson = new Gson();
                FlowProcessResult flowResponse = gson.fromJson(args, FlowProcessResult.class);
                actionListener.onFlowResult(flowResponse);
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported
            }
        }

        @JavascriptInterface
        public void showAlert(String options) {
            if (actionListener == null) {
                return;
            }

            // Stays null if decoding fails, and the check below then returns.
            String jsonStr = null;
            try {
                jsonStr = URLDecoder.decode(options, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported
            }

            if (StringUtils.isEmpty(jsonStr)) {
                return;
            }

            try {
                JSONTokener jsonTokener = new JSONTokener(jsonStr);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();

                // action and msg are required. FastProcessing and docId are optional and default
                // to false and 0.
                String type = jsonObject.getString("action");
                String message = jsonObject.getString("msg");
                boolean isFastProcess = false;
                if (jsonObject.has("FastProcessing")) {
                    isFastProcess = jsonObject.getBoolean("FastProcessing");
                }
                int docId = 0;
                if (jsonObject.has("docId")) {
                    docId = jsonObject.getInt("docId");
                }

                // For example, {"action":"Submit","msg":<success text>,"docId":12} calls
                // onStateChanged(msg, false, 12). Any other Submit message, and any Alert, calls
                // onRefresh and then onMessage. Other action values do nothing.
                if (type.equals("Submit")) {
                    if (message.equals("保存成功！")) {
                        actionListener.onStateChanged(message, isFastProcess, docId);
                    } else {
                        actionListener.onRefresh();
                        actionListener.onMessage(message);
                    }
                } else if (type.equals("Alert")) {

                    actionListener.onRefresh();
                    actionListener.onMessage(message);

                }
            } catch (Exception exp) {
                // Any parse failure, such as a missing msg key, is reported as one fixed error
                // message after a refresh.
                actionListener.onRefresh();
                actionListener.onError("无法解析返回结果！");
            }
        }

        @JavascriptInterface
        public void showJinGeShouxieBan(String v, int fontSize) {
            // Both arguments go straight to the listener with no decoding and no null check.
            actionListener.onValueChanged(v, fontSize);
        }

        @JavascriptInterface
        public void showOtherFlow(String json) {
            try {
                json = URLDecoder.decode(json, "UTF-8");
                JSONTokener jsonTokener = new JSONTokener(json);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                // Only docId is read, and the listener opens that document through onPageChanged.
                int docId = jsonObject.getInt("docId");
                actionListener.onPageChanged(docId);
            } catch (Exception exp) {
                LogHelper.logError(TAG, "调用openAttFile方法时发生异常");
            }
        }

        @JavascriptInterface
        public void submitForNewDoc(String json) {
            if (actionListener == null) {
                return;
            }

            // The refresh is signalled before parsing, so it happens even when the payload fails.
            actionListener.onRefresh();
            try {
                json = URLDecoder.decode(json, "UTF-8");
                JSONTokener jsonTokener = new JSONTokener(json);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                String message = jsonObject.getString("msg");
                // Only the success text leads to reading the approval key, which is passed on as a
                // URL. Any other message is shown through onMessage.
                if (message.equals("保存成功！")) {
                    String url = jsonObject.getString("approval");
                    actionListener.onOpenUrl(url);
                } else {
                    actionListener.onMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getMbmMeetZongData(String json) {
            try {
                json = URLDecoder.decode(json, "UTF-8");
                // The decoded JSON becomes a MbmMeetZongData object for onMeetingData. Failures
                // are logged.
                MbmMeetZongData data = JsonHelper.fromJson3(json, MbmMeetZongData.class);
                actionListener.onMeetingData(data);
            } catch (Exception exp) {
                LogHelper.logError(TAG, "调用getMbmMeetZongData方法时发生异常");
            }
        }

        @Deprecated
        public final void showDatePicker(WebView webView, DateTimeType dateTimeType, String field, String value) throws ParseException {
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            final Calendar calendar = Calendar.getInstance();
            if (!value.equals("")) {
                Date date = format.parse(value);
                calendar.setTime(date);
            }
            // Calendar months count from 0, which is what DatePickerDialog expects.
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog.OnDateSetListener listener = (p, y, m, d) -> {
                calendar.set(Calendar.YEAR, y);
                calendar.set(Calendar.MONTH, m);
                calendar.set(Calendar.DAY_OF_MONTH, d);
                String time = format.format(calendar.getTime());
                // For DateTime the time picker follows. An empty value starts it at 00:00, and a
                // value ending in 08:15:00 starts it at 08:15. A non-empty value with no time part
                // opens no time picker and sends nothing.
                if (dateTimeType == DateTimeType.DateTime) {
                    try {
                        if (value.equals("")) {
                            showTimePicker(dateTimeType, field, "00:00", time);
                        } else {
                            String[] dts = value.split(" ");
                            if (dts.length == 2 && !dts[1].equals("")) {
                                String[] ts = dts[1].split(":");
                                String tv = ts[0] + ":" + ts[1];
                                showTimePicker(dateTimeType, field, tv, time);
                            }
                        }
                    } catch (ParseException e) {
                        // an unparsable time is ignored
                    }
                } else {
                    // Date and Time types send the yyyy-MM-dd string at once, through the handler.
                    String finalTime = time;
                    handler.post(() -> callJsWithPayload(field, finalTime));
                }
            };

            DatePickerDialog dialog = new CustomDatePickerDialog(context, listener, year, month, day);
            dialog.show();
        }


        @Deprecated
        public final void showTimePicker(DateTimeType dateTimeType, String field, String value, String dateValue) throws ParseException {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            if (!value.equals("")) {
                Date date = format.parse(value);
                calendar.setTime(date);
            }
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            TimePickerDialog.OnTimeSetListener listener = (view, h, m) -> {
                calendar.set(Calendar.HOUR_OF_DAY, h);
                calendar.set(Calendar.MINUTE, m);
                String time = format.format(calendar.getTime());
                // A date of exactly 10 characters (yyyy-MM-dd) is joined with the time and zero
                // seconds, so 08:15 becomes "<date> 08:15:00". Otherwise only HH:mm is sent.
                if (dateTimeType == DateTimeType.DateTime && dateValue.length() == 10) {
                    time = dateValue + " " + time + ":00";
                }
                String finalTime = time;
                handler.post(() -> callJsWithPayload(field, finalTime));
            };
            // The last argument selects the 24-hour clock, matching the HH pattern used for the
            // value.
            TimePickerDialog dialog = new CustomTimePickerDialog(context, listener, hour, minute, true);
            dialog.show();
        }
    }


}
