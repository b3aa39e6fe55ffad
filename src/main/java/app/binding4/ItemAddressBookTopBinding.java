/*
 * Exposes the address book top row layout as a binding with no named views and one bindable
 * AddressBookGroup item. Its inflate and bind overloads all route to the item_addrbook_top layout,
 * and ItemAddressBookTopBindingImpl implements setItem to show the group's name and icon.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.home.workitem.AddressBookGroup;
import com.hf.iOffice.R;

public abstract class ItemAddressBookTopBinding extends ViewDataBinding {
  /**
   * Null until setItem runs; getItem returns it as stored.
   */
  @androidx.databinding.Bindable
  public AddressBookGroup item;

  /**
   * No views are passed up, because the subclass keeps its own references to them.
   */
  public ItemAddressBookTopBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@androidx.annotation.Nullable AddressBookGroup item);

  @androidx.annotation.Nullable
  public AddressBookGroup getItem() {
    return item;
  }

  @androidx.annotation.NonNull
  public static ItemAddressBookTopBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component on, so the image binder used by the subclass comes from that
    // component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  public static ItemAddressBookTopBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  @Deprecated
  public static ItemAddressBookTopBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
    // Builds the row from item_addrbook_top and casts the binding the library returns for that
    // layout.
    return (ItemAddressBookTopBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_addrbook_top, root, attachToRoot, component);
  }

  @androidx.annotation.NonNull
  @Deprecated
  public static ItemAddressBookTopBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    return (ItemAddressBookTopBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_addrbook_top, null, false, component);
  }

  public static ItemAddressBookTopBinding bind(@androidx.annotation.NonNull View view) {
    // Binds an existing row view with the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAddressBookTopBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
    return (ItemAddressBookTopBinding)ViewDataBinding.bind(component, view, R.layout.item_addrbook_top);
  }
}
