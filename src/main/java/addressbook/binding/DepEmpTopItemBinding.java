/*
 * Holds the single icon view and the bound department for the addressbook_item_depemp_top layout.
 * inflate and bind delegate to ViewDataBinding with that layout id and return the layout's
 * generated subclass. The caller then passes the department to setDep, which that subclass applies
 * on its next binding pass. getDep returns what setDep last stored.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.db.realm.model.WeldaLorBranchDep;
import com.valdavo.m2.module.addressbook.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds addressbook_item_depemp_top to a WeldaLorBranchDep. Only one icon view is exposed.
 */
public abstract class DepEmpTopItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @Bindable
  public WeldaLorBranchDep dep;

  public DepEmpTopItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
  }

  /**
   * Implementations store the department and schedule a rebind rather than updating the views at
   * once.
   */
  public abstract void setDep(@Nullable WeldaLorBranchDep dep);

  @Nullable
  public WeldaLorBranchDep getDep() {
    return dep;
  }

  @NonNull
  public static DepEmpTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DepEmpTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DepEmpTopItemBinding>inflateInternal(inflater, R.layout.addressbook_item_depemp_top, root, attachToRoot, component);
  }

  @NonNull
  public static DepEmpTopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DepEmpTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller attaches the root.
    return ViewDataBinding.<DepEmpTopItemBinding>inflateInternal(inflater, R.layout.addressbook_item_depemp_top, null, false, component);
  }

  public static DepEmpTopItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DepEmpTopItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a root view of addressbook_item_depemp_top.
    return (DepEmpTopItemBinding)ViewDataBinding.bind(component, view, R.layout.addressbook_item_depemp_top);
  }
}
