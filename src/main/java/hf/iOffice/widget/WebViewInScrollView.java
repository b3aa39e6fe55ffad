/*
 * A ScrollView that takes the touch stream from its children once a finger moves vertically
 * farther than the system touch slop. Taps and smaller or sideways moves stay with the child
 * views.
 */
package hf.iOffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class WebViewInScrollView extends ScrollView {

    /**
     * Screen coordinates of the last ACTION_DOWN, used as the reference for the vertical distance
     * check.
     */
    public int lastRawX;
    public int lastRawY;
    /**
     * The density-scaled distance a touch may move before it counts as a scroll.
     */
    public int touchSlop;

    public WebViewInScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public WebViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public WebViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int rawY = (int) ev.getRawY();
                // Raw screen Y is compared, so this view's own scrolling does not change the
                // distance. With a slop of 8 px, a 10 px vertical move is intercepted.
                if (Math.abs(rawY - lastRawY) > touchSlop) {
                    return true;
                }
                break;
        }
        // Below the slop, the ScrollView's own interception logic decides.
        return super.onInterceptTouchEvent(ev);
    }
}
