/*
 * A pager whose swipe interception can be switched off through a public flag, which starts
 * enabled.
 */
package com.valdavo.m2.module.torvetor.widget.cycleViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BaseViewPager extends ViewPager {
    public boolean scrollable=true;
    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet as){
        super(context,as);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false never takes the gesture away from children; the pager then only sees the
        // events that its children leave unconsumed.
        if (scrollable) {
            return super.onInterceptTouchEvent(event);
        } else
            return false;
    }
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

}
