/*
 * Lets a RecyclerView follow an ObservableArrayList after this observer is added with
 * addOnListChangedCallback, in the same way AdapterListObserver does for a BaseAdapter.
 */
package app.observer;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards list changes to a RecyclerView adapter. Every callback calls notifyDataSetChanged on it and ignores the
 * positions and counts.
 */
public class RecyclerListObserver<T> extends ObservableList.OnListChangedCallback<ObservableArrayList<T>> {
    /**
     * Each callback reads this raw-typed field, so it must be non-null whenever the list changes.
     */
    public RecyclerView.Adapter adapter;

    public RecyclerListObserver(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(ObservableArrayList<T> sender) {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(ObservableArrayList<T> sender, int positionStart, int itemCount) {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeInserted(ObservableArrayList<T> sender, int positionStart, int itemCount) {
        // Using a full refresh here means RecyclerView rebinds all visible rows and cannot animate
        // only the inserted items.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeMoved(ObservableArrayList<T> sender, int fromPosition, int toPosition, int itemCount) {
        // The from and to positions are dropped, so a move appears as a full redraw rather than as
        // a move animation.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeRemoved(ObservableArrayList<T> sender, int positionStart, int itemCount) {
        this.adapter.notifyDataSetChanged();
    }
}
