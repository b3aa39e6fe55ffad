/*
 * Abstract binding for the list row layout. It keeps the four TextViews that a subclass takes from
 * the inflated row, plus the ListModel that setItem stores. getItem returns the stored value and
 * does nothing else. Every factory reaches ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_mbmp_list_item, and passes the default component when none is given.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.mbmp.R;

import list.ListModel;

/**
 * Typed handle on the views of R.layout.activity_mbmp_list_item, bound to one ListModel per row.
 */
public abstract class ActivityMbmpListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * May be null. Set it through setItem, where a subclass schedules the rebind, rather than by
   * assigning the field.
   */
  @Bindable
  public ListModel item;

  /**
   * The views come in count, date, subtitle, title order, and a subclass must pass them in that
   * order.
   */
  public ActivityMbmpListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCount, TextView tvDate, TextView tvSubtitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCount = tvCount;
    this.tvDate = tvDate;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  public abstract void setItem(@Nullable ListModel item);

  @Nullable
  public ListModel getItem() {
    return item;
  }

  @NonNull
  public static ActivityMbmpListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are passed unchanged to inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMbmpListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMbmpListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_mbmp_list_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMbmpListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_mbmp_list_item, null, false, component);
  }

  /**
   * Wraps a row view that is already inflated, using the default component.
   */
  public static ActivityMbmpListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMbmpListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMbmpListItemBinding)bind(component, view, R.layout.activity_mbmp_list_item);
  }
}
