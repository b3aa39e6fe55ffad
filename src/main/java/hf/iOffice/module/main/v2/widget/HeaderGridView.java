/*
 * A GridView that can show full-width header rows above its items. addHeaderView collects headers,
 * and setAdapter wraps the adapter in HeaderViewGridAdapter only when at least one header exists,
 * so at least one header must be added before the adapter is set. The wrapper reserves a run of
 * positions per header. The first position of each run returns the header inside a
 * FullWidthFixedViewLayout, which measures itself to the grid's inner width. The remaining
 * positions return invisible placeholders of the header's height, and item positions are shifted
 * by the reserved count before reaching the wrapped adapter.
 */
package hf.iOffice.module.main.v2.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView whose header views span a whole row above the items. Each header takes numColumns
 * positions in the adapter.
 */
public class HeaderGridView extends GridView {

    private final List<View> headerViews = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        // When the wrapper is already installed, notifying it makes the grid read the new count.
        // When a plain adapter was set before any header, the header stays hidden until setAdapter
        // is called again.
        headerViews.add(v);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers the adapter is set as is, and getAdapter then does not return a
        // HeaderViewGridAdapter.
        if (!headerViews.isEmpty() && adapter != null) {
            super.setAdapter(new HeaderViewGridAdapter(adapter));
        } else {
            super.setAdapter(adapter);
        }
    }

    private class FullWidthFixedViewLayout extends FrameLayout {
        FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width is the grid's measured width minus its horizontal padding; for example,
            // 1080 with 16 on each side gives 1048.
            int targetWidth = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            // Before the grid has been measured the target is 0 or less, and the spec given by the
            // grid is kept.
            if (targetWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Wraps the item adapter: the first numColumns positions of each header row belong to the
     * header, the rest to the wrapped adapter.
     */
    public class HeaderViewGridAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        private final DataSetObservable dataSetObservable = new DataSetObservable();

        public HeaderViewGridAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        private int headerPositions() {
            // A non-positive column count is treated as 1. For example, two headers in a 3-column
            // grid reserve 6 positions.
            return headerViews.size() * Math.max(getNumColumns(), 1);
        }

        @Override
        public int getCount() {
            // The total is the reserved positions plus the wrapped count; for example, 6 + 10
            // gives 16.
            return headerPositions() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int headers = headerPositions();
            if (position < headers) {
                // Header positions have no item, and null here and id -1 in getItemId mark them.
                return null;
            }
            return adapter.getItem(position - headers);
        }

        @Override
        public long getItemId(int position) {
            int headers = headerPositions();
            if (position < headers) {
                return -1;
            }
            return adapter.getItemId(position - headers);
        }

        @Override
        public boolean isEnabled(int position) {
            int headers = headerPositions();
            // Header positions are never enabled, so they are not treated as item clicks, which is
            // why areAllItemsEnabled reports false.
            return position >= headers && adapter.isEnabled(position - headers);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerPositions();
            if (position < headers) {
                // IGNORE_ITEM_VIEW_TYPE keeps header and placeholder views out of the grid's
                // recycler, so they are never passed to the wrapped adapter as convertView.
                return IGNORE_ITEM_VIEW_TYPE;
            }
            return adapter.getItemViewType(position - headers);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headers = headerPositions();
            if (position < headers) {
                int columns = Math.max(getNumColumns(), 1);
                // With 3 columns, positions 0 to 2 belong to header 0 and 3 to 5 to header 1.
                // Position 3 gives 3/3 = 1 and 3%3 = 0, so it returns header 1's container.
                View header = headerViews.get(position / columns);
                if (position % columns == 0) {
                    // A header already wrapped is returned in its existing container, so the view
                    // is never added to a second parent.
                    if (header.getParent() instanceof FullWidthFixedViewLayout) {
                        return (View) header.getParent();
                    }
                    FullWidthFixedViewLayout container = new FullWidthFixedViewLayout(parent.getContext());
                    container.addView(header);
                    return container;
                }
                View placeholder = new View(parent.getContext());
                placeholder.setVisibility(View.INVISIBLE);
                // The placeholder uses the header's laid-out height when known, otherwise its
                // layout params height. Negative values such as MATCH_PARENT or WRAP_CONTENT count
                // as 0.
                placeholder.setMinimumHeight(header.getHeight() > 0 ? header.getHeight()
                        : (header.getLayoutParams() != null ? Math.max(header.getLayoutParams().height, 0) : 0));
                return placeholder;
            }
            // Item positions are shifted back by the reserved count; for example, position 7 with
            // 6 reserved becomes wrapped item 1.
            return adapter.getView(position - headers, convertView, parent);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered both here and on the wrapped adapter, so header changes and
            // item changes both reach the grid.
            dataSetObservable.registerObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            dataSetObservable.unregisterObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public void notifyDataSetChanged() {
            // Only this wrapper's own observable is notified; changes in the wrapped adapter reach
            // the same observers through their registration there.
            dataSetObservable.notifyChanged();
        }
    }
}
