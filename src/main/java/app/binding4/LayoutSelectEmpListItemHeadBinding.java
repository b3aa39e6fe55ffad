/*
 * Declares the binding for the head of the employee selection list, which has no view fields and a
 * bindable FooterBean model. The static factories inflate layout_select_emp_list_item_head or bind
 * an already inflated view of it, going through ViewDataBinding with the default binding component
 * unless one is supplied. Subclasses implement setModel, and getModel returns the stored value.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import form.item.FooterBean;

public abstract class LayoutSelectEmpListItemHeadBinding extends ViewDataBinding {

    /**
     * Written by the subclass's setModel; null means no bean is bound.
     */
    @Bindable
    public FooterBean model;

    /**
     * Only the root and the observable-field count are needed, since the layout exposes no views
     * here.
     */
    public LayoutSelectEmpListItemHeadBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);

    }
    /**
     * Implementations decide whether a new bean also triggers a rebind.
     */
    public abstract void setModel(@androidx.annotation.Nullable FooterBean model);

    @androidx.annotation.Nullable
    public FooterBean getModel() {
        return model;
    }
    @androidx.annotation.NonNull
    public static LayoutSelectEmpListItemHeadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static LayoutSelectEmpListItemHeadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_select_emp_list_item_head, root, attachToRoot, bindingComponent);
    }
    @androidx.annotation.NonNull
    public static LayoutSelectEmpListItemHeadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static LayoutSelectEmpListItemHeadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_select_emp_list_item_head, null, false, bindingComponent);
    }
    /**
     * The view must be the root of an inflated layout_select_emp_list_item_head layout, or the
     * cast fails.
     */
    public static LayoutSelectEmpListItemHeadBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSelectEmpListItemHeadBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
        return (LayoutSelectEmpListItemHeadBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.layout_select_emp_list_item_head);
    }

}
