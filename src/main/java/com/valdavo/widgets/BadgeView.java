/*
 * A TextView with white centred text on red. Built from attributes, it sits in a layout like any
 * view. Built for a target, it starts hidden, and the first show() wraps the target in a new
 * FrameLayout in the target's place. The badge then adds itself on top at the chosen corner or
 * centre with the set margins. Position and margins are read only at that placement, so later
 * setter calls do not move a badge that is already attached.
 */
package com.valdavo.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count label, either placed in a layout or shown over a target view.
 */
public class BadgeView extends TextView {

    /**
     * Values for setBadgePosition. Any other value falls back to top-right in show().
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * View the badge overlays. It is null for the attribute constructor, and then show() only
     * changes visibility.
     */
    private View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMarginH;
    private int badgeMarginV;

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
        setGravity(Gravity.CENTER);
    }

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
    }

    public void setBadgePosition(int layoutPosition) {
        this.badgePosition = layoutPosition;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.badgeMarginH = horizontal;
        this.badgeMarginV = vertical;
    }

    /**
     * Puts the badge over its target the first time, then makes it visible.
     */
    public void show() {
        // A null parent means the badge has not been placed yet, so wrapping happens once. Later
        // calls only set visibility.
        if (target != null && getParent() == null) {
            ViewParent parent = target.getParent();
            // If the target is not yet inside a ViewGroup, nothing is placed. The badge still has
            // no parent, so a later show() tries again.
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                // The container takes over the target's index and layout params, so it fills the
                // target's slot. The target is removed first because a view can have only one
                // parent.
                int index = group.indexOfChild(target);
                FrameLayout container = new FrameLayout(getContext());
                group.removeView(target);
                group.addView(container, index, target.getLayoutParams());
                container.addView(target);
                // The badge is sized to its text. FrameLayout draws later children on top, so
                // adding the badge after the target puts it over the target at the gravity chosen
                // below.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                switch (badgePosition) {
                    case POSITION_TOP_LEFT:
                        lp.gravity = Gravity.LEFT | Gravity.TOP;
                        break;
                    case POSITION_BOTTOM_LEFT:
                        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                        break;
                    case POSITION_BOTTOM_RIGHT:
                        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                        break;
                    case POSITION_CENTER:
                        lp.gravity = Gravity.CENTER;
                        break;
                    default:
                        lp.gravity = Gravity.RIGHT | Gravity.TOP;
                        break;
                }
                // The same margin is set on opposite sides, so only the sides touching the chosen
                // corner shift the badge. For centre, equal margins offset each other.
                lp.setMargins(badgeMarginH, badgeMarginV, badgeMarginH, badgeMarginV);
                container.addView(this, lp);
            }
        }
        setVisibility(View.VISIBLE);
    }
}
