package web;

import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Chrome client of the detail pages: an image tapped in the content raises a JS alert with its URL,
 * which opens in the picture viewer.
 */
public class DetailWebChromeClient extends WebChromeClient {

    public Context context;

    public DetailWebChromeClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        ARouter.getInstance().build("/widget/picture").withInt("type", 1).withString("url", message).navigation(context);
        result.confirm();
        return true;
    }
}
