/*
 * Displays the memo extra as HTML in a full-screen WebView added to the activity's content.
 */
package hf.iOffice.module.flow.v3.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import hf.iOffice.module.base.BaseActivity;

public class FlowViewMemoActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String memo = getIntent().getStringExtra("memo");

        WebView wv = new WebView(this);
        wv.getSettings().setSavePassword(false);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        String htmlCode = "<html><head><style type=\"text/css\">body {font-family: \"helvetica\"; font-size: 15;}</style></head><body id=\"content\">" + memo + "</body>";
        // Replaces the two-character text backslash-n, not real newline characters, with HTML line
        // breaks.
        htmlCode = htmlCode.replace("\\n", "<br/>");
        // A null base URL and history URL are passed, and the page is loaded as UTF-8 text/html.
        wv.loadDataWithBaseURL(null, htmlCode, "text/html", "UTF-8", null);
        addContentView(wv, lp);
    }
}
