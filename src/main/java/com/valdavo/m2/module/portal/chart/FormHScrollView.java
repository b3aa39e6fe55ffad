/*
 * A horizontal scroll view that forwards each change of scroll position to any number of
 * registered listeners, so other views can follow its offset. Listeners are kept in a private
 * manager and are notified before the parent class handles the change. Touch-down and touch-up x
 * positions are recorded in passing, while the actual touch handling stays with the parent class.
 */
package com.valdavo.m2.module.portal.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class FormHScrollView extends HorizontalScrollView {

    private ScrollListenerManager listenerManager = new ScrollListenerManager();

    /**
     * Last x positions of touch down and touch up, in view pixels truncated to int.
     */
    private int touchDownX, touchUpX;

    public FormHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FormHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormHScrollView(Context context) {
        super(context);
    }

    public void addOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        listenerManager.add(onScrollChangedListener);
    }

    public void removeOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        listenerManager.remove(onScrollChangedListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int newLeft, int newTop, int oldLeft, int oldTop) {
        // Listeners are called before super, so they receive the new and old offsets first.
        if (listenerManager != null) listenerManager.notifyScrollChanged(newLeft, newTop, oldLeft, oldTop);
        super.onScrollChanged(newLeft, newTop, oldLeft, oldTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                touchUpX = (int) ev.getX();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int newX, int newY, int oldX, int oldY);
    }

    /**
     * Holds listeners in the order they were added. Duplicates are allowed, and remove drops only
     * the first match.
     */
    private static class ScrollListenerManager {
        private List<FormHScrollView.OnScrollChangedListener> listeners = new ArrayList<>();

        void add(FormHScrollView.OnScrollChangedListener onScrollChangedListener) {
            listeners.add(onScrollChangedListener);
        }

        void remove(FormHScrollView.OnScrollChangedListener onScrollChangedListener) {
            listeners.remove(onScrollChangedListener);
        }


        /**
         * Calls listeners in the order they were added and skips null entries, so a null added by
         * a caller does nothing.
         */
        void notifyScrollChanged(int newX, int newY, int oldX, int oldY) {
            if (listeners != null) {
                if (listeners.size() == 0) return;
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i) != null) {
                        listeners.get(i).onScrollChanged(newX, newY, oldX, oldY);
                    }
                }
            }
        }
    }
}
