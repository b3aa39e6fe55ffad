/*
 * Binds a choice row from form_row_choice to a ChoiceBean and exposes the title, divider, value
 * and icon views as final fields. The subclass hands the views in already located. All static
 * factories route to inflateInternal or ViewDataBinding.bind for that layout and cast the result
 * to this type, and the item is stored and read through setItem and getItem.
 */
package app.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.widget.form.R;
import com.valdavo.m2.widget.form.bean.ChoiceBean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class FormRowChoiceBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  /**
   * Typed as a plain View; in the shown subclass it is found by id, and no binding writes to it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView value;

  @NonNull
  public final ImageView icon;

  @androidx.databinding.Bindable
  public ChoiceBean mItem;

  /**
   * The views come in already located, in the order title, divider, value, icon.
   */
  public FormRowChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, View divider, TextView value, ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.divider = divider;
    this.value = value;
    this.icon = icon;
  }

  /**
   * Accepts null; the shown subclass then binds a hidden title, a null value and icon 0.
   */
  public abstract void setItem(@Nullable ChoiceBean item);

  @Nullable
  public ChoiceBean getItem() {
    return mItem;
  }

  @NonNull
  public static FormRowChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FormRowChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null component passes here but is rejected by FormRowChoiceBindingImpl's ImageBinder check
    // if that class is built.
    return (FormRowChoiceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.form_row_choice, root, attachToRoot, component);
  }

  @NonNull
  public static FormRowChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FormRowChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so layout_ attributes on the root are not applied and the caller
    // must add the row.
    return (FormRowChoiceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.form_row_choice, null, false, component);
  }

  public static FormRowChoiceBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FormRowChoiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root view of a form_row_choice layout.
    return (FormRowChoiceBinding)ViewDataBinding.bind(component, view, R.layout.form_row_choice);
  }
}
