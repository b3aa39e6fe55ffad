/*
 * GridView whose height measurement ignores the parent's limit, so it reports the height of all
 * its rows while its width follows the normal spec.
 */
package hf.iOffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

//按最大高度测量，使全部条目都能显示
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits within MeasureSpec's 30 size bits and leaves the top two
        // bits for AT_MOST; with that bound the grid takes whatever height its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
