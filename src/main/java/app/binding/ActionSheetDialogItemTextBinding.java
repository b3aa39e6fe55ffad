/*
 * Binding for an action sheet item that shows only text: it copies the ActionSheetItem's text and
 * text color onto a single TextView. setModel and invalidateAll set dirty bits and request a
 * rebind. executeBindings consumes those bits under the lock before it touches the view. No
 * binding component is required and no fields are observed.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;
import binding.BR;
import com.valdavo.m2.common.widget.actionSheet.ActionSheetItem;

public class ActionSheetDialogItemTextBinding extends ActionSheetDialogItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdMap = null;
    @NonNull
    public final TextView itemText;
    /**
     * Starts at -1 so every bit is dirty until the first executeBindings runs.
     */
    public long pendingFlags = -1L;

    public ActionSheetDialogItemTextBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Maps the root's tree into a one-slot array whose slot 0 is the item text view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, ActionSheetDialogItemTextBinding.includes, ActionSheetDialogItemTextBinding.viewIdMap));
    }

    public ActionSheetDialogItemTextBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0);
        this.itemText = (TextView) bindings[0];
        this.itemText.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.pendingFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 requests a full rebind and replaces any pending 0x1 bit.
            this.pendingFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Only BR.actionItem is accepted. Other ids return false.
        if (BR.actionItem == variableId) {
            this.setModel((ActionSheetItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        final long pendingFlags;
        synchronized (this) {
            // Taking and clearing the bits under the lock keeps the bit from a concurrent setModel
            // for the next pass.
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        final ActionSheetItem model = super.model;
        String text = null;
        int textColor = 0;
        final long pendingFlagsMask = pendingFlags & 0x3L;
        // With a null model the text is cleared and the color becomes 0, which as an ARGB int is
        // fully transparent.
        if (pendingFlagsMask != 0L && model != null) {
            text = model.getText();
            textColor = model.getTextColor();
        }
        // The view is written only when 0x1 or 0x2 was pending.
        if (pendingFlagsMask != 0L) {
            TextViewBindingAdapter.setText(this.itemText, text);
            this.itemText.setTextColor(textColor);
        }
    }

    @Override
    public void setModel(@Nullable final ActionSheetItem model) {
        // Writes the inherited field before setting bit 0x1, so the next executeBindings reads the
        // new model.
        super.model = model;
        synchronized (this) {
            this.pendingFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.actionItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Nothing is observed, so field changes never trigger a rebind.
        return false;
    }
}
