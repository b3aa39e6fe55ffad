/*
 * Abstract binding for the section footer layout: it holds the bound FooterBean and the separator
 * view, and its static factories inflate or bind that layout and cast the result to this type.
 * Subclasses supply setModel, which decides how a new model is recorded and whether views refresh;
 * getModel just returns the last stored model.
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

/**
 * Section footer layout binding.
 */
public abstract class SectionFooterBinding extends ViewDataBinding {

    /**
     * Last model given to setModel. It stays null until one is set, and getModel returns it
     * unchanged.
     */
    @Bindable
    public FooterBean model;

    /**
     * Separator view taken from the mapped layout by the subclass constructor and never
     * reassigned.
     */
    @NonNull
    public final View separator;

    public SectionFooterBinding(Object bindingComponent, View view, int localFieldCount, View separator) {
        super(bindingComponent, view, localFieldCount);
        this.separator = separator;
    }

    /**
     * A null model is allowed; each implementation decides whether storing it also schedules a
     * rebind.
     */
    public abstract void setModel(@Nullable FooterBean model);

    @Nullable
    public FooterBean getModel() {
        return model;
    }

    @NonNull
    public static SectionFooterBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default binding component so callers need not pass one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SectionFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root view to a
        // hierarchy. The cast holds only if the footer layout resolves to a subclass of this type.
        return ((SectionFooterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.form_section_common_footer, null, false, component));
    }

    @NonNull
    public static SectionFooterBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Like inflate, but the caller picks the parent and whether the root is attached to it.
        return inflateAttach(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SectionFooterBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return ((SectionFooterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.form_section_common_footer, parent, attachToParent, component));
    }

    public static SectionFooterBinding bind(@NonNull View view) {
        // Wraps an already inflated footer view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SectionFooterBinding bind(@NonNull View view, @Nullable Object component) {
        // The view is expected to be the root of the footer layout, since the layout id passed
        // here selects the binding class.
        return (SectionFooterBinding) ViewDataBinding.bind(component, view, R.layout.form_section_common_footer);
    }
}
