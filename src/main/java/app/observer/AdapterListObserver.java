/*
 * Keeps a BaseAdapter in step with an ObservableArrayList once this observer is registered through
 * addOnListChangedCallback. Each of the five callbacks calls notifyDataSetChanged and ignores
 * positions and counts, so any change redraws every visible row.
 */
package app.observer;

import android.widget.BaseAdapter;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

public class AdapterListObserver<T> extends ObservableList.OnListChangedCallback<ObservableArrayList<T>> {
    /**
     * Each callback reads this field, so reassigning it sends later notifications to the new
     * adapter. It must be non-null whenever the list changes.
     */
    public BaseAdapter adapter;

    public AdapterListObserver(BaseAdapter adapter) {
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
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeMoved(ObservableArrayList<T> sender, int fromPosition, int toPosition, int itemCount) {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeRemoved(ObservableArrayList<T> sender, int positionStart, int itemCount) {
        this.adapter.notifyDataSetChanged();
    }
}
