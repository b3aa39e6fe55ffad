/*
 * Defines the data-binding contract for the department row. Instances come from inflate or bind,
 * both built on ViewDataBinding with the addressbook_item_depemp_dep layout. The caller then
 * passes a department to setDep, and the generated subclass turns it into view updates on a later
 * binding pass. getDep returns whatever setDep last stored, null included.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.db.realm.model.WeldaLorBranchDep;
import com.valdavo.m2.module.addressbook.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds addressbook_item_depemp_dep to a WeldaLorBranchDep: the department name and its people
 * count, plus an accessory icon and a separator.
 */
public abstract class DepEmpDepItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAccessory;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPeopleNum;

  @Bindable
  public WeldaLorBranchDep dep;

  public DepEmpDepItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAccessory, View separator, TextView tvName, TextView tvPeopleNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAccessory = ivAccessory;
    this.separator = separator;
    this.tvName = tvName;
    this.tvPeopleNum = tvPeopleNum;
  }

  /**
   * Implementations record the department, mark it dirty and schedule a rebind, so the views
   * update later rather than inside this call.
   */
  public abstract void setDep(@Nullable WeldaLorBranchDep dep);

  @Nullable
  public WeldaLorBranchDep getDep() {
    return dep;
  }

  @NonNull
  public static DepEmpDepItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component. The three-argument overload passes DataBindingUtil.getDefaultComponent() instead.
   */
  @NonNull
  @Deprecated
  public static DepEmpDepItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DepEmpDepItemBinding>inflateInternal(inflater, R.layout.addressbook_item_depemp_dep, root, attachToRoot, component);
  }

  @NonNull
  public static DepEmpDepItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DepEmpDepItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used and nothing is attached, so the caller must add the returned root to a
    // hierarchy.
    return ViewDataBinding.<DepEmpDepItemBinding>inflateInternal(inflater, R.layout.addressbook_item_depemp_dep, null, false, component);
  }

  public static DepEmpDepItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DepEmpDepItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of addressbook_item_depemp_dep; the cast relies on that layout id
    // producing this binding type.
    return (DepEmpDepItemBinding)ViewDataBinding.bind(component, view, R.layout.addressbook_item_depemp_dep);
  }
}
