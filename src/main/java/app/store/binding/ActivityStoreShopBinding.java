/*
 * Declares the typed view holder for the shop page layout. It keeps references to the page's
 * buttons, price labels, list container, cart area and shop info block, plus two bindable values:
 * the shop name and the total price. The setters are abstract so the generated subclass can record
 * the change and schedule a rebind. Static inflate and bind helpers create or attach an instance
 * through the data binding runtime, using the default component when none is supplied.
 */
package app.store.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.store.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 店铺详情页面数据绑定
 */
public abstract class ActivityStoreShopBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final Button btnType1;

  @NonNull
  public final Button btnType2;

  @NonNull
  public final ImageView ivShopCar;

  @NonNull
  public final TextView labelPrice;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout layoutShopInfo;

  @NonNull
  public final FrameLayout loListFragment;

  @NonNull
  public final LinearLayout loShopCar;

  @NonNull
  public final RelativeLayout loShoppingTrolley;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvShopName;

  @NonNull
  public final TextView tvTotalPrice;

  /**
   * Drives both the shop name text and whether the shop info block is shown; null hides that
   * block.
   */
  @Bindable
  public String shopName;

  /**
   * Formatted into the total price label through a string resource.
   */
  @Bindable
  public Float totalPrice;

  /**
   * Each argument is stored as is; the subclass passes views it found in the inflated layout, in
   * this parameter order.
   */
  public ActivityStoreShopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSubmit, Button btnType1, Button btnType2, ImageView ivShopCar, TextView labelPrice,
      LinearLayout linearLayout3, LinearLayout layoutShopInfo, FrameLayout loListFragment,
      LinearLayout loShopCar, RelativeLayout loShoppingTrolley, View separator, TextView tvShopName,
      TextView tvTotalPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.btnType1 = btnType1;
    this.btnType2 = btnType2;
    this.ivShopCar = ivShopCar;
    this.labelPrice = labelPrice;
    this.linearLayout3 = linearLayout3;
    this.layoutShopInfo = layoutShopInfo;
    this.loListFragment = loListFragment;
    this.loShopCar = loShopCar;
    this.loShoppingTrolley = loShoppingTrolley;
    this.separator = separator;
    this.tvShopName = tvShopName;
    this.tvTotalPrice = tvTotalPrice;
  }

  /**
   * Implementations do not update views directly; they flag the change and request a rebind.
   */
  public abstract void setShopName(@Nullable String shopName);

  @Nullable
  public String getShopName() {
    return shopName;
  }

  @Nullable
  public Float getTotalPrice() {
    return totalPrice;
  }

  public abstract void setTotalPrice(@Nullable Float totalPrice);

  /**
   * With attachToRoot true the inflated layout is added to root; if root is null, nothing is
   * attached.
   */
  @NonNull
  public static ActivityStoreShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityStoreShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityStoreShopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStoreShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads take the component explicitly, and the non-deprecated ones delegate
    // here with DataBindingUtil's default.
    return ViewDataBinding.<ActivityStoreShopBinding>inflateInternal(inflater, R.layout.activity_store_shop, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityStoreShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityStoreShopBinding>inflateInternal(inflater, R.layout.activity_store_shop, null, false, component);
  }

  /**
   * The view must come from activity_store_shop, since the result is cast to this class.
   */
  @Deprecated
  public static ActivityStoreShopBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityStoreShopBinding)ViewDataBinding.bind(component, view, R.layout.activity_store_shop);
  }
}
