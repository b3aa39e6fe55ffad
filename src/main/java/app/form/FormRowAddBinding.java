/*
 * Binds a form row from form_row_add to a FormIconItem and exposes its icon, hint, root, subtitle
 * and title views as final fields. The subclass passes each view in from its mapped bindings
 * array. Every static inflate or bind overload ends in inflateInternal or ViewDataBinding.bind for
 * that one layout, cast to this type. Callers set the item with setItem and read it back with
 * getItem.
 */
package app.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.widget.form.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import form.item.FormIconItem;

public abstract class FormRowAddBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView hint;

  /**
   * In the shown subclass this RelativeLayout is also the layout's root view, at index 0 of the
   * bindings.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @androidx.databinding.Bindable
  public FormIconItem mItem;

  /**
   * The five views arrive already located, and this constructor only stores them.
   */
  public FormRowAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView hint, RelativeLayout root, TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.hint = hint;
    this.root = root;
    this.subtitle = subtitle;
    this.title = title;
  }

  public abstract void setItem(@Nullable FormIconItem item);

  @Nullable
  public FormIconItem getItem() {
    return mItem;
  }

  @NonNull
  public static FormRowAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FormRowAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null component is accepted here but fails FormRowAddBindingImpl's ImageBinder check if
    // that is the class produced.
    return (FormRowAddBinding) ViewDataBinding.inflateInternal(inflater, R.layout.form_row_add, root, attachToRoot, component);
  }

  @NonNull
  public static FormRowAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FormRowAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Built without a parent, so a caller must attach the row itself.
    return (FormRowAddBinding) ViewDataBinding.inflateInternal(inflater, R.layout.form_row_add, null, false, component);
  }

  public static FormRowAddBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FormRowAddBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a form_row_add layout.
    return (FormRowAddBinding)ViewDataBinding.bind(component, view, R.layout.form_row_add);
  }
}
