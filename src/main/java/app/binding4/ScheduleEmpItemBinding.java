/*
 * Typed view holder for the schedule_emp_lv_item layout: a divider, department, name and status
 * texts, and the bound ScheduleEmp. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with that layout id, while bind wraps a view already inflated from it. The overloads with no
 * component pass DataBindingUtil's default. Putting the ScheduleEmp on screen is left to the
 * concrete subclass's setSchedule_emp.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import hf.iOffice.module.schedule.v2.model.ScheduleEmp;

public abstract class ScheduleEmpItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout dividerDot;

  @NonNull
  public final TextView deptView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView statusView;

  /**
   * getSchedule_emp returns this field; no code in this class assigns it.
   */
  @Bindable
  public ScheduleEmp mSchedule_emp;

  /**
   * Each view argument lands in the field of the same name, so a subclass must pass them as
   * divider, department, name, status; the three TextViews could be swapped without a compile
   * error.
   */
  public ScheduleEmpItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout dividerDot, TextView deptView, TextView nameView, TextView statusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerDot = dividerDot;
    this.deptView = deptView;
    this.nameView = nameView;
    this.statusView = statusView;
  }

  public abstract void setSchedule_emp(@Nullable ScheduleEmp schedule_emp);

  @Nullable
  public ScheduleEmp getSchedule_emp() {
    return mSchedule_emp;
  }

  @NonNull
  public static ScheduleEmpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component; the root stays detached when attachToRoot is
    // false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleEmpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ScheduleEmpItemBinding>inflateInternal(inflater, R.layout.schedule_emp_lv_item, root, attachToRoot, component);
  }

  @NonNull
  public static ScheduleEmpItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleEmpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the root's layout parameters are not resolved against any container.
    return ViewDataBinding.<ScheduleEmpItemBinding>inflateInternal(inflater, R.layout.schedule_emp_lv_item, null, false, component);
  }

  public static ScheduleEmpItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScheduleEmpItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for views inflated from schedule_emp_lv_item.
    return (ScheduleEmpItemBinding)bind(component, view, R.layout.schedule_emp_lv_item);
  }
}
