package webviewsetup;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings the form pages need beyond JavaScript: DOM storage and UTF-8 text.
 */
public class WebViewSetup {

    public static void apply(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
