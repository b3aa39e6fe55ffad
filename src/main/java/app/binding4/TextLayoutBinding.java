/*
 * Implements a concrete binding whose layout has a LinearLayout root and a TextView located by the
 * textLayout id, which it passes to SectionHrkqAnomalyHeadBinding. It accepts a SectionItem model,
 * but executeBindings writes nothing to the views, so a binding pass only clears the dirty flags.
 * Construction maps two views and schedules a first rebind.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import form.item.SectionItem;

public class TextLayoutBinding extends SectionHrkqAnomalyHeadBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The TextView is found by its id and stored in slot 1. Slot 0 holds the root.
        sViewsWithIds.put(R.id.textLayout, 1);
    }

    @NonNull
    public final LinearLayout root;
    public long dirtyFlags;

    public TextLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gets two slots to match the indices used in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public TextLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        // Starts with all bits set so that a binding is pending until invalidateAll narrows it.
        this.dirtyFlags = -1L;
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only flag this class sets. hasPendingBindings returns true until
            // executeBindings clears it.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        // Only variable id 26 is handled, and the value is cast to SectionItem. Other ids return
        // false.
        if (26 == variableId) {
            this.setModel((SectionItem) value);
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public void setModel(@Nullable SectionItem model) {
        // Stores the model without marking anything dirty or requesting a rebind, so the views are
        // not updated from it.
        this.model = model;
    }
}
