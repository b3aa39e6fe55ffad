/*
 * Holds the views of the activity_select_city layout, a title, a back image, a city list and a
 * root RelativeLayout, plus three bound values: a loading status, a city name and a click
 * listener. Each value has an abstract setter for the concrete subclass to implement, and a getter
 * that returns the stored field. Instances come from the static inflate overloads for a new view
 * tree or from bind for an existing one. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.widget.LoadingView;

public abstract class SelectCityBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final RecyclerView cityList;

  /**
   * A view field named root. In the inflate overloads, root is instead the parent ViewGroup
   * parameter, which shadows this field inside those methods.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * All three bound fields stay null until their setters run, and the getters return them
   * unchanged.
   */
  @Bindable
  public LoadingView.ControlStatus mStatus;

  @Bindable
  public String mCityName;

  @Bindable
  public View.OnClickListener mClickListener;

  /**
   * Views are stored in argument order with no checks. The RelativeLayout passed last becomes the
   * root field, which is separate from _root.
   */
  public SelectCityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView backImage, RecyclerView cityList, RelativeLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.backImage = backImage;
    this.cityList = cityList;
    this.root = root;
  }

  public abstract void setStatus(@Nullable LoadingView.ControlStatus status);

  @Nullable
  public LoadingView.ControlStatus getStatus() {
    return mStatus;
  }

  public abstract void setCityName(@Nullable String cityName);

  @Nullable
  public String getCityName() {
    return mCityName;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static SelectCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SelectCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Here root means the parent ViewGroup parameter, not the RelativeLayout field. The new tree
    // joins it only when attachToRoot is true.
    return (SelectCityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_select_city, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SelectCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (SelectCityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_select_city, null, false, component);
  }

  public static SelectCityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectCityBinding bind(@NonNull View view, @Nullable Object component) {
    // Only a view inflated from activity_select_city yields this binding.
    return (SelectCityBinding)ViewDataBinding.bind(component, view, R.layout.activity_select_city);
  }
}
