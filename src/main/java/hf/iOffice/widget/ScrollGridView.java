/*
 * A GridView that measures its height from its full content, so that inside a scroll container it
 * lays out every row.
 */
package hf.iOffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollGridView extends GridView {

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollGridView(Context context) {
        super(context);
    }

    public ScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重写onMeasure，解决在ScrollView中显示不全的问题。
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The incoming height spec is replaced. Integer.MAX_VALUE >> 2 is the largest size the
        // MeasureSpec size bits hold, so AT_MOST with it lets every row be measured.
        super.onMeasure(widthMeasureSpec,expandSpec);
    }
}
