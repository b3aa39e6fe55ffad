/*
 * Abstract binding for a layout that wraps a single operation Button. It holds the bound
 * ButtonItem, exposes the button view, and offers static factories that inflate or bind the
 * section_operation_btn layout. Subclasses decide in setModel how the model is stored and when the
 * button refreshes.
 */
package app.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.widget.form.R;

import form.item.ButtonItem;

/**
 * Operation [Button] wrapped in a layout.
 */
public abstract class SectionOperationBtnBinding extends ViewDataBinding {

    /**
     * Last model given to setModel. It is null until set, and getModel returns it unchanged.
     */
    @Bindable
    public ButtonItem model;

    /**
     * Button taken from slot 1 of the subclass's mapped views.
     */
    @NonNull
    public final Button button;

    public SectionOperationBtnBinding(Object bindingComponent, View view, int localFieldCount, Button button) {
        super(bindingComponent, view, localFieldCount);
        this.button = button;
    }

    /**
     * A null model is allowed; the implementation then binds null text and background resource 0.
     */
    public abstract void setModel(@Nullable ButtonItem model);

    @Nullable
    public ButtonItem getModel() {
        return model;
    }

    @NonNull
    public static SectionOperationBtnBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the process-wide default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SectionOperationBtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the root view itself.
        return ((SectionOperationBtnBinding) ViewDataBinding.inflateInternal(inflater, R.layout.section_operation_btn, null, false, component));
    }

    @NonNull
    public static SectionOperationBtnBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Lets the caller choose the parent and whether the root is attached immediately.
        return inflateAttach(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SectionOperationBtnBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return ((SectionOperationBtnBinding) ViewDataBinding.inflateInternal(inflater, R.layout.section_operation_btn, parent, attachToParent, component));
    }

    public static SectionOperationBtnBinding bind(@NonNull View view) {
        // Wraps an already inflated operation-button view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SectionOperationBtnBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of the section_operation_btn layout, whose id selects the
        // binding class.
        return (SectionOperationBtnBinding) ViewDataBinding.bind(component, view, R.layout.section_operation_btn);
    }
}
