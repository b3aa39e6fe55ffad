/*
 * Declares the binding for the adapter_store_order_good layout, which exposes no view fields and
 * one bindable GoodsModel. The static inflate and bind factories all resolve to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id and cast the result.
 * setGoods is abstract, so a subclass moves the model into the views.
 */
package app.store.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.store.R;
import com.valdavo.m2.module.store.network.model.GoodsModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class StoreOrderGoodBinding extends ViewDataBinding {
  /**
   * Returned unchanged by getGoods. Only the abstract setter assigns it.
   */
  @Bindable
  public GoodsModel mGoods;

  /**
   * No views are passed up, so any view a subclass needs must be held by the subclass itself.
   */
  public StoreOrderGoodBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setGoods(@Nullable GoodsModel goods);

  @Nullable
  public GoodsModel getGoods() {
    return mGoods;
  }

  /**
   * Default component, with no parent and no attachment.
   */
  @NonNull
  public static StoreOrderGoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StoreOrderGoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Performs the inflation for the overloads that take a parent.
   */
  @NonNull
  @Deprecated
  public static StoreOrderGoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (StoreOrderGoodBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_store_order_good, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StoreOrderGoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (StoreOrderGoodBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_store_order_good, null, false, component);
  }

  /**
   * Binds an existing view of adapter_store_order_good with the default component.
   */
  public static StoreOrderGoodBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoreOrderGoodBinding bind(@NonNull View view, @Nullable Object component) {
    return (StoreOrderGoodBinding)bind(component, view, R.layout.adapter_store_order_good);
  }
}
