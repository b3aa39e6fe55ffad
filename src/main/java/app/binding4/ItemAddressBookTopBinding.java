package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.home.workitem.AddressBookGroup;
import com.hf.iOffice.R;

/**
 * Base for the address-book top item. It declares no view fields, so views are reached only
 * through the implementation.
 */
public abstract class ItemAddressBookTopBinding extends ViewDataBinding {
  @androidx.databinding.Bindable
  public AddressBookGroup item;

  public ItemAddressBookTopBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the item and schedule a rebind. Setting the field directly skips the
   * refresh.
   */
  public abstract void setItem(@e.Nullable AddressBookGroup item);

  @e.Nullable
  public AddressBookGroup getItem() {
    return item;
  }

  @e.NonNull
  public static ItemAddressBookTopBinding inflate(@e.NonNull LayoutInflater inflater,
      @e.Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @e.NonNull
  public static ItemAddressBookTopBinding inflate(@e.NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @e.NonNull
  @Deprecated
  public static ItemAddressBookTopBinding inflate(@e.NonNull LayoutInflater inflater,
      @e.Nullable ViewGroup root, boolean attachToRoot, @e.Nullable Object component) {
    return (ItemAddressBookTopBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_addrbook_top, root, attachToRoot, component);
  }

  @e.NonNull
  @Deprecated
  public static ItemAddressBookTopBinding inflate(@e.NonNull LayoutInflater inflater,
      @e.Nullable Object component) {
    // A null parent with attachToRoot false returns an unattached view, and no parent layout
    // params are applied.
    return (ItemAddressBookTopBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_addrbook_top, null, false, component);
  }

  public static ItemAddressBookTopBinding bind(@e.NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAddressBookTopBinding bind(@e.NonNull View view, @e.Nullable Object component) {
    // Binds an existing view of this layout rather than inflating one.
    return (ItemAddressBookTopBinding)ViewDataBinding.bind(component, view, R.layout.item_addrbook_top);
  }
}
