/*
 * Makes a RecyclerView measure its height as tall as its content allows, so it can sit inside an
 * outer scrolling container instead of scrolling itself.
 */
package com.valdavo.m2.module.email.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollListView extends RecyclerView {

    public ScrollListView(Context context) {
        super(context);
    }

    /**
     * Integer.MAX_VALUE >> 2 keeps the size clear of the top bits MeasureSpec uses for the mode,
     * so it stays a valid AT_MOST size; width passes through unchanged.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        //自定义测量规则，不再该列表内滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE
                >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
