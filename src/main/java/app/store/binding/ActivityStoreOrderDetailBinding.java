/*
 * Declares the typed view holder for the store order detail layout. It keeps references to the
 * submit button, its container, a loading view and a list, and exposes three bindable values: the
 * order view model, a goods count and an editable flag. The setters are left to a subclass that
 * pushes these values into the views. Static inflate and bind helpers create or attach an instance
 * through the data binding runtime, passing the default component when the caller gives none.
 */
package app.store.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cart.OrderConfirmViewModel;

import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.store.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ActivityStoreOrderDetailBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final LinearLayout layoutSubmit;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Read by the generated subclass on each rebind; assign it through setOrderDetail so the change
   * is flagged and the views refresh.
   */
  @Bindable
  public OrderConfirmViewModel orderDetail;

  /**
   * Null is treated as zero when the subclass unboxes it to choose visibilities.
   */
  @Bindable
  public Integer goodsCount;

  /**
   * Null unboxes to false, which hides the submit area.
   */
  @Bindable
  public Boolean editable;

  public ActivityStoreOrderDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSubmit, LinearLayout layoutSubmit, LoadingView loadingView,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.layoutSubmit = layoutSubmit;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind rather than touching the
   * views at once.
   */
  public abstract void setOrderDetail(@Nullable OrderConfirmViewModel orderDetail);

  @Nullable
  public OrderConfirmViewModel getOrderDetail() {
    return orderDetail;
  }

  @Nullable
  public Boolean getEditable() {
    return editable;
  }

  @Nullable
  public Integer getGoodsCount() {
    return goodsCount;
  }

  public abstract void setEditable(@Nullable Boolean editable);

  public abstract void setGoodsCount(@Nullable Integer goodsCount);

  @NonNull
  public static ActivityStoreOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityStoreOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view already inflated from activity_store_order_detail, since the result is cast to
   * this type.
   */
  public static ActivityStoreOrderDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStoreOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStoreOrderDetailBinding>inflateInternal(inflater, R.layout.activity_store_order_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityStoreOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityStoreOrderDetailBinding>inflateInternal(inflater, R.layout.activity_store_order_detail, null, false, component);
  }

  @Deprecated
  public static ActivityStoreOrderDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityStoreOrderDetailBinding)ViewDataBinding.bind(component, view, R.layout.activity_store_order_detail);
  }
}
