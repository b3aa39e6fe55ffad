/*
 * A scroll container that takes over a touch gesture once its vertical travel passes the system
 * touch slop, leaving shorter movements, such as taps, to its children. The down event records the
 * starting raw coordinates, and each later move is compared against them.
 */
package com.valdavo.m2.module.torvetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 自定义ScrollView，解决WebView在scrollView中无法上下滚动页面的问题
 */
public class WebViewInScrollView extends ScrollView {
    public int lastTouchX;
    public int lastTouchY;
    /**
     * Scaled to the display density by ViewConfiguration and set in every constructor.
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

    //重写该方法，竖直滑动距离超过touchSlop时由scrollView拦截touch事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) ev.getRawX();
                lastTouchY = (int) ev.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point in screen coordinates, not from the previous move,
                // so slow drags still add up; horizontal travel is recorded but never checked.
                int currentLosw = (int) ev.getRawY() - lastTouchY;

                //小于touchSlop说明touch事件是为了点击
                if (Math.abs(currentLosw) > touchSlop) {
                    return true;
                } else {
                    break;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
