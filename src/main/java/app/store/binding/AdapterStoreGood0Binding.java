/*
 * Declares the typed view holder for a goods card. It holds the card's image and its name and
 * price labels and exposes a bindable goods model, whose setter is left to the generated subclass.
 * Static inflate and bind helpers create or attach instances for the adapter_store_good_0 layout
 * through the data binding runtime, using the default component when none is passed.
 */
package app.store.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.store.R;
import com.valdavo.m2.module.store.network.model.GoodsModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AdapterStoreGood0Binding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGoodsImage;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsPrice;

  /**
   * Source of the image URL, name and price shown in the card; assign it through setGoods so the
   * change is picked up.
   */
  @Bindable
  public GoodsModel goods;

  public AdapterStoreGood0Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGoodsImage, TextView tvGoodsName, TextView tvGoodsPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGoodsImage = ivGoodsImage;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsPrice = tvGoodsPrice;
  }

  /**
   * Implementations flag the value dirty and request a rebind instead of writing the views
   * immediately.
   */
  public abstract void setGoods(@Nullable GoodsModel goods);

  @Nullable
  public GoodsModel getGoods() {
    return goods;
  }

  @NonNull
  public static AdapterStoreGood0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterStoreGood0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from adapter_store_good_0, as the result is cast to this class.
   */
  public static AdapterStoreGood0Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterStoreGood0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads do the work, and the non-deprecated ones only fill in the default
    // component.
    return ViewDataBinding.<AdapterStoreGood0Binding>inflateInternal(inflater, R.layout.adapter_store_good_0, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AdapterStoreGood0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterStoreGood0Binding>inflateInternal(inflater, R.layout.adapter_store_good_0, null, false, component);
  }

  @Deprecated
  public static AdapterStoreGood0Binding bind(@NonNull View view, @Nullable Object component) {
    return (AdapterStoreGood0Binding)ViewDataBinding.bind(component, view, R.layout.adapter_store_good_0);
  }
}
