/*
 * Displays a web page named by the intent extra "Url" in a JavaScript-enabled WebView with file
 * access disabled. The key has a capital U, unlike the "url" key read by the QR result screen.
 * ProgressWebViewClient swaps visibility between the progress bar and the WebView. The page is
 * hidden while it loads and shown once loading finishes.
 */
package com.valdavo.m2.module.qr.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.module.qr.R;

@Route(path = "/qr/udf")
public class QrViewUdfActivity extends BaseActivity {
  /**
   * These are public fields so the inner ProgressWebViewClient can toggle them. Both are set in
   * onCreate before the client is attached.
   */
  public ProgressBar progressBar;
  public WebView webView;

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.qr_activity_view_udf);

    progressBar = findViewById(R.id.pbLoading);

    webView = findViewById(R.id.wvUdf);
    webView.setHorizontalScrollBarEnabled(true);
    webView.setVerticalScrollBarEnabled(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setAllowFileAccess(false);
    webView.getSettings().setAllowFileAccessFromFileURLs(false);
    webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    webView.setWebViewClient(new ProgressWebViewClient());
    // The WebView starts hidden and becomes visible only in onPageFinished. If the URL is not http
    // or https, nothing loads and it stays invisible.
    webView.setVisibility(View.INVISIBLE);

    String url = getIntent().getStringExtra("Url");
    if (URLUtil.isNetworkUrl(url)) {
      webView.loadUrl(url);
    }
  }

  /**
   * Toggles the activity's fields rather than using the view argument, so it is tied to this
   * activity's single WebView.
   */
  public final class ProgressWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
      progressBar.setVisibility(View.INVISIBLE);
      webView.setVisibility(View.VISIBLE);
      super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      progressBar.setVisibility(View.VISIBLE);
      webView.setVisibility(View.INVISIBLE);
      super.onPageStarted(view, url, favicon);
    }
  }
}
