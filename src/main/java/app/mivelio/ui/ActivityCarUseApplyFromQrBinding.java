/*
 * Declares the views and the CarUseModel slot for the layout activity_car_use_apply_from_qr, and
 * leaves the binding of model values to a subclass. Every static inflate and bind method passes
 * that one layout id to ViewDataBinding, which builds the concrete binding. The overloads without
 * a component use DataBindingUtil's default component. Callers get an instance from inflate or
 * bind and then hand a model to setViewModel.
 */
package app.mivelio.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import car.use.CarUseModel;

import com.valdavo.m2.module.mivelio.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ActivityCarUseApplyFromQrBinding extends ViewDataBinding {
  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView blueDot;

  @NonNull
  public final ImageView greenDot;

  @NonNull
  public final ImageView redDot;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final View divider;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  /**
   * Holds the model last passed to setViewModel and may be null; getViewModel returns it as it is.
   */
  @Bindable
  public CarUseModel viewModel;

  /**
   * The views arrive already found in the inflated tree. _localFieldCount tells the base class how
   * many observable fields the subclass may register listeners for.
   */
  public ActivityCarUseApplyFromQrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button primaryButton, Button secondaryButton, CardView cardView, ImageView blueDot,
      ImageView greenDot, ImageView redDot, RelativeLayout contentLayout, ProgressBar progressBar,
      TextView tipsText, View divider, View separator1, View separator2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.cardView = cardView;
    this.blueDot = blueDot;
    this.greenDot = greenDot;
    this.redDot = redDot;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.tipsText = tipsText;
    this.divider = divider;
    this.separator1 = separator1;
    this.separator2 = separator2;
  }

  /**
   * Implementations must store the model and mark the binding dirty, so the next binding pass
   * reads from the new model.
   */
  public abstract void setViewModel(@Nullable CarUseModel viewModel);

  @Nullable
  public CarUseModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ActivityCarUseApplyFromQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCarUseApplyFromQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root is not attached and gets no parent layout params. Use the parent
    // overload when those matter.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_car_use_apply_from_qr, null, false, component);
  }

  @NonNull
  public static ActivityCarUseApplyFromQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCarUseApplyFromQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is true, the root is added to parent. When it is false, parent only
    // supplies layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_car_use_apply_from_qr, parent, attachToParent, component);
  }

  public static ActivityCarUseApplyFromQrBinding bind(
      @NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCarUseApplyFromQrBinding bind(
      @NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from this layout instead of inflating a new one.
    return (ActivityCarUseApplyFromQrBinding)ViewDataBinding.bind(component, view, R.layout.activity_car_use_apply_from_qr);
  }
}
