package app.observer;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards list changes to a RecyclerView adapter. Every callback calls j on it and ignores the
 * positions and counts.
 */
public class RecyclerListObserver<T> extends ObservableList.OnListChangedCallback<ObservableArrayList<T>> {
    public RecyclerView.g_2 adapter;

    public RecyclerListObserver(RecyclerView.g_2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(ObservableArrayList<T> sender) {
        this.adapter.j();
    }

    @Override
    public void e(ObservableArrayList<T> sender, int positionStart, int itemCount) {
        this.adapter.j();
    }

    @Override
    public void f(ObservableArrayList<T> sender, int positionStart, int itemCount) {
        this.adapter.j();
    }

    @Override
    public void onItemRangeMoved(ObservableArrayList<T> sender, int fromPosition, int toPosition, int itemCount) {
        this.adapter.j();
    }

    @Override
    public void h(ObservableArrayList<T> sender, int positionStart, int itemCount) {
        this.adapter.j();
    }
}
