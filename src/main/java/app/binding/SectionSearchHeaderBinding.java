/*
 * Abstract binding base for the search header layout, holding its clear button and the MenuEntry
 * model shown in it. The static bind and inflate overloads resolve the layout through
 * ViewDataBinding, using either the default component or a given one, and cast the result to this
 * type. The concrete binding passes the clear button to the constructor and implements setModel to
 * store the model and queue a rebind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.common.R;

import app.message.model.MenuEntry;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SectionSearchHeaderBinding extends ViewDataBinding {
    /**
     * Set once in the constructor from the view the subclass looked up; it is declared non-null.
     */
    @NonNull
    public final ImageButton clearButton;
    /**
     * Written by the subclass's setModel. getModel returns it as it is, or null when no model was
     * set.
     */
    @Bindable
    public MenuEntry model;

    public SectionSearchHeaderBinding(final Object bindingComponent, final View root, final int localFieldCount, final ImageButton clearButton) {
        super(bindingComponent, root, localFieldCount);
        this.clearButton = clearButton;
    }

    public static SectionSearchHeaderBinding bind(@NonNull final View root) {
        // Binds an existing search header view tree with the default component.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SectionSearchHeaderBinding bind(@NonNull final View root, @Nullable final Object component) {
        return (SectionSearchHeaderBinding) ViewDataBinding.bind(component, root, R.layout.common_section_search_header);
    }

    @NonNull
    public static SectionSearchHeaderBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates the layout without a parent, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SectionSearchHeaderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SectionSearchHeaderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent, @Nullable final Object component) {
        // Attaches the inflated root to the parent only when attachToParent is true.
        return (SectionSearchHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.common_section_search_header, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static SectionSearchHeaderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final Object component) {
        // With no parent, the root gets no container layout params and stays detached.
        return (SectionSearchHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.common_section_search_header, (ViewGroup) null, false, component);
    }

    @Nullable
    public MenuEntry getModel() {
        return this.model;
    }

    /**
     * Implementations store the model and schedule a rebind. A null model is allowed.
     */
    public abstract void setModel(@Nullable final MenuEntry model);
}
