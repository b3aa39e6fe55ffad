/*
 * Builds a horizontal row of small round dots as child views and colours them so one stands out.
 * setIndicatorCount rebuilds the dots and then reapplies the stored currentIndicator, so a
 * position set before or after the count is kept.
 */
package hf.iOffice.module.main.v2.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, with the current page's dot highlighted.
 */
public class IndicatorView extends LinearLayout {

    /**
     * Last position passed to setCurrentIndicator; it starts at 0, so the first dot is highlighted
     * as soon as dots exist.
     */
    private int currentIndicator;

    public IndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setIndicatorCount(int count) {
        removeAllViews();
        // 6 dp in pixels, e.g. 12 px at density 2, with half of that (6 px) as the left and right
        // margin of each dot.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        setCurrentIndicator(currentIndicator);
    }

    public void setCurrentIndicator(int position) {
        currentIndicator = position;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // A position outside 0 to count-1 leaves every dot dimmed; each call gives every dot a
            // fresh oval drawable.
            shape.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            getChildAt(i).setBackground(shape);
        }
    }
}
