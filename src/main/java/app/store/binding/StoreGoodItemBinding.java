/*
 * Declares the data binding for a goods list item built from the adapter_store_good_1 layout. It
 * exposes five views (the image plus name, price, activity-time and take-time texts) and one
 * bindable GoodsModel. Every inflate overload funnels into ViewDataBinding.inflateInternal with
 * that layout id, and both bind overloads into ViewDataBinding.bind, casting the result to this
 * type. setGoods is abstract, so a subclass pushes the model into the views.
 */
package app.store.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.store.network.model.GoodsModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class StoreGoodItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView goodsImage;

  @NonNull
  public final TextView activityTimeText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView takeTimeText;

  /**
   * Read back by getGoods without change. The subclass setter is what assigns it.
   */
  @Bindable
  public GoodsModel mGoods;

  /**
   * The view arguments arrive in a fixed order that a subclass must match when it unpacks its
   * mapped views.
   */
  public StoreGoodItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView goodsImage, TextView activityTimeText, TextView nameText, TextView priceText,
      TextView takeTimeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goodsImage = goodsImage;
    this.activityTimeText = activityTimeText;
    this.nameText = nameText;
    this.priceText = priceText;
    this.takeTimeText = takeTimeText;
  }

  public abstract void setGoods(@Nullable GoodsModel goods);

  @Nullable
  public GoodsModel getGoods() {
    return mGoods;
  }

  /**
   * Uses the default component, with a null parent and attachToRoot false.
   */
  @NonNull
  public static StoreGoodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StoreGoodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Carries out the inflation for all overloads that take a parent. The cast holds only when the
   * binding created for adapter_store_good_1 is this type.
   */
  @NonNull
  @Deprecated
  public static StoreGoodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (StoreGoodItemBinding) ViewDataBinding.inflateInternal(inflater, com.valdavo.m2.module.store.R.layout.adapter_store_good_1, root, attachToRoot, component);
  }

  /**
   * Same as the overload above, but with no parent, so the inflated view is never attached.
   */
  @NonNull
  @Deprecated
  public static StoreGoodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (StoreGoodItemBinding) ViewDataBinding.inflateInternal(inflater, com.valdavo.m2.module.store.R.layout.adapter_store_good_1, null, false, component);
  }

  /**
   * For a view already inflated from adapter_store_good_1, with the default component.
   */
  public static StoreGoodItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoreGoodItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (StoreGoodItemBinding)bind(component, view, com.valdavo.m2.module.store.R.layout.adapter_store_good_1);
  }
}
