/*
 * Stand-in for DropDownMenu (com.yyydjk.library, by dongjunkun), written for this project (no
 * registry serves the library). A row of tabs over a content view. A tap on a tab drops its popup view
 * down over the content, with a grey mask over the rest; a tap on the same tab or on the mask, or
 * closeMenu, takes it up again. The open tab's title is coloured and its arrow points up.
 */
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads no styled attributes. The colours, text size, arrow icons and menu height are fixed here,
 * where the library takes them from its dd attributes. The popup and mask show and hide at once,
 * without the library's drop-in and fade animations.
 */
public class DropDownMenu extends LinearLayout {

    private static final int TEXT_SELECTED_COLOR = Color.rgb(0x1e, 0x88, 0xe5);
    private static final int TEXT_UNSELECTED_COLOR = Color.rgb(0x11, 0x11, 0x11);
    private static final int DIVIDER_COLOR = Color.rgb(0xdd, 0xdd, 0xdd);
    private static final int MASK_COLOR = 0x88888888;

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private final ArrayList<TextView> tabs = new ArrayList<>();
    private FrameLayout popupMenuViews;
    private View maskView;
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View underLine = new View(context);
        underLine.setBackgroundColor(DIVIDER_COLOR);
        addView(underLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }
        tabMenuView.removeAllViews();
        tabs.clear();
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
            if (i < tabTexts.size() - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(DIVIDER_COLOR);
                LayoutParams params = new LayoutParams(dp(0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
                params.topMargin = dp(8);
                params.bottomMargin = dp(8);
                tabMenuView.addView(divider, params);
            }
        }

        containerView.removeAllViews();
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView = new View(getContext());
        maskView.setBackgroundColor(MASK_COLOR);
        maskView.setOnClickListener(v -> closeMenu());
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setBackgroundColor(Color.WHITE);
        popupMenuViews.setVisibility(GONE);
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        currentTabPosition = -1;
    }

    private void addTab(String text, final int position) {
        TextView tab = new TextView(getContext());
        tab.setMaxLines(1);
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setText(text);
        tab.setPadding(dp(5), dp(12), dp(5), dp(12));
        tab.setCompoundDrawablePadding(dp(4));
        tab.setOnClickListener(v -> switchMenu(position));
        tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        tabs.add(tab);
        styleTab(tab, false);
    }

    private void styleTab(TextView tab, boolean open) {
        tab.setTextColor(open ? TEXT_SELECTED_COLOR : TEXT_UNSELECTED_COLOR);
        tab.setCompoundDrawables(null, null, arrow(open), null);
    }

    private ShapeDrawable arrow(boolean up) {
        Path path = new Path();
        if (up) {
            path.moveTo(0, 1);
            path.lineTo(1, 1);
            path.lineTo(0.5f, 0);
        } else {
            path.moveTo(0, 0);
            path.lineTo(1, 0);
            path.lineTo(0.5f, 1);
        }
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 1, 1));
        drawable.getPaint().setColor(up ? TEXT_SELECTED_COLOR : TEXT_UNSELECTED_COLOR);
        drawable.setBounds(0, 0, dp(8), dp(5));
        return drawable;
    }

    private void switchMenu(int position) {
        if (position == currentTabPosition) {
            closeMenu();
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            styleTab(tabs.get(i), i == position);
            popupMenuViews.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTabPosition = position;
    }

    public void setTabText(String text, int position) {
        tabs.get(position).setText(text);
    }

    public void closeMenu() {
        if (currentTabPosition != -1) {
            styleTab(tabs.get(currentTabPosition), false);
            popupMenuViews.setVisibility(GONE);
            popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }
}
