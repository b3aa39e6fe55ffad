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

/**
 * Binding for layout_select_emp_list_item. The five view fields are final and set once in the
 * constructor, so they stay valid for the binding's lifetime.
 */
public abstract class SelectEmpListItemBinding extends ViewDataBinding {

  @Bindable
  public EmpAccessRecord employee;

  @e.i0_2
  public final ImageView leftImage;

  @e.i0_2
  public final ImageView rightImage;

  @e.i0_2
  public final AvatarImageView avatarImage;

  @e.i0_2
  public final TextView titleText;

  @e.i0_2
  public final TextView subtitleText;

  /**
   * Arguments must arrive in this order. Three are ImageViews and two TextViews, so swapping two
   * of the same type still compiles but puts data in the wrong view.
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

  /**
   * Use this setter rather than the public field. Only the setter records the change and schedules
   * a rebind.
   */
  public abstract void setEmployee(@e.j0_2 EmpAccessRecord employee);

  @e.j0_2
  public EmpAccessRecord getEmployee() {
    return employee;
  }

  @e.i0_2
  public static SelectEmpListItemBinding inflate(@e.i0_2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @e.i0_2
  public static SelectEmpListItemBinding inflate(@e.i0_2 LayoutInflater inflater,
    @e.j0_2 ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @e.i0_2
  public static SelectEmpListItemBinding inflate(@e.i0_2 LayoutInflater inflater,
    @e.j0_2 ViewGroup parent, boolean attachToParent, @e.j0_2 Object bindingComponent) {
    return (SelectEmpListItemBinding) ViewDataBinding.inflateInternal(inflater,
      R.layout.layout_select_emp_list_item, parent, attachToParent, bindingComponent);
  }

  @Deprecated
  @e.i0_2
  public static SelectEmpListItemBinding inflate(@e.i0_2 LayoutInflater inflater,
    @e.j0_2 Object bindingComponent) {
    // With no parent and attachToParent false, the row is inflated detached and gets no layout
    // params from a container.
    return (SelectEmpListItemBinding) ViewDataBinding.inflateInternal(inflater,
      R.layout.layout_select_emp_list_item, null, false, bindingComponent);
  }

  public static SelectEmpListItemBinding bind(@e.i0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectEmpListItemBinding bind(@e.i0_2 View view, @e.j0_2 Object bindingComponent) {
    return (SelectEmpListItemBinding) ViewDataBinding.bind(bindingComponent, view,
      R.layout.layout_select_emp_list_item);
  }
}
