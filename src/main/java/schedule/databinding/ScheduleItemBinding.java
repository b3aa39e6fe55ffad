/*
 * Typed data-binding base for the schedule_adapter_item layout, exposing its title TextView and a
 * bindable ScheduleCell named item. The inflate overloads all reach
 * ViewDataBinding.inflateInternal with that layout id, and the bind overloads reach
 * ViewDataBinding.bind. The shorter forms fill in DataBindingUtil's default component. setItem is
 * abstract so the subclass can mark itself dirty when the cell changes.
 */
package schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.schedule.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import schedule.mapper.ScheduleCell;

public abstract class ScheduleItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  @androidx.databinding.Bindable
  public ScheduleCell item;

  /**
   * titleView comes from the view array that the subclass builds, at index 1.
   */
  public ScheduleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
  }

  public abstract void setItem(@Nullable ScheduleCell item);

  @Nullable
  public ScheduleCell getItem() {
    return item;
  }

  @NonNull
  public static ScheduleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the new tree is added to root; when it is false root only supplies
    // the layout params.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ScheduleItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.schedule_adapter_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ScheduleItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.schedule_adapter_item, null, false, component);
  }

  /**
   * Uses the component installed by DataBindingUtil.setDefaultComponent, which OaApplication sets
   * at startup.
   */
  public static ScheduleItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScheduleItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ScheduleItemBinding) ViewDataBinding.bind(component, view, R.layout.schedule_adapter_item);
  }
}
