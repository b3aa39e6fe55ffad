/*
 * Declares the typed view holder for one row of the current order list. It holds a counter view
 * and a goods name label and exposes a bindable cart item, whose setter is left to the generated
 * subclass. Static inflate and bind helpers create or attach instances through the data binding
 * runtime, using the default component when none is passed.
 */
package app.store.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.common.widget.CounterView;
import com.valdavo.m2.module.store.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import order.CartItem;

public abstract class AdapterStoreCurrentOrderBinding extends ViewDataBinding {
  @NonNull
  public final CounterView counterView;

  @NonNull
  public final TextView tvGoodsName;

  /**
   * Supplies both the displayed name and the counter value; the subclass also writes counter edits
   * back into it.
   */
  @Bindable
  public CartItem cartItem;

  public AdapterStoreCurrentOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CounterView counterView, TextView tvGoodsName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.counterView = counterView;
    this.tvGoodsName = tvGoodsName;
  }

  /**
   * Implementations mark the item dirty and schedule a rebind, so the views refresh on the next
   * pass, not during this call.
   */
  public abstract void setCartItem(@Nullable CartItem cartItem);

  @Nullable
  public CartItem getCartItem() {
    return cartItem;
  }

  @NonNull
  public static AdapterStoreCurrentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterStoreCurrentOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view inflated from adapter_store_current_order, as the result is cast to this class.
   */
  public static AdapterStoreCurrentOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterStoreCurrentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater.
    return ViewDataBinding.<AdapterStoreCurrentOrderBinding>inflateInternal(inflater, R.layout.adapter_store_current_order, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AdapterStoreCurrentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterStoreCurrentOrderBinding>inflateInternal(inflater, R.layout.adapter_store_current_order, null, false, component);
  }

  @Deprecated
  public static AdapterStoreCurrentOrderBinding bind(@NonNull View view, @Nullable Object component) {
    return (AdapterStoreCurrentOrderBinding)ViewDataBinding.bind(component, view, R.layout.adapter_store_current_order);
  }
}
