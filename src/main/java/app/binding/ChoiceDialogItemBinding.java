/*
 * Abstract binding base for the choice dialog item layout, exposing its icon view and the
 * ChoiceDialogModel to render. The static bind and inflate overloads resolve the layout through
 * ViewDataBinding, using either the default component or a given one, and cast the result to this
 * type. The concrete binding passes the icon view to the constructor and implements setModel.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.common.R;
import com.valdavo.m2.common.widget.dialog.ChoiceDialogModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ChoiceDialogItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @Bindable
    public ChoiceDialogModel model;

    public ChoiceDialogItemBinding(final Object bindingComponent, final View root, final int localFieldCount, final ImageView iconView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
    }

    public static ChoiceDialogItemBinding bind(@NonNull final View root) {
        // Binds an existing choice dialog item view tree with the default component.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ChoiceDialogItemBinding bind(@NonNull final View root, @Nullable final Object component) {
        return (ChoiceDialogItemBinding) ViewDataBinding.bind(component, root, R.layout.common_widget_choice_dialog_item);
    }

    @NonNull
    public static ChoiceDialogItemBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates the layout without a parent, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChoiceDialogItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ChoiceDialogItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent, @Nullable final Object component) {
        // Attaches the inflated root to the parent only when attachToParent is true.
        return (ChoiceDialogItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.common_widget_choice_dialog_item, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static ChoiceDialogItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final Object component) {
        // With no parent, the root gets no container layout params and stays detached.
        return (ChoiceDialogItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.common_widget_choice_dialog_item, (ViewGroup) null, false, component);
    }

    @Nullable
    public ChoiceDialogModel getModel() {
        return this.model;
    }

    /**
     * Implementations store the model and schedule a rebind. A null model is allowed.
     */
    public abstract void setModel(@Nullable final ChoiceDialogModel model);
}
