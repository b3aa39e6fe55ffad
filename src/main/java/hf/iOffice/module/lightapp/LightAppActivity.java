/*
 * Hosts a JavaScript-enabled WebView that opens the project board URL from the stored login info
 * and exposes a bridge object named "iOfficeSDK" to the page. Bridge calls arrive off the UI
 * thread, so title, back and progress requests are passed to the handler as message codes 1 to 4,
 * and picker requests go through runOnUiThread. Picking a date or time runs showDatePicker or
 * showTimePicker, then applyDate or applyTime, and ends in callSetDateTimeValue. That call runs
 * the page's setDateTimeValue(id, value) through a javascript: URL posted to the handler.
 */
package hf.iOffice.module.lightapp;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.TimePicker;

import velmenia.CustomDatePickerDialog;
import velmenia.CustomTimePickerDialog;

import com.hf.iOffice.R;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LightAppActivity extends BaseActivity {

public WebView webView;

    /**
     * The JS "type" number is used as an index into values(), so declaration order is the wire
     * format: 0 is DateTime, 1 is Time and 2 is Date; reordering the constants changes what pages
     * get.
     */
    public enum  DateTimeType {
    /** 日期 + 时间  使用 yyyy-MM-dd HH:mm:ss 的形式获取时间返回给js */
    DateTime(0),
    /** 时间 */
    Time(1),
    /** 日期 */
    Date(2);

    DateTimeType(int value)
    {
        this.value = value;
    }
    public int value;
}

    /**
     * Created while the activity is constructed on the main thread, so every case runs on the UI
     * thread; code 1 expects a String title in msg.obj.
     */
    public Handler handler  = new Handler() {
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                String title = (String) msg.obj;
                getSupportActionBar().setTitle(title);
                break;
            case 2:
                webView.goBack();
                break;
            case 3:
                showProgress2();
                break;
            case 4:
                dismissProgress2();
                break;
            default:
                break;
        }
    }

};

@SuppressLint("SetJavaScriptEnabled")
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_light_app);
    webView = (WebView) this.findViewById(R.id.lightWebView);
    webView.setHorizontalScrollBarEnabled(true);
    webView.setVerticalScrollBarEnabled(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

    webView.setWebChromeClient(new ChromeClient());
    webView.setWebViewClient(new PageClient());
    // Pages reach the bridge methods below as window.iOfficeSDK.setTitle(...) and so on.
    webView.addJavascriptInterface(new JsBridge(), "iOfficeSDK");

    LoginInfo logInfo = LoginInfo.getInstance(this);
    String url = logInfo.getProjectBoardUrl();
    loadUrl(url);
}

private void loadUrl(String url) {
    webView.loadUrl(url);
}


public final class ChromeClient extends WebChromeClient
{
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        return super.onJsAlert(view,url,message,result);
    }
}

public final class PageClient extends WebViewClient
{
    /**
     * Returning false lets this WebView load every link itself instead of handing it to another
     * app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // onPageStarted and onPageFinished bracket each load with the same progress indicator the
        // page can drive through showProgress and dismissProgress.
        dismissProgress2();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        showProgress2();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {//断网或者网络连接超时
        view.loadUrl("javascript:document.body.innerHTML=\"" + "Page NO FOUND！" + "\"");
    }
}

public final class JsBridge
{
    @JavascriptInterface
    public void setTitle(String parms)
    {
        // The argument is URL-encoded JSON such as {"title":"Board"}; if decoding fails, pattern
        // stays null and the method returns.
        String pattern = null;
        try {
            pattern = URLDecoder.decode(parms, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (pattern == null || pattern == "")
            return;

        JSONTokener jsonTokener = new JSONTokener(pattern);
        JSONObject jsonObject = null;
        String title = null;
        try {
            // A value that is not a JSON object, or has no "title", throws here and is caught
            // below, so the title stays unchanged.
            jsonObject = (JSONObject) jsonTokener.nextValue();
            title = jsonObject.getString("title");
            Message message = Message.obtain();
            message.what = 1;
            message.obj = title;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void goBack()
    {
        Message message = Message.obtain();
        message.what = 2;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void showProgress()
    {
        Message message = Message.obtain();
        message.what = 3;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void dismissProgress()
    {
        Message message = Message.obtain();
        message.what = 4;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void showDateAndTimePicker(String param)
    {
        try {
            // Expects URL-encoded JSON with "id", "value" and "type"; any missing key or decode
            // error lands in the outer catch and no picker opens.
            String pattern = URLDecoder.decode(param, "UTF-8");
            JSONTokener  jsonTokener = new JSONTokener(pattern);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            final String id = jsonObject.getString("id");
            final String value = jsonObject.getString("value");
            int type = jsonObject.getInt("type");


            // A type outside 0 to 2 throws ArrayIndexOutOfBoundsException, which the outer catch
            // swallows.
            final DateTimeType dateTimeType = DateTimeType.values()[type];
            // The dialogs must be created and shown on the UI thread.
            runOnUiThread(() -> {
            try {
            switch (dateTimeType) {
                case Time:
                    showTimePicker(dateTimeType,id,value,"");
                    break;
                case Date:
                    showDatePicker(dateTimeType,id,value);
                    break;
                case DateTime:
                    // DateTime starts with the date picker; applyDate then opens the time picker
                    // and the two results are joined in applyTime.
                    showDatePicker(dateTimeType,id,value);
                    break;
                default:
                    break;
            }
            } catch (Exception ex) {

            }
            });

        } catch (Exception ex) {

        }
    }

}

/**
 * DatePicker months are zero-based, which matches Calendar.MONTH, so the month is stored without
 * adjustment. For Date the yyyy-MM-dd text is sent at once; for DateTime it is carried into the
 * time picker as the date argument.
 */
private void applyDate(Calendar cal, SimpleDateFormat format,DateTimeType type, String selectedDate,
                       String id, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.MONTH, monthOfYear);
    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    String time = format.format(cal.getTime());

    if (type == DateTimeType.DateTime)
    {
        try {
            if (selectedDate.equals("")){
                showTimePicker(type,id,"00:00", time);
            }else {
                // A stored value such as "yyyy-MM-dd 08:30:15" splits on the space, then on ':'
                // into "08:30" to seed the picker. A non-empty value without exactly one space
                // opens no time picker and reports nothing.
                String[] timeWithZone = selectedDate.split(" ");
                if (timeWithZone.length == 2 && !timeWithZone[1].equals("")) {
                    String[] timeRec = timeWithZone[1].split(":");
                    showTimePicker(type,id,timeRec[0] + ":" + timeRec[1], time);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    else
    {
        callSetDateTimeValue(id, time);
    }
}

/**
 * The result is formatted as HH:mm, for example 8 and 5 become "08:05". For DateTime with a
 * 10-character date this becomes "date 08:05:00"; in every other case only "08:05" is sent.
 */
private void applyTime(Calendar cal, SimpleDateFormat format,DateTimeType type,String date ,
                           String id, TimePicker view, int hourOfDay, int minute){
    cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
    cal.set(Calendar.MINUTE, minute);
    String time = format.format(cal.getTime());

    if (type == DateTimeType.DateTime && date.length() == 10)
    {
        time = date + " " + time + ":00";
    }
    callSetDateTimeValue(id, time);
}

/**
 * The dialog starts at selectedDate parsed as yyyy-MM-dd, or at today when it is empty.
 * parse(String) ignores text after the date, so a DateTime value with a time part still seeds the
 * day. Unparsable text throws ParseException to the bridge's inner catch. The same Calendar and
 * format are reused in the callback.
 */
public final void showDatePicker(DateTimeType type,final String id, final String selectedDate) throws ParseException {
final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy" + "-"
        + "MM" + "-" + "dd", Locale.getDefault());
final Calendar cal = Calendar.getInstance();

if (!selectedDate.equals("")) {
        cal.setTime(mFormat.parse(selectedDate));
        }

final int year = cal.get(Calendar.YEAR),month = cal.get(Calendar.MONTH);
final int day = cal.get(Calendar.DAY_OF_MONTH);

new CustomDatePickerDialog(LightAppActivity.this,
        (view, year1, monthOfYear, dayOfMonth) -> applyDate(cal, mFormat,type,selectedDate, id, view, year1, monthOfYear, dayOfMonth), year, month, day).show();
        }

/**
 * Only hour and minute are read from the parsed HH:mm value, so the calendar's date part is
 * irrelevant; the final true puts the dialog in 24-hour mode.
 */
public final void showTimePicker(DateTimeType type, final String id,final String selectedTime,final String date)throws ParseException {
final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
final Calendar cal = Calendar.getInstance();
if(!selectedTime.equals("")) {
        cal.setTime(mFormat.parse(selectedTime));
        }
final int hour = cal.get(Calendar.HOUR_OF_DAY), minute = cal.get(Calendar.MINUTE);

        new CustomTimePickerDialog(LightAppActivity.this,
         (view, hourOfDay, minute1) -> applyTime(cal, mFormat,type,date, id, view, hourOfDay, minute1), hour, minute, true).show();
        }

public final void evaluateJs(final String js, boolean needDelay)
{
     // Posting to the handler makes loadUrl run on the UI thread even when called from a bridge
     // thread.
     handler.post(() -> LightAppActivity.this.loadUrl(js));
}

public final void callSetDateTimeValue(String id, String value) {
// For id "start" and value "08:30" this builds javascript:setDateTimeValue("start","08:30").
String js = String.format(Locale.getDefault(), "javascript:setDateTimeValue(%s,%s)", toJsString(id), toJsString(value));
evaluateJs(js, false);
}

private static String toJsString(String s) {
    return JSONObject.quote(s).replace("%", "\\u0025");
}

}
