/*
 * Binds a layout with a relative-layout root, a swipe-refresh container, a loading view, a button
 * and a recycler view, and feeds two variables into it. setStatus and setRefreshing each store
 * their value, set their own dirty bit and request a rebind. executeBindings then takes and clears
 * the bits under the lock and updates only the views whose inputs changed. The status goes to
 * LoadingView.setLoading, and the refreshing flag goes through the binding component's adapters,
 * which is why the constructor requires a component.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding5.BindingAdapters;

import com.hf.iOffice.R;
import com.valdavo.m2.common.widget.LoadingView;

public class LoadingListBinding extends FragmentSystemMessageBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Bit 1 is status, bit 2 is refreshing, and bit 4 is the whole-layout bit that invalidateAll
     * sets.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final RelativeLayout rootLayout;

    static {
        viewsWithIds.put(R.id.btnTest, 3);
        viewsWithIds.put(com.valdavo.m2.db.R.id.recyclerView, 4);
    }

    public LoadingListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five slots: 0 is the root, 1 and 2 are the tagged refresh container and
        // loading view, and 3 and 4 are the button and recycler view found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    public LoadingListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[3]
                    , (LoadingView) bindings[2]
                    , (RecyclerView) bindings[4]
                    , (SwipeRefreshLayout) bindings[1]
                );
        // executeBindings calls getBindingAdapters on mBindingComponent, so a missing component
        // fails here rather than at the first bind.
        ensureBindingComponentIsNotNull(BindingAdapters.class);
        this.loadingView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (30 == variableId) {
            setStatus((LoadingView.ControlStatus) variable);
        }
        else if (44 == variableId) {
            setRefreshing((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        // Copying and clearing the bits under the lock means a setter that runs during this pass
        // keeps its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoadingView.ControlStatus status = this.status;
        java.lang.Boolean refreshing = this.refreshing;
        boolean refreshingViewBoolean0 = false;
        long androidxDatabindingViewDataBindingSafeUnboxRefreshing2 = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxRefreshing = false;
        // Mask 6 selects refreshing or the whole layout, and mask 5 selects status or the whole
        // layout. For example, setRefreshing(true) alone gives flags 2: 2 & 6 updates the refresh
        // container, while 2 & 5 is zero, so the loading view is left alone.
        androidxDatabindingViewDataBindingSafeUnboxRefreshing2 = (dirtyFlags) & (6);
        androidxDatabindingViewDataBindingSafeUnboxRefreshing = (dirtyFlags & 5) != 0;
        if (androidxDatabindingViewDataBindingSafeUnboxRefreshing2 != 0) {
            // A null refreshing value unboxes to false.
            refreshingViewBoolean0 = ViewDataBinding.safeUnbox(refreshing);
        }
        if (androidxDatabindingViewDataBindingSafeUnboxRefreshing) {
            LoadingView.setLoading(this.loadingView, status);
        }
        if (androidxDatabindingViewDataBindingSafeUnboxRefreshing2 != 0) {
            mBindingComponent.getBindingAdapters().setRefreshing(this.swipeRefresh, refreshingViewBoolean0);
        }
    }

    @Override
    public void setStatus(@Nullable LoadingView.ControlStatus Status) {
        this.status = Status;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setRefreshing(@Nullable java.lang.Boolean Refreshing) {
        this.refreshing = Refreshing;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
}
