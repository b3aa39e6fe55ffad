/*
 * A vertical ScrollView over a LinearLayout of 40 dp text rows, used to pick one entry. setItems
 * pads the list with offset blank rows at each end and sizes the view to 2·offset+1 rows.
 * Scrolling updates selectedIndex, and lifting the finger smooth-scrolls to that row.
 * selectedIndex counts real entries only, so view row selectedIndex+offset is the highlighted one.
 */
package hf.iOffice.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：上下各留 offset 行空白，松手后停在最近的一行，该行为选中项
 */
public class WheelView extends ScrollView {
    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    /**
     * Read when setItems builds the padding, so setOffset must come before setItems; refreshItems
     * reads the current value too.
     */
    private int offset = 1;
    private int selectedIndex = 0;
    /**
     * Zero until setItems runs; while it is zero, scroll changes leave the selection alone and
     * setSeletion scrolls to the top.
     */
    private int itemHeight = 0;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        // With offset 1 and 80 px rows (40 dp at density 2) the view is 240 px tall, so the
        // selected row sits in the middle.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight * (offset * 2 + 1)));
        refreshItems();
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public void setSeletion(int position) {
        selectedIndex = position;
        // The scroll is posted to run on a later pass of the UI thread, while the highlight
        // updates at once.
        post(() -> scrollTo(0, position * itemHeight));
        refreshItems();
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight > 0) {
            int position = Math.round((float) t / itemHeight);
            // Rounds to the nearest row and clamps to the real entries: with 80 px rows, t = 130
            // gives 1.625, which rounds to 2. With five entries the cap is 4, and an empty list
            // gives 0.
            selectedIndex = Math.max(0, Math.min(position, items.size() - offset * 2 - 1));
            refreshItems();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            post(() -> smoothScrollTo(0, selectedIndex * itemHeight));
        }
        return handled;
    }

    private void refreshItems() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            tv.setTextColor(i == selectedIndex + offset ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
        }
    }
}
