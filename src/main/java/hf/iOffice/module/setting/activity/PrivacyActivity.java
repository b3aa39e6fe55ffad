/*
 * Shows one fixed web page in an in-app web view with zoom and JavaScript enabled. A progress bar
 * appears while each page loads, and the back key walks the page history before it closes the
 * screen. Callers open the screen through launch. onCreate configures the view and starts the
 * load. onBackPressed relies on the webView field that onCreate assigns.
 */
package hf.iOffice.module.setting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.hf.iOffice.R;
import com.valdavo.m2.common.widget.LollipopSupportedWebView;

import hf.iOffice.module.base.BaseActivity;

public class PrivacyActivity extends BaseActivity {

    public LollipopSupportedWebView webView;

    public static void launch(Context context) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the view; the activity closes only when
        // there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
        webView = (LollipopSupportedWebView) findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays available through the built-in controls, while the on-screen zoom
        // buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true); // 支持双击缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持自适应屏幕
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded into this same view, and returning true marks the
                // navigation as handled, so links never leave the app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown at the start of each load, including pages reached through
                // links, and hidden again in onPageFinished.
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progress.setVisibility(View.GONE);
            }
        });

        // The page address is fixed in code, so pointing the screen at a different page means
        // editing this string.
        String privacyUrl = "http://www.company.example/newsinfo/1863022.html";
        webView.loadUrl(privacyUrl);
    }
}
