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

import e.i0_2;
import e.j0_2;

/**
 * Card binding for one goods entry in adapter_store_good_0, showing its image, name and formatted
 * price from a GoodsModel.
 */
public abstract class AdapterStoreGood0Binding extends ViewDataBinding {
  @i0_2
  public final ImageView ivGoodsImage;

  @i0_2
  public final TextView tvGoodsName;

  @i0_2
  public final TextView tvGoodsPrice;

  @Bindable
  public GoodsModel goods;

  /**
   * The views must arrive in this order to match bindings[1], bindings[2] and bindings[3] in the
   * implementation.
   */
  public AdapterStoreGood0Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGoodsImage, TextView tvGoodsName, TextView tvGoodsPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGoodsImage = ivGoodsImage;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsPrice = tvGoodsPrice;
  }

  public abstract void setGoods(@j0_2 GoodsModel goods);

  @j0_2
  public GoodsModel getGoods() {
    return goods;
  }

  @i0_2
  public static AdapterStoreGood0Binding inflate(@i0_2 LayoutInflater inflater,
      @j0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @i0_2
  public static AdapterStoreGood0Binding inflate(@i0_2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterStoreGood0Binding bind(@i0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @i0_2
  @Deprecated
  public static AdapterStoreGood0Binding inflate(@i0_2 LayoutInflater inflater,
      @j0_2 ViewGroup root, boolean attachToRoot, @j0_2 Object component) {
    // Every inflate overload ends here or in the overload below, fixed to
    // R.layout.adapter_store_good_0.
    return ViewDataBinding.<AdapterStoreGood0Binding>inflateInternal(inflater, R.layout.adapter_store_good_0, root, attachToRoot, component);
  }

  @i0_2
  @Deprecated
  public static AdapterStoreGood0Binding inflate(@i0_2 LayoutInflater inflater,
      @j0_2 Object component) {
    return ViewDataBinding.<AdapterStoreGood0Binding>inflateInternal(inflater, R.layout.adapter_store_good_0, null, false, component);
  }

  @Deprecated
  public static AdapterStoreGood0Binding bind(@i0_2 View view, @j0_2 Object component) {
    // The result is cast to this class, so the view must come from adapter_store_good_0.
    return (AdapterStoreGood0Binding)ViewDataBinding.bind(component, view, R.layout.adapter_store_good_0);
  }
}
