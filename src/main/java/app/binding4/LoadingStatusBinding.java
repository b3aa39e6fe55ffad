/*
 * Switches a RelativeLayout between a LoadingView and a RecyclerView according to a
 * LoadingView.ControlStatus. setStatus stores the status, sets bit 1 and schedules a rebind.
 * executeBindings then takes and clears the flags under the lock and passes the status to
 * LoadingView.setLoading. It shows the list only when the status equals SUCCESS and leaves it
 * INVISIBLE otherwise.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.common.widget.LoadingView;

public class LoadingStatusBinding extends SearchCityResultBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final LoadingView loadingView;

    // 1: bound variable changed, 2: full rebind requested
    public long mDirtyFlags = -1L;

    
    public LoadingStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root layout at 0, the RecyclerView at 1 (passed to the superclass) and
        // the LoadingView at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public LoadingStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingView = (LoadingView) bindings[2];
        this.loadingView.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only this id is accepted, and other ids return false. A value of another type fails the
        // cast to ControlStatus.
        if (30 == variableId) {
            setStatus((LoadingView.ControlStatus) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatus(@Nullable LoadingView.ControlStatus status) {
        this.mStatus = status;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdavo.m2.common.widget.LoadingView.ControlStatus status = this.mStatus;
        boolean statusSUCCESS = false;
        int recyclerViewStatusSUCCESSViewVISIBLEViewINVISIBLE = 0;

        // Mask 3 recomputes visibility on either a new status or a full invalidation.
        if ((dirtyFlags & 3L) != 0) {



                // read status == SUCCESS
                statusSUCCESS = (status) == (com.valdavo.m2.common.widget.LoadingView.ControlStatus.SUCCESS);
            if((dirtyFlags & 3L) != 0) {
                if(statusSUCCESS) {
                        dirtyFlags |= 8L;
                }
                else {
                        dirtyFlags |= 4L;
                }
            }


                // read status == SUCCESS ? View.VISIBLE : View.INVISIBLE
                recyclerViewStatusSUCCESSViewVISIBLEViewINVISIBLE = ((statusSUCCESS) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 3L) != 0) {

            // The status reaches setLoading as is, including null, and the list visibility is set
            // right after from the same value.
            LoadingView.setLoading(this.loadingView, status);
            this.recyclerView.setVisibility(recyclerViewStatusSUCCESSViewVISIBLEViewINVISIBLE);
        }
    }
}
