/*
 * Abstract binding base for the search status item layout, holding the MenuButton model that a
 * concrete binding renders. The static bind and inflate overloads resolve the layout through
 * ViewDataBinding, using either the default component or a given one, and cast the result to this
 * type. Subclasses implement setModel to store the model and queue a rebind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.common.R;

import app.message.model.MenuButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SectionSearchStatusItemBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setModel. getModel returns it as it is, or null when no model was
     * set.
     */
    @Bindable
    public MenuButton model;

    public SectionSearchStatusItemBinding(final Object bindingComponent, final View root, final int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public static SectionSearchStatusItemBinding bind(@NonNull final View root) {
        // Binds an existing status item view tree with the default component.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SectionSearchStatusItemBinding bind(@NonNull final View root, @Nullable final Object component) {
        return (SectionSearchStatusItemBinding) ViewDataBinding.bind(component, root, R.layout.common_section_search_status_item);
    }

    @NonNull
    public static SectionSearchStatusItemBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates the layout without a parent, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SectionSearchStatusItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SectionSearchStatusItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent, @Nullable final Object component) {
        // Attaches the inflated root to the parent only when attachToParent is true. The parent
        // still supplies the root's layout params.
        return (SectionSearchStatusItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.common_section_search_status_item, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static SectionSearchStatusItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final Object component) {
        // With no parent, the root gets no container layout params and stays detached.
        return (SectionSearchStatusItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.common_section_search_status_item, (ViewGroup) null, false, component);
    }

    @Nullable
    public MenuButton getModel() {
        return this.model;
    }

    /**
     * Implementations store the model and schedule a rebind. A null model is allowed.
     */
    public abstract void setModel(@Nullable final MenuButton model);
}
