/*
 * Declares the binding type for the list_item_style1 layout. It holds a title TextView, a value
 * TextView and a bindable NameValue item. The constructor stores the two views it receives, and a
 * concrete subclass implements setItem. Each factory routes to ViewDataBinding.inflateInternal or
 * bind with the list_item_style1 id, and fills in the default component when none is given.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import model.NameValue;

public abstract class ListItemStyle1Binding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView valueText;
  @Bindable
  public NameValue mItem;

  /**
   * The title view comes before the value view. A subclass that swaps them would show the name and
   * the value in each other's place.
   */
  public ListItemStyle1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.valueText = valueText;
  }

  /**
   * Implemented by the subclass. getItem returns null until that implementation stores an item in
   * mItem.
   */
  public abstract void setItem(@Nullable NameValue item);

  @Nullable
  public NameValue getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemStyle1Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses the overload without a parent, so the view is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemStyle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemStyle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false, root only shapes the layout parameters.
    return (ListItemStyle1Binding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_style1, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ListItemStyle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ListItemStyle1Binding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_style1, null, false, bindingComponent);
  }

  public static ListItemStyle1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemStyle1Binding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must have been inflated from list_item_style1 for the cast to succeed.
    return (ListItemStyle1Binding)ViewDataBinding.bind(bindingComponent, view, R.layout.list_item_style1);
  }
}
