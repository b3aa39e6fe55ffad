/*
 * Binds a Choice to a dropdown row: the label view gets the choice's label and the icon shows only
 * when the choice is selected. setItem and invalidateAll set dirty bits and request a rebind, and
 * executeBindings writes both views whenever either bit is set. Changes inside the Choice are not
 * observed.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import model.Choice;

public class StatusItemBindingImpl extends AdapterWageDropdownBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table, so all three slots are found through the views' binding tags, which the
     * constructor clears.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final RelativeLayout root;

    public long mDirtyFlags = -1L;

    public StatusItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public StatusItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        // views
                , (ImageView) bindings[2]
                , (TextView) bindings[1]
        );
        icon.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 31 is handled; a value that is not a Choice throws ClassCastException in the
        // cast.
        if (31 == variableId) {
            setItem((Choice) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable Choice item) {
        // mItem is inherited; the dirty bit set next is what makes the new choice reach the views.
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Choice localItem = mItem;

        // flag 0x1: item, flag 0x2: invalidate all
        final boolean state0 = (dirtyFlags & 0x3L) != 0;
        final String valueOfItemLabel = state0? (localItem!= null ? localItem.getLabel(): null): null;
        final boolean state1 = (dirtyFlags & 0x3L) != 0;
        // A selected choice gives View.VISIBLE, an unselected or null one View.GONE. state1 is the
        // same test as state0, and the trailing 0 is never applied because the icon is written
        // only when state0 is true.
        final int iconVisibility = state1? ((localItem!= null? localItem.isSelected(): false) ? View.VISIBLE: View.GONE): 0;

        if(state0) {
            TextViewBindingAdapter.setText(this.label, valueOfItemLabel);
        }
        if(state0) {
            this.icon.setVisibility(iconVisibility);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: the Choice is not registered as an observable field.
        return false;
    }
}
