/*
 * Abstract binding base for the search history layout, holding its history button and the
 * SearchParams model shown in it. The static bind and inflate overloads resolve the layout through
 * ViewDataBinding, using either the default component or a given one, and cast the result to this
 * type. The concrete binding passes the history button to the constructor and implements setModel
 * to store the model and queue a rebind.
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

import app.message.model.SearchParams;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SectionSearchHistoryBinding extends ViewDataBinding {
    /**
     * Set once in the constructor from the view the subclass looked up; it is declared non-null.
     */
    @NonNull
    public final ImageButton historyButton;
    /**
     * Written by the subclass's setModel. getModel returns it as it is, or null when no model was
     * set.
     */
    @Bindable
    public SearchParams model;

    public SectionSearchHistoryBinding(final Object bindingComponent, final View root, final int localFieldCount, final ImageButton historyButton) {
        super(bindingComponent, root, localFieldCount);
        this.historyButton = historyButton;
    }

    public static SectionSearchHistoryBinding bind(@NonNull final View root) {
        // Binds an existing search history view tree with the default component.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SectionSearchHistoryBinding bind(@NonNull final View root, @Nullable final Object component) {
        return (SectionSearchHistoryBinding) ViewDataBinding.bind(component, root, R.layout.common_section_search_history);
    }

    @NonNull
    public static SectionSearchHistoryBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates the layout without a parent, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SectionSearchHistoryBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SectionSearchHistoryBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent, @Nullable final Object component) {
        // Attaches the inflated root to the parent only when attachToParent is true. The parent
        // still supplies the root's layout params.
        return (SectionSearchHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.common_section_search_history, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static SectionSearchHistoryBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final Object component) {
        // With no parent, the root gets no container layout params and stays detached.
        return (SectionSearchHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.common_section_search_history, (ViewGroup) null, false, component);
    }

    @Nullable
    public SearchParams getModel() {
        return this.model;
    }

    /**
     * Implementations store the model and schedule a rebind. A null model is allowed.
     */
    public abstract void setModel(@Nullable final SearchParams model);
}
