/*
 * Declares the data binding for the order-confirm goods row. It holds the seven views of the
 * section_store_order_confirm_good layout as final fields, plus two bindable variables: a
 * CheckableGoods and a nullable Boolean selection flag. Instances come from the static inflate and
 * bind factories, which all end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * that single layout id and cast the result. Both setters are abstract, so a concrete subclass
 * decides how the variables reach the views.
 */
package app.store.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.store.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import order.CheckableGoods;

public abstract class SectionOrderConfirmGoodBinding extends ViewDataBinding {
  @NonNull
  public final ImageView goodsImage;

  @NonNull
  public final ImageView selectImage;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView specText;

  /**
   * getConfirmGood returns this field exactly as stored. Only the abstract setConfirmGood is meant
   * to write it.
   */
  @Bindable
  public CheckableGoods mConfirmGood;
  /**
   * A boxed Boolean, so the selection state can be null as well as true or false.
   */
  @Bindable
  public Boolean mSelected;

  /**
   * Stores the views that a subclass hands in after mapping the layout. The base constructor
   * receives the component, the root view and the count of observable local fields.
   */
  public SectionOrderConfirmGoodBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView goodsImage, ImageView selectImage,
      RelativeLayout rootLayout, TextView nameText, TextView priceText, TextView countText,
      TextView specText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goodsImage = goodsImage;
    this.selectImage = selectImage;
    this.rootLayout = rootLayout;
    this.nameText = nameText;
    this.priceText = priceText;
    this.countText = countText;
    this.specText = specText;
  }

  public abstract void setConfirmGood(@Nullable CheckableGoods confirmGood);

  @Nullable
  public CheckableGoods getConfirmGood() {
    return mConfirmGood;
  }

  public abstract void setSelected(@Nullable Boolean selected);

  @Nullable
  public Boolean getSelected() {
    return mSelected;
  }

  /**
   * Inflates with no parent and no attachment, using DataBindingUtil's default component, through
   * the two-argument overload further down.
   */
  @NonNull
  public static SectionOrderConfirmGoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Pass a parent with attachToRoot false to get its layout parameters without adding the view
   * yet.
   */
  @NonNull
  public static SectionOrderConfirmGoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This deprecated overload does the real inflation of section_store_order_confirm_good. The
   * other overloads with a parent argument route here with the default component.
   */
  @NonNull
  @Deprecated
  public static SectionOrderConfirmGoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (SectionOrderConfirmGoodBinding) ViewDataBinding.inflateInternal(inflater, R.layout.section_store_order_confirm_good, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SectionOrderConfirmGoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (SectionOrderConfirmGoodBinding) ViewDataBinding.inflateInternal(inflater, R.layout.section_store_order_confirm_good, null, false, component);
  }

  /**
   * Binds a view that is already inflated from this layout, using the default component.
   */
  public static SectionOrderConfirmGoodBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SectionOrderConfirmGoodBinding bind(@NonNull View view, @Nullable Object component) {
    return (SectionOrderConfirmGoodBinding)bind(component, view, R.layout.section_store_order_confirm_good);
  }
}
