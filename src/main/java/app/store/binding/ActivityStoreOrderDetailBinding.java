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

import e.i0_2;
import e.j0_2;

/**
 * Binding for the store order detail screen. The views come from activity_store_order_detail, and
 * the three bindable variables are orderDetail, goodsCount and editable. Each setter is abstract
 * so the subclass can mark its own dirty bit before a rebind.
 */
public abstract class ActivityStoreOrderDetailBinding extends ViewDataBinding {
  @i0_2
  public final Button btnSubmit;

  @i0_2
  public final LinearLayout layoutSubmit;

  @i0_2
  public final LoadingView loadingView;

  @i0_2
  public final RecyclerView recyclerView;

  @Bindable
  public OrderConfirmViewModel orderDetail;

  @Bindable
  public Integer goodsCount;

  @Bindable
  public Boolean editable;

  /**
   * Views are passed in already resolved from the inflated layout. _localFieldCount is the number
   * of observable slots the subclass may register.
   */
  public ActivityStoreOrderDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSubmit, LinearLayout layoutSubmit, LoadingView loadingView,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.layoutSubmit = layoutSubmit;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
  }

  public abstract void setOrderDetail(@j0_2 OrderConfirmViewModel orderDetail);

  @j0_2
  public OrderConfirmViewModel getOrderDetail() {
    return orderDetail;
  }

  @j0_2
  public Boolean getEditable() {
    return editable;
  }

  @j0_2
  public Integer getGoodsCount() {
    return goodsCount;
  }

  public abstract void setEditable(@j0_2 Boolean editable);

  public abstract void setGoodsCount(@j0_2 Integer goodsCount);

  @i0_2
  public static ActivityStoreOrderDetailBinding inflate(@i0_2 LayoutInflater inflater,
      @j0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @i0_2
  public static ActivityStoreOrderDetailBinding inflate(@i0_2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityStoreOrderDetailBinding bind(@i0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflate overloads end here or in the overload below, fixed to
   * R.layout.activity_store_order_detail. The result has this class's type only because that
   * layout id is used.
   */
  @i0_2
  @Deprecated
  public static ActivityStoreOrderDetailBinding inflate(@i0_2 LayoutInflater inflater,
      @j0_2 ViewGroup root, boolean attachToRoot, @j0_2 Object component) {
    return ViewDataBinding.<ActivityStoreOrderDetailBinding>inflateInternal(inflater, R.layout.activity_store_order_detail, root, attachToRoot, component);
  }

  @i0_2
  @Deprecated
  public static ActivityStoreOrderDetailBinding inflate(@i0_2 LayoutInflater inflater,
      @j0_2 Object component) {
    return ViewDataBinding.<ActivityStoreOrderDetailBinding>inflateInternal(inflater, R.layout.activity_store_order_detail, null, false, component);
  }

  /**
   * The result of ViewDataBinding.bind is cast to this class, so the view must come from
   * activity_store_order_detail.
   */
  @Deprecated
  public static ActivityStoreOrderDetailBinding bind(@i0_2 View view, @j0_2 Object component) {
    return (ActivityStoreOrderDetailBinding)ViewDataBinding.bind(component, view, R.layout.activity_store_order_detail);
  }
}
