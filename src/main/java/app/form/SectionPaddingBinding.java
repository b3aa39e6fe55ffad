/*
 * Abstract binding for the section padding layout. It holds a FooterBean model and the separator
 * view, and offers static factories that inflate or bind form_section_common_padding and cast the
 * result to this type. Subclasses supply setModel; getModel returns the stored model.
 */
package app.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.widget.form.R;

import form.item.FooterBean;

public abstract class SectionPaddingBinding extends ViewDataBinding {

    /**
     * Last model given to setModel. It is null until set, and getModel returns it unchanged.
     */
    @Bindable
    public FooterBean model;

    /**
     * Separator view taken from slot 1 of the subclass's mapped views.
     */
    @NonNull
    public final View separator;

    public SectionPaddingBinding(Object bindingComponent, View view, int localFieldCount, View separator) {
        super(bindingComponent, view, localFieldCount);
        this.separator = separator;
    }

    /**
     * A null model is accepted; what storing it triggers is left to the implementation.
     */
    public abstract void setModel(@Nullable FooterBean model);

    @Nullable
    public FooterBean getModel() {
        return model;
    }

    @NonNull
    public static SectionPaddingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the process-wide default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SectionPaddingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached from any parent, so the caller must attach the returned root.
        return ((SectionPaddingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.form_section_common_padding, null, false, component));
    }

    @NonNull
    public static SectionPaddingBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Lets the caller choose the parent and whether the root is attached.
        return inflateAttach(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SectionPaddingBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return ((SectionPaddingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.form_section_common_padding, parent, attachToParent, component));
    }

    public static SectionPaddingBinding bind(@NonNull View view) {
        // Wraps an existing padding view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SectionPaddingBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of the padding layout, whose id selects the binding class.
        return (SectionPaddingBinding) ViewDataBinding.bind(component, view, R.layout.form_section_common_padding);
    }
}
