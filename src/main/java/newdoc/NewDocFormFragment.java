/*
 * Hosts a web form in a WebView, lets the host trigger the page's submit script, and reports
 * progress and outcome through FormListener. submit calls onStart and then runs the page's Submit
 * function. The page answers through the bridge exposed as "android" with URL-encoded JSON. The
 * bridge reports onFinish, and then either onSuccess or the page's message in a toast. The two web
 * clients also call onStart and onFinish around page loads and alerts, and hide the progress bar.
 */
package newdoc;

import android.annotation.SuppressLint;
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
import android.widget.ProgressBar;
import android.widget.Toast;

import app.paging.BaseFragment;

import com.hf.iOffice.R;

import hf.iOffice.helper.LogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;

import org.json.JSONObject;
import org.json.JSONTokener;

public class NewDocFormFragment extends BaseFragment {

    public String url;
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment; submit posts
     * through it so the script call runs there.
     */
    public final Handler handler = new Handler();
    public FormListener listener = null;

    /**
     * Calls the page's global Submit function; its result comes back through JsBridge.
     */
    private void submitForm() {
        webView.loadUrl("javascript:Submit()");
    }

    public static NewDocFormFragment newInstance(String url) {
        NewDocFormFragment f = new NewDocFormFragment();
        Bundle args = new Bundle();
        // The URL is stored with putSerializable, and a String is Serializable, so getString in
        // onCreate still reads it back.
        args.putSerializable("mUrl", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        url = getArguments().getString("mUrl");
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = inflater.inflate(R.layout.new_doc_detail_form, null);

        progressBar = (ProgressBar)v.findViewById(R.id.pbLoading);
        webView = (WebView)v.findViewById(R.id.form_container);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView.setWebChromeClient(new FormChromeClient());

        // Exposes JsBridge to page scripts as window.android; only its @JavascriptInterface
        // methods can be called.
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new FormWebViewClient());

        webView.loadUrl(url);

        return v;
    }

    @Override
    public void onDestroy() {
        // Clearing the listener first stops late callbacks from notifying it, and a null webView
        // makes showAlert return early.
        listener = null;

        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.stopLoading();
        webView = null;

        super.onDestroy();
    }

    public void submit() {
        if (listener != null) {
            listener.onStart();
        }
        handler.post(this::submitForm);
    }


    public final class FormChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (listener != null) {
                listener.onFinish();
            }

            progressBar.setVisibility(View.GONE);
            return super.onJsAlert(view, url, message, result);
        }
    }

    public final class FormWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String newurl, Bitmap favicon) {
            if (listener != null) {
                listener.onStart();
            }
            super.onPageStarted(view, newurl, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String newurl) {
            if (listener != null) {
                listener.onFinish();
                LogHelper.logInfo("end", "" + Calendar.getInstance().getTimeInMillis());
            }
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(webView, newurl);
        }
    }

    public final class JsBridge {
        @JavascriptInterface
        public void showAlert(String param) {
            if (listener != null) {
                listener.onFinish();
            }
            if (webView == null) return;

            String str = null;
            try {
                str = URLDecoder.decode(param, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (str == null || str.isEmpty()) return;

            try {
                JSONTokener jsonTokener = new JSONTokener(str);
                JSONObject json = (JSONObject) jsonTokener.nextValue();
                String action = json.getString("action");

                if ("Submit".equals(action)) {
                    String msg = json.getString("msg");
                    // Unlike submitForNewDoc, any message containing the success text counts, not
                    // just an exact match.
                    if (msg != null && msg.contains("保存成功")) {
                        listener.onSuccess("");
                    } else {
                        showLongToastText(msg);
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "无法解析返回结果！", Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void submitForNewDoc(String param) {
            if (listener != null) {
                listener.onFinish();
            }
            try {
                String newStr = URLDecoder.decode(param, "UTF-8");
                JSONTokener jsonTokener = new JSONTokener(newStr);
                JSONObject json = (JSONObject) jsonTokener.nextValue();
                String msg = json.getString("msg");

                if (msg.equals("保存成功！")) {
                    String approval = json.getString("approval");
                    listener.onSuccess(approval);
                } else {
                    showLongToastText(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(FormListener listener) {
        this.listener = listener;
    }

    /**
     * onStart and onFinish bracket loading and submission and may each fire several times per
     * page; onSuccess gets the approval text, or an empty string when showAlert reports success.
     */
    public interface FormListener {
        void onStart();

        void onFinish();

        void onSuccess(String approvalMessage);
    }
}
