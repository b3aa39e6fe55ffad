/*
 * Declares the binding for an order list row from the adapter_store_order_item layout. It holds a
 * RecyclerView for the order's goods and three TextViews for total, shop name and status, plus one
 * bindable OrderModel. The inflate overloads end in ViewDataBinding.inflateInternal and the bind
 * overloads in ViewDataBinding.bind, both with that layout id, and cast the result. setOrder is
 * abstract, so a subclass fills the views.
 */
package app.store.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.module.store.R;
import com.valdavo.m2.module.store.network.model.OrderModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class StoreOrderItemBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView goodsRecycler;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView shopNameText;

  @NonNull
  public final TextView statusText;

  /**
   * getOrder returns this field as stored; the abstract setOrder writes it.
   */
  @Bindable
  public OrderModel mOrder;

  /**
   * Parameter order (recycler, total, shop name, status) is what a subclass must follow when
   * passing its mapped views.
   */
  public StoreOrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView goodsRecycler, TextView totalText, TextView shopNameText, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goodsRecycler = goodsRecycler;
    this.totalText = totalText;
    this.shopNameText = shopNameText;
    this.statusText = statusText;
  }

  public abstract void setOrder(@Nullable OrderModel order);

  @Nullable
  public OrderModel getOrder() {
    return mOrder;
  }

  /**
   * Default component, with a null parent and attachToRoot false.
   */
  @NonNull
  public static StoreOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StoreOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Carries out the inflation for the overloads that take a parent.
   */
  @NonNull
  @Deprecated
  public static StoreOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (StoreOrderItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_store_order_item, root, attachToRoot, component);
  }

  /**
   * No parent, so the view is not attached and gets no layout parameters from a container.
   */
  @NonNull
  @Deprecated
  public static StoreOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (StoreOrderItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_store_order_item, null, false, component);
  }

  /**
   * Binds an already inflated adapter_store_order_item view with the default component.
   */
  public static StoreOrderItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoreOrderItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (StoreOrderItemBinding)bind(component, view, R.layout.adapter_store_order_item);
  }
}
