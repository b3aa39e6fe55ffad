/*
 * A ListView that measures its height from its full content, so that inside a scroll container it
 * shows every item.
 */
package hf.iOffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollListView extends ListView {

    public ScrollListView(Context context) {
        super(context);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重写onMeasure，解决在ScrollView中显示不全的问题。
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The incoming height spec is ignored. AT_MOST with Integer.MAX_VALUE >> 2, the largest
        // size MeasureSpec stores, makes the list as tall as all of its rows.
        super.onMeasure(widthMeasureSpec,expandSpec);
    }
    
    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
