/*
 * Declares the views and the bound item for the multi-line input row, together with static
 * factories for the layout R.layout.form_row_multiple_input. The inflate overloads that take no
 * component pass DataBindingUtil's default component on to the deprecated overloads, which inflate
 * through ViewDataBinding. bind wraps a view already inflated from that layout. A concrete
 * subclass implements setItem and keeps the title, subtitle and EditText in step with the item.
 */
package app.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.widget.form.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import form.item.MultiLineInputItem;

public abstract class FormRowMultipleInputBinding extends ViewDataBinding {
    /**
     * The subclass's setItem both assigns and flags this field; assigning it directly marks
     * nothing dirty, so that alone refreshes no view.
     */
    @Bindable
    public MultiLineInputItem item;
    @NonNull
    public final TextView title;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final View separator;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final EditText input;

    /**
     * Only keeps the references the subclass takes from its bindings array; localFieldCount goes
     * to ViewDataBinding unchanged.
     */
    public FormRowMultipleInputBinding(Object bindingComponent, View root, int localFieldCount, TextView title, RelativeLayout container, View separator, TextView subtitle, EditText input) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.container = container;
        this.separator = separator;
        this.subtitle = subtitle;
        this.input = input;
    }

    public abstract void setItem(@Nullable MultiLineInputItem item);

    @Nullable
    public MultiLineInputItem getItem() {
        return item;
    }

    @NonNull
    public static FormRowMultipleInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static FormRowMultipleInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static FormRowMultipleInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because this layout is bound by this binding type; root and attachToRoot
        // behave as in LayoutInflater.inflate.
        return (FormRowMultipleInputBinding) ViewDataBinding.inflateInternal(inflater, R.layout.form_row_multiple_input, root, attachToRoot, bindingComponent);
    }


    @Deprecated
    @NonNull
    public static FormRowMultipleInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FormRowMultipleInputBinding) ViewDataBinding.inflateInternal(inflater, R.layout.form_row_multiple_input, null, false, bindingComponent);
    }

    /**
     * Expects a view inflated from form_row_multiple_input and uses the default binding component.
     */
    public static FormRowMultipleInputBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static FormRowMultipleInputBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FormRowMultipleInputBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.form_row_multiple_input);
    }
}
