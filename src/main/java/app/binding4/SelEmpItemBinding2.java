/*
 * Exposes the sel_emp_item layout as a binding with an avatar image view and a bindable
 * StepAssignModel. Every inflate and bind overload resolves to that layout through the library,
 * and setEmployee is left for a concrete subclass.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.flow.event.StepAssignModel;
import com.hf.iOffice.R;

public abstract class SelEmpItemBinding2 extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final ImageView avatar;

  /**
   * Last value given to setEmployee, null until then; getEmployee reads it back unchanged.
   */
  @androidx.databinding.Bindable
  public StepAssignModel employee;

  /**
   * Only the avatar is passed in; no other view of the row is held here.
   */
  public SelEmpItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
  }

  public abstract void setEmployee(@androidx.annotation.Nullable StepAssignModel employee);

  @androidx.annotation.Nullable
  public StepAssignModel getEmployee() {
    return employee;
  }

  @androidx.annotation.NonNull
  public static SelEmpItemBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default binding component and forwards the call.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  public static SelEmpItemBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  @Deprecated
  public static SelEmpItemBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
    // Inflates sel_emp_item into root, attaching only when attachToRoot is true, and casts the
    // library's binding.
    return (SelEmpItemBinding2)ViewDataBinding.inflateInternal(inflater, R.layout.sel_emp_item, root, attachToRoot, component);
  }

  @androidx.annotation.NonNull
  @Deprecated
  public static SelEmpItemBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    // Inflates without a parent, so layout params from a parent are not applied to the root view.
    return (SelEmpItemBinding2)ViewDataBinding.inflateInternal(inflater, R.layout.sel_emp_item, null, false, component);
  }

  public static SelEmpItemBinding2 bind(@androidx.annotation.NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelEmpItemBinding2 bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
    // Binds an already inflated sel_emp_item view with the given component.
    return (SelEmpItemBinding2)ViewDataBinding.bind(component, view, R.layout.sel_emp_item);
  }
}
