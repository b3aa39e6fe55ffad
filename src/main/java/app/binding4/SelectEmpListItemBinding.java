/*
 * Abstract binding for the layout_select_emp_list_item row: it holds a nullable EmpAccessRecord
 * variable named employee and five views the subclass finds, two ImageViews, an AvatarImageView
 * and two TextViews. All static factories end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id, fill in DataBindingUtil's default component where the
 * caller passes none, and cast the result to this type. SelectEmpListItemBindingImpl implements
 * setEmployee and fills these views from the record.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.model3.EmpAccessRecord;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.hf.iOffice.R;

public abstract class SelectEmpListItemBinding extends ViewDataBinding {

  @Bindable
  public EmpAccessRecord employee;

  @androidx.annotation.NonNull
  public final ImageView leftImage;

  @androidx.annotation.NonNull
  public final ImageView rightImage;

  @androidx.annotation.NonNull
  public final AvatarImageView avatarImage;

  @androidx.annotation.NonNull
  public final TextView titleText;

  @androidx.annotation.NonNull
  public final TextView subtitleText;

  /**
   * The views come in already found in the inflated hierarchy and are kept in final fields.
   */
  public SelectEmpListItemBinding(Object bindingComponent, View root, int localFieldCount,
    ImageView leftImage, ImageView rightImage, AvatarImageView avatarImage, TextView titleText,
    TextView subtitleText) {
    super(bindingComponent, root, localFieldCount);
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.avatarImage = avatarImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setEmployee(@androidx.annotation.Nullable EmpAccessRecord employee);

  @androidx.annotation.Nullable
  public EmpAccessRecord getEmployee() {
    return employee;
  }

  @androidx.annotation.NonNull
  public static SelectEmpListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  public static SelectEmpListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
    @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passes DataBindingUtil's default component so callers need not supply one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static SelectEmpListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
    @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent, @androidx.annotation.Nullable Object bindingComponent) {
    return (SelectEmpListItemBinding) ViewDataBinding.inflateInternal(inflater,
      R.layout.layout_select_emp_list_item, parent, attachToParent, bindingComponent);
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static SelectEmpListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
    @androidx.annotation.Nullable Object bindingComponent) {
    // Null parent and no attachment, so the root is returned detached.
    return (SelectEmpListItemBinding) ViewDataBinding.inflateInternal(inflater,
      R.layout.layout_select_emp_list_item, null, false, bindingComponent);
  }

  public static SelectEmpListItemBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectEmpListItemBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
    // The view is expected to be the root of a layout_select_emp_list_item hierarchy, since the
    // lookup is by that layout id.
    return (SelectEmpListItemBinding) ViewDataBinding.bind(bindingComponent, view,
      R.layout.layout_select_emp_list_item);
  }
}
