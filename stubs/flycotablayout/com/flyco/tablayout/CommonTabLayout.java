/*
 * Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout), written for this project (no
 * registry serves the library). A row of equal-width tabs, each an icon above a title, built from a
 * list of CustomTabEntity. The current tab shows its selected icon and the selected text colour. A tap
 * on another tab makes it current and calls onTabSelect; a tap on the current tab calls
 * onTabReselect; setCurrentTab changes the tab without calling the listener. Each tab holds a MsgView
 * for an unread count at the top right of its icon and title.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;

/**
 * Reads no styled attributes and draws no indicator, underline or divider. The selected and
 * unselected text colours are fixed here, where the library takes them and its tab sizes from its
 * tl_ attributes.
 */
public class CommonTabLayout extends FrameLayout {

    private static final int TEXT_SELECT_COLOR = Color.rgb(0x1e, 0x88, 0xe5);
    private static final int TEXT_UNSELECT_COLOR = Color.rgb(0x99, 0x99, 0x99);

    private final LinearLayout tabsContainer;
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private final ArrayList<ImageView> icons = new ArrayList<>();
    private final ArrayList<TextView> titles = new ArrayList<>();
    private final ArrayList<MsgView> msgViews = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        if (tabEntities == null || tabEntities.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);
        tabsContainer.removeAllViews();
        icons.clear();
        titles.clear();
        msgViews.clear();
        for (int i = 0; i < tabEntities.size(); i++) {
            tabsContainer.addView(createTab(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        if (currentTab >= tabEntities.size()) {
            currentTab = 0;
        }
        updateTabSelection();
    }

    private View createTab(final int position) {
        Context context = getContext();
        RelativeLayout tab = new RelativeLayout(context);

        LinearLayout content = new LinearLayout(context);
        content.setId(View.generateViewId());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        content.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setText(tabEntities.get(position).getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setSingleLine(true);
        content.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab.addView(content, contentParams);

        MsgView msgView = new MsgView(context);
        msgView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams msgParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgParams.addRule(RelativeLayout.RIGHT_OF, content.getId());
        msgParams.addRule(RelativeLayout.ALIGN_TOP, content.getId());
        tab.addView(msgView, msgParams);

        tab.setOnClickListener(v -> {
            if (currentTab != position) {
                setCurrentTab(position);
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            } else if (listener != null) {
                listener.onTabReselect(position);
            }
        });
        icons.add(icon);
        titles.add(title);
        msgViews.add(msgView);
        return tab;
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabEntities.size(); i++) {
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabEntities.get(i);
            icons.get(i).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            titles.get(i).setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection();
    }

    /**
     * Shows an unread count on a tab: a dot for 0 or less, the number up to 99, "99+" above.
     */
    public void showMsg(int position, int num) {
        if (position >= msgViews.size()) {
            position = msgViews.size() - 1;
        }
        MsgView msgView = msgViews.get(position);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        float density = getResources().getDisplayMetrics().density;
        msgView.setVisibility(View.VISIBLE);
        if (num <= 0) {
            msgView.setStrokeWidth(0);
            msgView.setText("");
            params.width = (int) (5 * density);
            params.height = (int) (5 * density);
        } else {
            msgView.setStrokeWidth(1);
            params.height = (int) (18 * density);
            if (num < 10) {
                params.width = (int) (18 * density);
                msgView.setText(String.valueOf(num));
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * density), 0, (int) (6 * density), 0);
                msgView.setText(num > 99 ? "99+" : String.valueOf(num));
            }
        }
        msgView.setLayoutParams(params);
    }

    public void hideMsg(int position) {
        if (position >= msgViews.size()) {
            position = msgViews.size() - 1;
        }
        msgViews.get(position).setVisibility(View.GONE);
    }

    /**
     * Moves a tab's count: leftPadding dp from the right edge of the icon and title, bottomPadding dp
     * above their top.
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        if (position >= msgViews.size()) {
            position = msgViews.size() - 1;
        }
        MsgView msgView = msgViews.get(position);
        float density = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        params.leftMargin = (int) (leftPadding * density);
        params.topMargin = -(int) (bottomPadding * density);
        msgView.setLayoutParams(params);
    }

    public MsgView getMsgView(int position) {
        if (position >= msgViews.size()) {
            position = msgViews.size() - 1;
        }
        return msgViews.get(position);
    }
}
