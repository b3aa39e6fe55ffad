/*
 * Abstract binding for the item_selected_dep layout, holding an icon, a divider, a name text, a
 * detail text, a selected-mark view and a bindable department. Static factories either inflate
 * that layout or bind a view that already exists. The no-component overloads pass
 * DataBindingUtil's default component to the deprecated Object-taking overloads. setDepartment is
 * left to a subclass, which decides how the department reaches the views.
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

public abstract class SelectedDepItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final View selectedMark;

  /**
   * This field is public and is what getDepartment returns. Assigning it directly skips
   * setDepartment, so no rebind is triggered.
   */
  @Bindable
  public WeldaLorBranchDep department;

  /**
   * The views must be passed in this order: icon, divider, name, detail, then selected mark.
   */
  public SelectedDepItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageView icon, View divider, TextView nameText,
                                TextView detailText, View selectedMark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.divider = divider;
    this.nameText = nameText;
    this.detailText = detailText;
    this.selectedMark = selectedMark;
  }

  @Nullable
  public WeldaLorBranchDep getDepartment() {
    return department;
  }

  public abstract void setDepartment(@Nullable WeldaLorBranchDep department);

  @NonNull
  public static SelectedDepItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object instead of a DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static SelectedDepItemBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_selected_dep, null, false, component);
  }

  @NonNull
  public static SelectedDepItemBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the caller remains responsible for adding the root to the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object instead of a DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static SelectedDepItemBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot,
                                               @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_selected_dep, root, attachToRoot, component);
  }

  /**
   * Use this for a view that was already inflated from item_selected_dep; the default component is
   * supplied here.
   */
  public static SelectedDepItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object instead of a DataBindingComponent.
   */
  @Deprecated
  public static SelectedDepItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding that ViewDataBinding produces for this view under the item_selected_dep
    // layout id, cast to this type.
    return (SelectedDepItemBinding)ViewDataBinding.bind(component, view, R.layout.item_selected_dep);
  }
}
