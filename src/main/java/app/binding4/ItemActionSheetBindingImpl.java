/*
 * Binds one action sheet entry to a single TextView that is also the layout root, setting its text
 * and text colour from an ActionSheetItem. setActionSheetItem or invalidateAll sets a dirty bit
 * and requests a rebind, and executeBindings later reads the item and applies both values. No
 * observable fields are tracked, so changes inside an item show only after it is set again or all
 * bindings are invalidated.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import hf.iOffice.widget.actionSheet.ActionSheetItem;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemActionSheetBindingImpl extends ActionSheetItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is looked up by id; the single bindings slot holds the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView labelView;

    /**
     * Bit 0x1 marks a new item and 0x2 a full rebind; -1 keeps every bit set until the
     * constructor's invalidateAll sets 0x2.
     */
    public long dirtyFlags = -1;
    public ItemActionSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public ItemActionSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 reserves no observable slots, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            );
        this.labelView = (TextView) bindings[0];
        this.labelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 2 is the only variable id accepted; any other returns false.
        if (2 == variableId) {
            setActionSheetItem((ActionSheetItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActionSheetItem(@Nullable ActionSheetItem ActionSheetItem) {
        this.actionSheetItem = ActionSheetItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ActionSheetItem actionSheetItemObj = this.actionSheetItem;
        String actionSheetItemObjGetText = null;
        int actionSheetItemObjGetTextColor = 0;
        // Both bits fall inside the 0x3 mask, so a new item and a full rebind take the same path.
        long dirtyFlagsFieldSet = dirtyFlags & 0x3L;
        if (dirtyFlagsFieldSet != 0) {
                // With a null item the text stays null and the colour 0, which as ARGB has alpha
                // 0, so the label becomes empty and transparent.
                if (actionSheetItemObj != null) {
                    actionSheetItemObjGetText = actionSheetItemObj.getText();
                    actionSheetItemObjGetTextColor = actionSheetItemObj.getTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.labelView, actionSheetItemObjGetText);
            this.labelView.setTextColor(actionSheetItemObjGetTextColor);
        }
    }
}
