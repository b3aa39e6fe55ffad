/*
 * Declares the binding type for the section_flow_step_assign_item layout, holding a bindable
 * PreAssignItem and three views: rootLayout, iconImage and divider. A concrete subclass provides
 * the views and the setAssignItem body. The static factories add DataBindingUtil's default
 * component when none is given, inflate or bind that layout, and cast the result.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import hf.iOffice.module.flow.v2.model.PreAssignItem;

public abstract class FlowStepAssignItemBinding extends ViewDataBinding {
    /**
     * Returned unchanged by getAssignItem, and null until assigned.
     */
    @androidx.databinding.Bindable
    public PreAssignItem assignItem;

    @androidx.annotation.NonNull
    public final ImageView iconImage;
    @androidx.annotation.NonNull
    public final View divider;
    @androidx.annotation.NonNull
    public final LinearLayout rootLayout;

    /**
     * The parameters come in the order root, icon, divider, which differs from the field
     * declarations. Callers must follow the parameter order; the body then assigns each field by
     * name.
     */
    public FlowStepAssignItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout rootLayout, ImageView iconImage, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.divider = divider;
    }
    public abstract void setAssignItem(@androidx.annotation.Nullable PreAssignItem assignItem);
    @androidx.annotation.Nullable
    public PreAssignItem getAssignItem() {
        return assignItem;
    }

    @androidx.annotation.NonNull
    public static FlowStepAssignItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static FlowStepAssignItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static FlowStepAssignItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast relies on section_flow_step_assign_item generating a binding that extends this
        // class.
        return ((FlowStepAssignItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_flow_step_assign_item, root, attachToRoot, component));
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static FlowStepAssignItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // No parent and no attach, so the caller receives a detached root view.
        return ((FlowStepAssignItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_flow_step_assign_item, null, false, component));
    }

    public static FlowStepAssignItemBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FlowStepAssignItemBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Recovers the binding for a view already inflated from section_flow_step_assign_item.
        return (FlowStepAssignItemBinding)bind(component, view, R.layout.section_flow_step_assign_item);
    }
}
