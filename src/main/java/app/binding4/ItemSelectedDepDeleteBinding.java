/*
 * Exposes the selected-department row layout as a binding that holds a container view, a name text
 * view, a code text view and a bindable department record. Every static inflate and bind method
 * resolves to the item_selected_dep_delete layout through the library. A concrete subclass must
 * implement setDepartment.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep;

public abstract class ItemSelectedDepDeleteBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final View container;

  @androidx.annotation.NonNull
  public final TextView nameView;

  @androidx.annotation.NonNull
  public final TextView codeView;

  /**
   * Stores whatever setDepartment was given; getDepartment returns it, and it is null before the
   * first set.
   */
  @androidx.databinding.Bindable
  public WeldaLorBranchDep department;

  /**
   * Takes the three views the subclass has located; container is typed only as View, so any view
   * type fits.
   */
  public ItemSelectedDepDeleteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View container, TextView nameView, TextView codeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.nameView = nameView;
    this.codeView = codeView;
  }

  public abstract void setDepartment(@androidx.annotation.Nullable WeldaLorBranchDep department);

  @androidx.annotation.Nullable
  public WeldaLorBranchDep getDepartment() {
    return department;
  }

  @androidx.annotation.NonNull
  public static ItemSelectedDepDeleteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  public static ItemSelectedDepDeleteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent ViewGroup.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  @Deprecated
  public static ItemSelectedDepDeleteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
    // Every inflate overload here ends in this call or the next, each with
    // item_selected_dep_delete.
    return (ItemSelectedDepDeleteBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_selected_dep_delete, root, attachToRoot, component);
  }

  @androidx.annotation.NonNull
  @Deprecated
  public static ItemSelectedDepDeleteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    return (ItemSelectedDepDeleteBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_selected_dep_delete, null, false, component);
  }

  public static ItemSelectedDepDeleteBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelectedDepDeleteBinding bind(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable Object component) {
    // Binds a view already inflated from item_selected_dep_delete and casts the library's result
    // to this type.
    return (ItemSelectedDepDeleteBinding)ViewDataBinding.bind(component, view, R.layout.item_selected_dep_delete);
  }
}
