/*
 * Abstract binding base for the action sheet dialog item layout, holding the ActionSheetItem model
 * that a concrete binding renders. The static bind and inflate overloads resolve that layout
 * through ViewDataBinding, using either the default component or a given one, and cast the result
 * to this type. Subclasses implement setModel to store the model and queue a rebind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.common.R;

import com.valdavo.m2.common.widget.actionSheet.ActionSheetItem;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ActionSheetDialogItemBinding extends ViewDataBinding {
    /**
     * Written by subclasses in setModel. getModel returns it as it is, or null when no model was
     * set.
     */
    @Bindable
    public ActionSheetItem model;

    public ActionSheetDialogItemBinding(final Object bindingComponent, final View root, final int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public static ActionSheetDialogItemBinding bind(@NonNull final View root) {
        // Binds an already inflated view tree of the action sheet dialog item layout, using the
        // default component.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActionSheetDialogItemBinding bind(@NonNull final View root, @Nullable final Object component) {
        return (ActionSheetDialogItemBinding) ViewDataBinding.bind(component, root, R.layout.common_widget_action_sheet_dialog_item);
    }

    @NonNull
    public static ActionSheetDialogItemBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates the layout without a parent, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionSheetDialogItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActionSheetDialogItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent, @Nullable final Object component) {
        // Attaches the inflated root to the parent only when attachToParent is true. The parent is
        // still used for the root's layout params either way.
        return (ActionSheetDialogItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.common_widget_action_sheet_dialog_item, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static ActionSheetDialogItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final Object component) {
        // With no parent, the root gets no layout params from a container and is not attached
        // anywhere.
        return (ActionSheetDialogItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.common_widget_action_sheet_dialog_item, (ViewGroup) null, false, component);
    }

    @Nullable
    public ActionSheetItem getModel() {
        return this.model;
    }

    /**
     * Implementations must store the model and schedule executeBindings. A null model is allowed.
     */
    public abstract void setModel(@Nullable final ActionSheetItem model);
}
