/*
 * Implements a concrete binding whose layout is a single LinearLayout root, with no ids or
 * included layouts. It accepts a FooterBean model, but executeBindings writes nothing to the
 * views, so running a binding only clears the dirty state. Construction maps one view, clears its
 * tag and schedules a first rebind through invalidateAll.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import form.item.FooterBean;

public class LinearContainerBinding extends LayoutSelectEmpListItemHeadBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout mboundView0;
    /**
     * Starts with every bit set so that a binding is pending from construction. invalidateAll then
     * narrows it to 2.
     */
    public long mDirtyFlags = -1L;

    public LinearContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one slot is mapped, and index 0 is the root LinearLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public LinearContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout)bindings[0];
        // Clears the tag used during mapping. setRootTag then associates the root with this
        // binding.
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int index, @Nullable Object variable) {
        boolean handled = true;
        // Only variable id 24 is accepted, and its value is cast to FooterBean. Any other id
        // returns false, so the caller knows the value was ignored. A non-FooterBean value for id
        // 24 throws ClassCastException.
        if (24 == index) {
            this.setModel((FooterBean)variable);
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resets the flags only, so hasPendingBindings reports false afterwards.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void setModel(@Nullable FooterBean model) {
        // Stores the model without setting a dirty bit or requesting a rebind.
        this.model = model;
    }
}
