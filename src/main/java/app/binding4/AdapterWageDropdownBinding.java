/*
 * Declares the typed binding for the wage dropdown row: an icon ImageView, a label TextView and a
 * bindable Choice item. A subclass's setItem stores mItem and triggers the view update, and
 * getItem reads it back unchanged. The static inflate overloads create the row from
 * R.layout.adapter_wage_dropdown, and the bind overloads attach to an existing view. Both use
 * DataBindingUtil's default component when none is passed.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import model.Choice;

@SuppressWarnings("ALL")
public abstract class AdapterWageDropdownBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  /**
   * Set through a subclass's setItem; getItem can return null before the first call or after
   * setItem(null).
   */
  @Bindable
  public Choice mItem;

  /**
   * Takes its views already looked up by the concrete subclass and only assigns them, so icon and
   * label never change after construction.
   */
  public AdapterWageDropdownBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }

  public abstract void setItem(@Nullable Choice item);

  @Nullable
  public Choice getItem() {
    return mItem;
  }

  @NonNull
  public static AdapterWageDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterWageDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterWageDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // With attachToParent true, the row is added to parent as part of inflation; with false,
    // parent only supplies layout params.
    return (AdapterWageDropdownBinding)ViewDataBinding.<AdapterWageDropdownBinding>inflateInternal(inflater, R.layout.adapter_wage_dropdown, parent, attachToParent, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static AdapterWageDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent, so the root view is returned detached and has no parent layout
    // params.
    return (AdapterWageDropdownBinding)ViewDataBinding.<AdapterWageDropdownBinding>inflateInternal(inflater, R.layout.adapter_wage_dropdown, null, false, bindingComponent);
  }

  public static AdapterWageDropdownBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterWageDropdownBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast succeeds only if the view was inflated from adapter_wage_dropdown, since that
    // layout id selects the binding type.
    return (AdapterWageDropdownBinding)bind(bindingComponent, view, R.layout.adapter_wage_dropdown);
  }
}
