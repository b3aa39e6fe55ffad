/*
 * ViewPager that measures each attached child page with the incoming width and an unbounded
 * height, then hands the largest measured height to ViewPager as an exact height. Only pages
 * currently attached as children take part, so the height follows whichever pages the pager holds
 * at measure time.
 */
package hf.iOffice.widget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the approval process layout. Its height wraps the tallest page, so that the layout can
 * use wrap_content.
 */
public class FlowProcessPager extends ViewPager {

    public FlowProcessPager(Context context) {
        super(context);
    }

    public FlowProcessPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no children yet, or only zero-height ones, the incoming height spec is left
        // unchanged and ViewPager measures as usual.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
