/*
 * Typed data-binding base for the schedule_activity_detail layout, exposing its RecyclerView and a
 * bindable FormInputItem named detail. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id. The short overloads
 * pass DataBindingUtil's default component. What setDetail does with the value is left to the
 * subclass.
 */
package schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.module.schedule.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import form.item.FormInputItem;

public abstract class ScheduleDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @androidx.databinding.Bindable
  public FormInputItem detail;

  /**
   * recyclerView arrives already looked up from the inflated view tree; this constructor only
   * stores it.
   */
  public ScheduleDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setDetail(@Nullable FormInputItem detail);

  @Nullable
  public FormInputItem getDetail() {
    return detail;
  }

  @NonNull
  public static ScheduleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is the BindingComponent that OaApplication.init installs, once that
    // has run.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScheduleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ScheduleDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.schedule_activity_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ScheduleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned tree is unattached and gets no parent layout
    // params.
    return (ScheduleDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.schedule_activity_detail, null, false, component);
  }

  public static ScheduleDetailBinding bind(@NonNull View view) {
    // Reuses the existing binding for view when one is already attached; otherwise a new one is
    // created for the layout id.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScheduleDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ScheduleDetailBinding) ViewDataBinding.bind(component, view, R.layout.schedule_activity_detail);
  }
}
