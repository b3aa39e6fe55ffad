/*
 * WebView that turns off password saving and works out with its parent who owns a touch gesture,
 * so that horizontal scrolling of wide pages is not taken over. onInterceptTouchEvent and
 * onScrollChanged both set the parent's disallow-intercept flag from the content ranges and the
 * current horizontal scroll.
 */
package hf.iOffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valdavo.m2.common.widget.LollipopSupportedWebView;

public class ExtWebView extends LollipopSupportedWebView {

    public ExtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //防止读取保存了密码的字段
        this.getSettings().setSavePassword(false);
    }

    public ExtWebView(Context context) {
        super(context);
        //防止读取保存了密码的字段
        this.getSettings().setSavePassword(false);
    }

    /**
     * 首先拦截触屏事件，以便当webview可以横向滑动时，作判断
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Content no wider than the view: the parent may take the gesture. Content wider but no
        // taller: the parent is kept from stealing the horizontal swipe.
        if (this.getWidth() >= this.computeHorizontalScrollRange()) {
            this.getParent().requestDisallowInterceptTouchEvent(false);
            return true;
        } else if (this.getHeight() >= this.computeVerticalScrollRange()) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        } else if (this.getScrollX() < 0) {
            // Scrolled past the left edge: nothing is intercepted and the parent flag is left
            // unchanged.
            return false;
        } else if (this.getScrollX() + this.getWidth() >= this.computeHorizontalScrollRange()) {
            // At the right edge of wide content, for example scrollX 920, width 1080 and range
            // 2000 (920 + 1080 >= 2000), the flag is left as it was and nothing is intercepted.
            return false;
        } else {
            // Mid-scroll in content that is wider and taller than the view, so the parent is
            // blocked.
            this.getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The parent is blocked only strictly between the edges: with width 1080 and range 2000, l
        // = 500 blocks (2000 > 1580), while l = 0 or l = 920 releases it.
        if (l > 0 && this.computeHorizontalScrollRange() > this.getWidth() + l) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            this.getParent().requestDisallowInterceptTouchEvent(false);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
