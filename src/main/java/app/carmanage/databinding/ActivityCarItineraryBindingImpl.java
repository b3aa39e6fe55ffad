/*
 * Implements the itinerary screen binding by locating nine views through
 * ViewDataBinding.mapBindings and applying the status and refreshing values to them. Each setter
 * stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings later takes
 * and clears those bits under the object lock and updates only the views whose bits are set. Bit
 * 0x1 stands for status, 0x2 for refreshing and 0x4 for a full invalidation, which the constructor
 * triggers so that both views receive their values once.
 */
package app.carmanage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.carmanage.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.BR;

public class ActivityCarItineraryBindingImpl extends ActivityCarItineraryBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no expression to slots 3 to 8 of the bindings array; slots
     * 0 to 2 (root layout, swipe container, loading view) are the expression views and are located
     * without this table.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // views without a binding expression, mapped to their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.rvTitle, 5);
        sViewsWithIds.put(R.id.tvTitle, 6);
        sViewsWithIds.put(R.id.btnTest, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first pass; it is
     * read and written only inside synchronized(this).
     */
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final LinearLayout rootLayout;

    public ActivityCarItineraryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills a nine-slot array, indexes 0 to 8, which the other constructor casts slot by slot;
        // a slot whose view type disagrees with its cast throws ClassCastException.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public ActivityCarItineraryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed because no observable object is watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[3]
                , (Button) bindings[7]
                , (LoadingView) bindings[2]
                , (RecyclerView) bindings[8]
                , (RelativeLayout) bindings[5]
                , (SwipeRefreshLayout) bindings[1]
                , (Toolbar) bindings[4]
                , (TextView) bindings[6]
        );
        // initialize views
        this.loadingView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Resets the tags of the expression views to null once they have been located.
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        // invalidate 根据脏变量更新view
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x4 instead of OR-ing it is enough, because both update masks, 0x5 and
            // 0x6, contain 0x4, so the next pass sets both the loading view and the swipe
            // container.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Routes a variable id to its typed setter and returns false for any other id; a value of
        // the wrong type throws ClassCastException from the cast.
        if (BR.status == variableId) {
            setStatus((LoadingView.ControlStatus) variable);
        } else if (BR.refreshing == variableId) {
            setRefreshing((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStatus(@Nullable LoadingView.ControlStatus status) {
        // The field is written before the dirty bit is set, so a pass triggered by this call reads
        // the new value.
        this.status = status;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the bindable status property, then schedules executeBindings
        // instead of updating the view here.
        notifyPropertyChanged(BR.status);
        super.requestRebind();
    }

    @Override
    public void setRefreshing(@Nullable Boolean refreshing) {
        this.refreshing = refreshing;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.refreshing);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing the flags in one locked step means a setter called during this
            // pass sets a fresh bit and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 变量/控件/表达式相关属性值
        LoadingView.ControlStatus status = this.status;
        boolean refreshingJavaLangBooleanRefreshingBooleanFalse = false;
        Boolean refreshing = this.refreshing;
        // 按需加载值
        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox turns a null refreshing into false, so the swipe container is told to stop
            // rather than receiving null.
            refreshingJavaLangBooleanRefreshingBooleanFalse = ViewDataBinding.safeUnbox(refreshing);
        }

        // view数据更新
        if ((dirtyFlags & 0x5L) != 0) {
            // Example: after setStatus alone the flags are 0x1. 0x1 & 0x5 is nonzero, so the
            // loading view updates, while 0x1 & 0x6 is zero, so the swipe container is left
            // unchanged.
            LoadingView.setLoading(this.loadingView, status);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.swipeRefresh.setRefreshing(refreshingJavaLangBooleanRefreshingBooleanFalse);
        }
    }
}
