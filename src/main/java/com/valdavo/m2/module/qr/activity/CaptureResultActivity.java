/*
 * Shows the result of a QR scan in one of two ways, chosen by the intent extra "type". With type
 * 0, which is also the default when the extra is absent, it opens a full-screen WebView on the
 * "url" extra. Any other value shows the "content" extra as text, with a button that copies that
 * same extra to the clipboard.
 */
package com.valdavo.m2.module.qr.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.module.qr.R;

@Route(path = "/qr/result")
public class CaptureResultActivity extends BaseActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    int type = getIntent().getIntExtra("type", 0);
    if (type == 0) {
      WebView webView = new WebView(this);
      WebSettings settings = webView.getSettings();
      // Password saving and file access, including access from file URLs, are turned off before
      // any page loads. JavaScript is left at the WebView default.
      settings.setSavePassword(false);
      settings.setAllowFileAccess(false);
      settings.setAllowFileAccessFromFileURLs(false);
      settings.setAllowUniversalAccessFromFileURLs(false);
      // addContentView adds the WebView without replacing any existing content. No layout is set
      // in this branch.
      addContentView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

      String url = getIntent().getStringExtra("url");
      // Only http and https URLs are loaded. Anything else leaves the WebView blank.
      if (URLUtil.isNetworkUrl(url)) {
        webView.loadUrl(url);
      }
    } else {
      setContentView(R.layout.qr_layout_capture_result);
      String content = getIntent().getStringExtra("content");
      TextView txtContent = findViewById(R.id.txtContent);
      txtContent.setText(content);

      Button btn = findViewById(R.id.btn);
      // The button label and the toast text are Chinese literals meaning "copy content" and
      // "copied successfully".
      btn.setText("复制内容");
      btn.setOnClickListener(new ClipboardCopyListener());
    }
  }

  public class ClipboardCopyListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
      cm.getText();
      // Copies the intent's "content" extra, read again at click time, not the TextView's current
      // text.
      cm.setText(getIntent().getStringExtra("content"));
      Toast.makeText(CaptureResultActivity.this, "复制成功！", Toast.LENGTH_SHORT).show();
    }
  }
}
