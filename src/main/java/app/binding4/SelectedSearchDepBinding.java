/*
 * Declares the icon, divider and name views of the item_selected_search_dep layout and a bindable
 * WeldaLorBranchDep, with setDep left to a subclass. The inflate overloads end in
 * ViewDataBinding.inflateInternal with that layout id, and the bind overloads cast the binding for
 * an already inflated view.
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
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep;

public abstract class SelectedSearchDepBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView nameText;

  @Bindable
  public WeldaLorBranchDep dep;

  public SelectedSearchDepBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, View divider, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.divider = divider;
    this.nameText = nameText;
  }

  public abstract void setDep(@Nullable WeldaLorBranchDep dep);

  @Nullable
  public WeldaLorBranchDep getDep() {
    // Reads the field only; no binding pass is started.
    return dep;
  }

  @NonNull
  public static SelectedSearchDepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SelectedSearchDepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectedSearchDepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only gives layout parameters, and the caller adds the
    // returned root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_selected_search_dep, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SelectedSearchDepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_selected_search_dep, null, false, component);
  }

  public static SelectedSearchDepBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectedSearchDepBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of that layout.
    return (SelectedSearchDepBinding)ViewDataBinding.bind(component, view, R.layout.item_selected_search_dep);
  }
}
