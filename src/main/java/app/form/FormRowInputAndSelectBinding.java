/*
 * Binds a form row from form_row_input_and_select to a FormInputItem and exposes its title, icon,
 * root, subtitle, divider and value views as final fields for callers. Each static inflate or bind
 * overload resolves to ViewDataBinding.inflateInternal or ViewDataBinding.bind with that one
 * layout and casts the result to this type. The item is handed in through the abstract setItem and
 * read back with getItem.
 */
package app.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.widget.form.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import form.item.FormInputItem;

public abstract class FormRowInputAndSelectBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView subtitle;

  /**
   * Typed as a plain View, so it offers no widget-specific API.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView value;

  @androidx.databinding.Bindable
  public FormInputItem mItem;

  /**
   * Takes the six views already located and only stores them; _localFieldCount goes to
   * ViewDataBinding as the number of observable fields.
   */
  public FormRowInputAndSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, ImageView icon, LinearLayout root, TextView subtitle, View divider,
      TextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.icon = icon;
    this.root = root;
    this.subtitle = subtitle;
    this.divider = divider;
    this.value = value;
  }

  /**
   * Each concrete binding decides how the item reaches the views; the annotation allows null.
   */
  public abstract void setItem(@Nullable FormInputItem item);

  @Nullable
  public FormInputItem getItem() {
    return mItem;
  }

  @NonNull
  public static FormRowInputAndSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the app-wide default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FormRowInputAndSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the row only borrows root's layout params and is not added to it.
    return (FormRowInputAndSelectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.form_row_input_and_select, root, attachToRoot, component);
  }

  @NonNull
  public static FormRowInputAndSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FormRowInputAndSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the caller must add the returned row to a view group.
    return (FormRowInputAndSelectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.form_row_input_and_select, null, false, component);
  }

  public static FormRowInputAndSelectBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FormRowInputAndSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a form_row_input_and_select layout.
    return (FormRowInputAndSelectBinding)ViewDataBinding.bind(component, view, R.layout.form_row_input_and_select);
  }
}
