/*
 * Turns a ListAdapter into a horizontal strip: each adapter view is created and added to one
 * horizontal LinearLayout inside the scroll view. A DataSetObserver rebuilds the strip whenever
 * the adapter reports a change, and each child's click is forwarded to the item click listener
 * with its position and item id.
 */
package com.valdavo.m2.module.fm.v2.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A one-row list that lays the adapter's views out side by side and scrolls horizontally.
 */
public class HorizontalListView extends HorizontalScrollView {
    public LinearLayout container;
    public ListAdapter adapter;
    public AdapterView.OnItemClickListener onItemClickListener;

    public final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so a replaced adapter no longer
        // triggers rebuilds.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillViews();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Scrolls to x; a value past the end stops at the last view.
     */
    public void scrollTo(final int x) {
        // Posting defers the scroll until after pending layout, when the newly added views have
        // widths and the scroll range is known.
        post(() -> smoothScrollTo(x, 0));
    }

    private void fillViews() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Each view is built fresh with no convert view, so a rebuild creates every item
            // again.
            final View child = adapter.getView(i, null, container);
            child.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // The listener is looked up at click time, so one set after the adapter still
                    // works; the parent argument is null.
                    onItemClickListener.onItemClick(null, child, position, adapter.getItemId(position));
                }
            });
            container.addView(child);
        }
    }
}
