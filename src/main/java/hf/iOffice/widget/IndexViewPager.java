/*
 * ViewPager whose finger swiping can be switched off with setScanScroll; it is enabled by default.
 * When it is off, both touch hooks return false, so the pager neither intercepts nor consumes
 * gestures. setCurrentItem and scrollTo forward unchanged, so code can still change pages.
 */
package hf.iOffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class IndexViewPager extends ViewPager {

    public boolean scanScrollEnabled = true;

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.scanScrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false leaves the gesture to the child pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.scanScrollEnabled) {
            return super.onTouchEvent(ev);
        }
        // Unconsumed events go back up to the parent, so a disabled pager never drags.
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    public void setScanScroll(boolean scanScrollEnabled) {
        this.scanScrollEnabled = scanScrollEnabled;
    }
}
