package schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.schedule.R;

import annotation.NonNull;
import annotation.Nullable2;

import schedule.mapper.ScheduleCell;

/**
 * Base binding for R.layout.schedule_adapter_item. Only titleView is exposed here; the root and
 * subtitleView live in ScheduleItemBindingImpl.
 */
public abstract class ScheduleItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  @androidx.databinding.c_2
  public ScheduleCell item;

  /**
   * titleView arrives already resolved from the inflated layout.
   */
  public ScheduleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
  }

  public abstract void setItem(@Nullable2 ScheduleCell item);

  @Nullable2
  public ScheduleCell getItem() {
    return item;
  }

  /**
   * All inflate overloads use R.layout.schedule_adapter_item, and the cast depends on that layout
   * being bound to this class.
   */
  @NonNull
  public static ScheduleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.m_2.i());
  }

  /**
   * With attachToRoot false the row comes back unattached, which a RecyclerView adapter requires.
   */
  @NonNull
  public static ScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.m_2.i());
  }

  @NonNull
  @Deprecated
  public static ScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable2 ViewGroup root, boolean attachToRoot, @Nullable2 Object component) {
    return (ScheduleItemBinding) ViewDataBinding.X(inflater, R.layout.schedule_adapter_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable2 Object component) {
    return (ScheduleItemBinding) ViewDataBinding.X(inflater, R.layout.schedule_adapter_item, null, false, component);
  }

  /**
   * view must be the root of an inflated schedule_adapter_item layout.
   */
  public static ScheduleItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.m_2.i());
  }

  @Deprecated
  public static ScheduleItemBinding bind(@NonNull View view, @Nullable2 Object component) {
    return (ScheduleItemBinding) ViewDataBinding.h(component, view, R.layout.schedule_adapter_item);
  }
}
