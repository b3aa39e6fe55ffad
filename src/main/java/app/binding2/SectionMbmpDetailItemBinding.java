/*
 * Abstract binding for R.layout.section_mbmp_detail_item. The constructor stores the label, value
 * and extra views passed in by a subclass. The subclass setItem records the item, and getItem
 * returns it unchanged. Every factory reaches ViewDataBinding.inflateInternal or bind with this
 * layout id, and supplies DataBindingUtil.getDefaultComponent() when no component is given.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.mbmp.R;

import list.DetailListModel;

/**
 * Typed handle on the three TextViews of R.layout.section_mbmp_detail_item, bound to one
 * DetailListModel.
 */
public abstract class SectionMbmpDetailItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvExtra;

  /**
   * May be null. Set it through setItem so a subclass can record the change, rather than by
   * assigning the field.
   */
  @Bindable
  public DetailListModel item;

  /**
   * The views come in label, value, extra order.
   */
  public SectionMbmpDetailItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvLabel, TextView tvValue, TextView tvExtra) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLabel = tvLabel;
    this.tvValue = tvValue;
    this.tvExtra = tvExtra;
  }

  public abstract void setItem(@Nullable DetailListModel item);

  @Nullable
  public DetailListModel getItem() {
    return item;
  }

  @NonNull
  public static SectionMbmpDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are passed unchanged to inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SectionMbmpDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SectionMbmpDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.section_mbmp_detail_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SectionMbmpDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.section_mbmp_detail_item, null, false, component);
  }

  /**
   * Wraps an already inflated view; the cast in the overload below assumes it came from this
   * layout.
   */
  public static SectionMbmpDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SectionMbmpDetailItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SectionMbmpDetailItemBinding)bind(component, view, R.layout.section_mbmp_detail_item);
  }
}
