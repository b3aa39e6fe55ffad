/*
 * Declares the binding type for the widget_action_sheet_dialog_item layout: one bindable
 * ActionSheetItem, plus static factories that inflate or bind that layout and cast the result to
 * this type. Overloads without a component argument pass DataBindingUtil's default component on to
 * an overload that takes one. The layout id therefore appears only in the two inflate overloads
 * that take a component and in the two-argument bind.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import hf.iOffice.widget.actionSheet.ActionSheetItem;

public abstract class ActionSheetItemBinding extends ViewDataBinding {
    /**
     * getActionSheetItem returns this field as is, so it stays null until something assigns it.
     */
    @androidx.databinding.Bindable
    public ActionSheetItem actionSheetItem;

    public ActionSheetItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Left abstract; the concrete class built by the factories below decides how a new item
     * reaches the views.
     */
    public abstract void setActionSheetItem(@androidx.annotation.Nullable ActionSheetItem actionSheetItem);
    @androidx.annotation.Nullable
    public ActionSheetItem getActionSheetItem() {
        return actionSheetItem;
    }

    @androidx.annotation.NonNull
    public static ActionSheetItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ActionSheetItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static ActionSheetItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // inflateInternal builds the binding for the given layout id. The cast holds only if that
        // layout's generated binding extends this class; otherwise it throws ClassCastException.
        return ((ActionSheetItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.widget_action_sheet_dialog_item, root, attachToRoot, component));
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static ActionSheetItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // A null parent with attachToRoot false returns the root view detached, so the caller must
        // add it to a container.
        return ((ActionSheetItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.widget_action_sheet_dialog_item, null, false, component));
    }

    public static ActionSheetItemBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActionSheetItemBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Looks up the binding for a view already inflated from this layout.
        return (ActionSheetItemBinding)bind(component, view, R.layout.widget_action_sheet_dialog_item);
    }
}
