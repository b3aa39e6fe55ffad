/*
 * Declares the views and the bound item for the single-line input row, together with static
 * factories for the layout R.layout.form_row_input. The inflate overloads that take no component
 * pass DataBindingUtil's default component on to the deprecated overloads, which inflate through
 * ViewDataBinding. bind wraps a view already inflated from that layout. A concrete subclass
 * supplies setItem and keeps the views in step with the item.
 */
package app.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.widget.form.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import form.item.FormInputItem;

public abstract class FormRowInputBinding extends ViewDataBinding {
    /**
     * The subclass's setItem assigns this field and also flags it dirty; assigning it directly
     * marks nothing, so that alone does not refresh the views.
     */
    @Bindable
    public FormInputItem item;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final View separator;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView hint;

    /**
     * Only stores the view references the subclass pulls from its bindings array; localFieldCount
     * is handed to ViewDataBinding unchanged.
     */
    public FormRowInputBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, TextView title, View separator, TextView subtitle, TextView hint) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.title = title;
        this.separator = separator;
        this.subtitle = subtitle;
        this.hint = hint;
    }

    public abstract void setItem(@Nullable FormInputItem item);

    @Nullable
    public FormInputItem getItem() {
        return item;
    }

    @NonNull
    public static FormRowInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static FormRowInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static FormRowInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because the layout is bound by this binding type; root and attachToRoot
        // work as in LayoutInflater.inflate.
        return (FormRowInputBinding) ViewDataBinding.inflateInternal(inflater, R.layout.form_row_input, root, attachToRoot, bindingComponent);
    }


    @Deprecated
    @NonNull
    public static FormRowInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FormRowInputBinding) ViewDataBinding.inflateInternal(inflater, R.layout.form_row_input, null, false, bindingComponent);
    }

    /**
     * Expects a view inflated from form_row_input and uses the default binding component.
     */
    public static FormRowInputBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static FormRowInputBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FormRowInputBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.form_row_input);
    }
}
