/*
 * Declares the binding for the flow custom head item layout, which has no view fields, only a
 * bindable discussion model. The static factories inflate that layout or bind an existing view of
 * it, using the default binding component unless one is given, and hand off to ViewDataBinding
 * with the layout id. setModel is left to subclasses, and getModel returns the last stored value.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import hf.iOffice.module.common.bean.MsgFlowDicussionModel;

public abstract class ItemFlowCustomHeadBinding extends ViewDataBinding {

    /**
     * Set by the subclass's setModel; it may be null.
     */
    @Bindable
    public MsgFlowDicussionModel model;

    /**
     * There are no views to pass in, so only the root and the observable-field count go to
     * ViewDataBinding.
     */
    public ItemFlowCustomHeadBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);

    }
    /**
     * Implementations decide whether storing the model also schedules a rebind; the implementation
     * below only stores it.
     */
    public abstract void setModel(@androidx.annotation.Nullable MsgFlowDicussionModel model);

    @androidx.annotation.Nullable
    public MsgFlowDicussionModel getModel() {
        return model;
    }
    @androidx.annotation.NonNull
    public static ItemFlowCustomHeadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ItemFlowCustomHeadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_flow_custom_head, root, attachToRoot, bindingComponent);
    }
    @androidx.annotation.NonNull
    public static ItemFlowCustomHeadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ItemFlowCustomHeadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_flow_custom_head, null, false, bindingComponent);
    }
    /**
     * The view must be the root of an inflated item_flow_custom_head layout, or the cast fails.
     */
    public static ItemFlowCustomHeadBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFlowCustomHeadBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
        return (ItemFlowCustomHeadBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_flow_custom_head);
    }

}
