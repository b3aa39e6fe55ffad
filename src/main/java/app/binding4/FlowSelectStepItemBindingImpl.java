/*
 * Binds one step row. The icon and divider views are handed up to FlowSelectStepItemBinding, which
 * also holds the item field, while nameView is kept here. setItem, or setVariable with id 8,
 * stores the CheckableItem and sets dirty bit 0x1. executeBindings then reads the item's icon
 * resource and name and writes them, the icon through the binding component's ImageBinder.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hf.iOffice.R;

import app.flow.event.CheckableItem;
import binding.adapters.ImageBinder;

/**
 * A step row of the step choice (item_flow_select_step): the check icon for the item's state and the step's name.
 * FlowApprovalViewModel binds it under 8.
 */
public class FlowSelectStepItemBindingImpl extends FlowSelectStepItemBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The divider is found by id into slot 3 of the bindings array.
        sViewsWithIds.put(R.id.divider, 3);
    }

    @NonNull
    public final TextView nameView;
    public long mDirtyFlags = -1L;

    public FlowSelectStepItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, icon at 1, name at 2 and divider at 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    public FlowSelectStepItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (View) bindings[3]);
        // Fails at once when no binding component was given, because executeBindings later calls
        // getImageBinder on it.
        ensureBindingComponentIsNotNull(ImageBinder.class);
        this.nameView = (TextView) bindings[2];
        root.setTag(null);
        this.iconView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 forces a full refresh on the next executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (8 == variableId) {
            setItem((CheckableItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable CheckableItem Item) {
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Read and cleared under the lock, so a setItem during the bind keeps its bit for the
            // next pass.
            mDirtyFlags = 0;
        }
        CheckableItem item = this.item;
        int itemIconRes = 0;
        String itemName = null;
        // A null item leaves icon resource 0 and a null name, and both are still written.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            itemIconRes = item.getIconRes();
            itemName = item.getName();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mBindingComponent.getImageBinder().setImageResourceIfPositive(this.iconView, itemIconRes);
            TextViewBindingAdapter.setText(this.nameView, itemName);
        }
    }
}
