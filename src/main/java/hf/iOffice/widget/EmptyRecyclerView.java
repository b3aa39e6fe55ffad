/*
 * Keeps a separate empty view in step with the adapter's item count. An observer registered on the
 * current adapter calls updateEmptyView, and so do setAdapter and setEmptyView. Only onChanged is
 * overridden, so item-range notifications such as insertions do not refresh the empty view.
 */
package hf.iOffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

/**
 * 无数据时显示空视图的RecyclerView
 */
public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;
    public final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateEmptyView() {
        if (emptyView != null && getAdapter() != null) {
            // A count of zero shows the empty view and any other count hides it with GONE; the
            // list itself is left visible either way.
            emptyView.setVisibility(getAdapter().getItemCount() > 0 ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter's observer is removed first so that a replaced adapter can no longer
        // toggle the empty view.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }
}
