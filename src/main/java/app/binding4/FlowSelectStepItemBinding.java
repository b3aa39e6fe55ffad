/*
 * Declares the binding for one row of the item_flow_select_step layout, exposing an icon
 * ImageView, a divider View and a bindable CheckableItem. A concrete subclass implements setItem
 * and decides how the item reaches the views. Instances come from the inflate overloads or from
 * bind on an existing view. Each path uses a ViewDataBinding call keyed on item_flow_select_step
 * and casts the result to this type.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.flow.event.CheckableItem;
import com.hf.iOffice.R;

public abstract class FlowSelectStepItemBinding extends ViewDataBinding {
    @Bindable
    public CheckableItem item;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final View divider;

    /**
     * Both views are taken as already located and are held in final fields for the binding's whole
     * life.
     */
    public FlowSelectStepItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.divider = divider;
    }
    /**
     * getItem returns the item field, so it matches the value given here only if the
     * implementation writes that field.
     */
    public abstract void setItem(@Nullable CheckableItem Item);
    @Nullable
    public CheckableItem getItem() {
        return item;
    }
    @NonNull
    public static FlowSelectStepItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's current default component, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FlowSelectStepItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Ends in the overload that inflates with a null parent and attachToRoot false, leaving
        // the new root detached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FlowSelectStepItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the layout's binding is not a
        // FlowSelectStepItemBinding.
        return ((FlowSelectStepItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_flow_select_step, root, attachToRoot, component));
    }
    @Deprecated
    @NonNull
    public static FlowSelectStepItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ((FlowSelectStepItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_flow_select_step, null, false, component));
    }
    public static FlowSelectStepItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FlowSelectStepItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view has to be the root of an item_flow_select_step layout, because the binding is
        // resolved by that layout id.
        return (FlowSelectStepItemBinding)ViewDataBinding.bind(component, view, R.layout.item_flow_select_step);
    }
}
