/*
 * Declares the five views of the adapter_car_use_history layout, two ImageViews and three
 * TextViews, and a MiveLio model slot. setViewModel and the actual binding are left to a subclass.
 * Instances come from the static inflate or bind methods, which pass the layout id to
 * ViewDataBinding and use DataBindingUtil's default component when none is given.
 */
package app.mivelio.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import car.use.MiveLio;

import com.valdavo.m2.module.mivelio.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AdapterCarUseHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView detailText;

  /**
   * Holds the model last passed to setViewModel and may be null.
   */
  @Bindable
  public MiveLio viewModel;

  /**
   * _localFieldCount is how many observable fields the subclass may listen to. The views arrive
   * already found in the inflated tree.
   */
  public AdapterCarUseHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView rightIcon, TextView titleText, TextView dateText,
      TextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
    this.dateText = dateText;
    this.detailText = detailText;
  }

  public abstract void setViewModel(@Nullable MiveLio viewModel);

  @Nullable
  public MiveLio getViewModel() {
    return viewModel;
  }

  @NonNull
  public static AdapterCarUseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterCarUseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root is neither attached nor given parent layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_car_use_history, null, false, component);
  }

  @NonNull
  public static AdapterCarUseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterCarUseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is false, parent only supplies layout params for the root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_car_use_history, parent, attachToParent, component);
  }

  public static AdapterCarUseHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterCarUseHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from adapter_car_use_history instead of inflating a new one.
    return (AdapterCarUseHistoryBinding)ViewDataBinding.bind(component, view, R.layout.adapter_car_use_history);
  }
}
