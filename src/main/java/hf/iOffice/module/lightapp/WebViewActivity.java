/*
 * General-purpose page screen, opened through the router path /app/widget/webView, that shows a
 * URL passed in the launching intent. onCreate reads the extras url, isGet, isDownFile and title,
 * then calls initViews before initWebView, because the latter uses the webView and progressBar
 * fields the former fills. The page loads by GET or by POST with the "postDate" extra, and the
 * back key walks the WebView history before closing. Optionally, downloads are handed to another
 * app.
 */
package hf.iOffice.module.lightapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hf.iOffice.R;

import hf.iOffice.module.base.BaseActivity;

//通用页面
@SuppressLint({"SetJavaScriptEnabled"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@Route(path = "/app/widget/webView")
public class WebViewActivity extends BaseActivity {
	public WebView webView;
	public ProgressBar progressBar;
	public String url;
	public boolean isGet;
	public boolean isDownFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_add_common);
		
		url = getIntent().getStringExtra("url");
		// isGet defaults to true and isDownFile to false when the extras are absent.
		isGet = getIntent().getBooleanExtra("isGet", true);
		isDownFile = getIntent().getBooleanExtra("isDownFile", false);
		//有标题栏时设置标题
		if (getSupportActionBar()!= null){
			String title = this.getIntent().getStringExtra("title");
			getSupportActionBar().setTitle(title);
		}

		initViews();
		initWebView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
       // Back steps through page history first; with no history it calls finish and still passes
       // the key on to super.
       if (keyCode == KeyEvent.KEYCODE_BACK) {  
           if (webView.canGoBack()) { 
        	   webView.goBack();
               return true;  
           } 
           else{  
              finish();  
           }  
         } 
        return super.onKeyDown(keyCode, event);
	}

	public final void initViews() {
		progressBar = findViewById(R.id.progress_horizontal);
		progressBar.setVisibility(View.VISIBLE);
		
		webView = findViewById(R.id.webView_common);
		// The shared layout also contains a flow_attr view that this screen hides.
		findViewById(R.id.flow_attr).setVisibility(View.GONE);
	}
	
	public final void initWebView() {
	
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);//滚动条

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);//设置JS可用
		webSettings.setBuiltInZoomControls(true);//设置放大
		webSettings.setSupportZoom(true);//设置支持缩放
		webSettings.setDisplayZoomControls(false);// 隐藏控件

		//支持本地存储Local Storage
		webSettings.setDomStorageEnabled(true);

		// LOAD_NO_CACHE makes every load go to the network, so pages always show current server
		// data.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		if (isGet) {
			webView.loadUrl(url);
		} else {//发送post请求
			String postDate = getIntent().getStringExtra("postDate");
			// The POST body is the "postDate" extra, encoded with the platform default charset by
			// getBytes().
			webView.postUrl(url, postDate.getBytes());
		}

		webView.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this screen.
				view.loadUrl(url);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient(){
			public void onProgressChanged(WebView view, int newProgress) {

				// The bar tracks load percent and is hidden once a load reaches 100.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setProgress(newProgress);
				}

			}

			// A page title, when received, replaces the title taken from the intent.
			public void onReceivedTitle(WebView view, String title) {
				if (getSupportActionBar() != null){
					getSupportActionBar().setTitle(title);
				}
			}
		});

		if (isDownFile) {
			webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> startDownload(url, userAgent, contentDisposition, mimetype, contentLength));
		}
	}
	
	// Nothing is saved here: the URL goes to whichever app handles ACTION_VIEW for it.
	private void startDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.startActivity(intent);
	}
}
