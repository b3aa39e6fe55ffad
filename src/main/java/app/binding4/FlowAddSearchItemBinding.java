/*
 * Abstract binding for the item_flow_add_search_list row layout, carrying one nullable SelFlowItem
 * variable named item. Its static inflate and bind factories all end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id and fill in the
 * default binding component where none is passed. FlowAddSearchItemBindingImpl supplies setItem
 * and writes the item's flow and module names into the row.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import hf.iOffice.module.flow.v2.model.addup.SelFlowItem;

public abstract class FlowAddSearchItemBinding extends ViewDataBinding {

    @Bindable
    public SelFlowItem item;

    /**
     * localFieldCount is the number of observable fields the subclass tracks;
     * FlowAddSearchItemBindingImpl passes 0.
     */
    public FlowAddSearchItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @androidx.annotation.Nullable
    public SelFlowItem getItem() {
        return item;
    }

    public abstract void setItem(@androidx.annotation.Nullable SelFlowItem item);

    @androidx.annotation.NonNull
    public static FlowAddSearchItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static FlowAddSearchItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the parent only supplies layout parameters; with true the
        // inflated root is added to it.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static FlowAddSearchItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent, @androidx.annotation.Nullable Object bindingComponent) {
        return (FlowAddSearchItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_flow_add_search_list, parent, attachToParent, bindingComponent);
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static FlowAddSearchItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        // No parent and no attachment, so the returned root stands alone until the caller adds it
        // somewhere.
        return (FlowAddSearchItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_flow_add_search_list, null, false, bindingComponent);
    }

    public static FlowAddSearchItemBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FlowAddSearchItemBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
        // Looks the binding up by the row layout id, so the view is expected to be a root inflated
        // from item_flow_add_search_list.
        return (FlowAddSearchItemBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_flow_add_search_list);
    }
}
