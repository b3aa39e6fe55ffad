/*
 * Declares the typed data-binding holder for the address-book item row. It keeps final references
 * to the row's views and to the bound AddrBookItemViewModel. setItem is left abstract, so a
 * concrete subclass decides how the model reaches the views. Every static inflate and bind
 * overload ends in a call that names the row layout explicitly, and uses the default binding
 * component when the caller passes none, so each returned instance is tied to that one layout.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.model4.AddrBookItemViewModel;

import com.valdavo.m2.module.addressbook.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AddrBookItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Holds the current row model. getItem returns it, and the subclass reads it when it rebinds; it
   * stays null until setItem is called.
   */
  @Bindable
  public AddrBookItemViewModel mItem;

  /**
   * The views arrive in the order the subclass pulls them from its mapped view array, and the
   * count of observed local fields is passed straight to ViewDataBinding.
   */
  public AddrBookItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, ImageView arrowImage, TextView titleText, ImageView checkImage,
      TextView nameText, LinearLayout contentLayout, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.arrowImage = arrowImage;
    this.titleText = titleText;
    this.checkImage = checkImage;
    this.nameText = nameText;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
  }

  public abstract void setItem(@Nullable AddrBookItemViewModel item);

  @Nullable
  public AddrBookItemViewModel getItem() {
    return mItem;
  }

  @NonNull
  public static AddrBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddrBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The three-argument inflate form lands here. root supplies layout parameters, and attachToRoot
   * decides whether the inflated row is added to it.
   */
  @NonNull
  @Deprecated
  public static AddrBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddrBookItemBinding>inflateInternal(inflater, R.layout.addressbook_section_addrbook_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AddrBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddrBookItemBinding>inflateInternal(inflater, R.layout.addressbook_section_addrbook_item, null, false, component);
  }

  public static AddrBookItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddrBookItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of the item row layout, because
    // ViewDataBinding.bind picks the binding class from that layout ID.
    return (AddrBookItemBinding) ViewDataBinding.bind(component, view, R.layout.addressbook_section_addrbook_item);
  }
}
