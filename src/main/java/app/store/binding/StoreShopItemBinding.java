/*
 * Declares the binding for the adapter_store_shop_item layout, which exposes no view fields and
 * one bindable ShopModel. Every static inflate or bind factory resolves to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id and casts the
 * result. setShop is abstract, so a subclass moves the model into its views.
 */
package app.store.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.store.R;
import com.valdavo.m2.module.store.network.model.ShopModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class StoreShopItemBinding extends ViewDataBinding {
  /**
   * Returned as stored by getShop; only the abstract setShop writes it.
   */
  @Bindable
  public ShopModel mShop;

  /**
   * No views are passed up, so a subclass holds whatever views it binds.
   */
  public StoreShopItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setShop(@Nullable ShopModel shop);

  @Nullable
  public ShopModel getShop() {
    return mShop;
  }

  /**
   * Default component, with no parent and no attachment.
   */
  @NonNull
  public static StoreShopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StoreShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Performs the inflation for the parent-taking overloads.
   */
  @NonNull
  @Deprecated
  public static StoreShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (StoreShopItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_store_shop_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StoreShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (StoreShopItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_store_shop_item, null, false, component);
  }

  /**
   * Binds an existing adapter_store_shop_item view with the default component.
   */
  public static StoreShopItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoreShopItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (StoreShopItemBinding)bind(component, view, R.layout.adapter_store_shop_item);
  }
}
