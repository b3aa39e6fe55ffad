/*
 * Declares the typed data-binding holder for the address-book title layout. It keeps final
 * references to its root RelativeLayout and its title text, plus the bound MessageItem. setItem is
 * abstract for a concrete subclass. The inflate and bind overloads all end in forms that name the
 * title layout, using the default binding component when none is passed.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.model4.MessageItem;

import com.valdavo.m2.module.addressbook.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AddrBookTitleBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * Holds the current MessageItem for the header. It is null until setItem runs, and getItem
   * returns it as it is.
   */
  @Bindable
  public MessageItem mItem;

  public AddrBookTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootView, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.titleText = titleText;
  }

  public abstract void setItem(@Nullable MessageItem item);

  @Nullable
  public MessageItem getItem() {
    return mItem;
  }

  @NonNull
  public static AddrBookTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddrBookTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddrBookTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters, and attachToRoot decides whether the inflated header is
    // added to it.
    return ViewDataBinding.<AddrBookTitleBinding>inflateInternal(inflater, R.layout.addressbook_section_addrbook_title, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AddrBookTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the header is inflated detached, so the caller must add it to a container.
    return ViewDataBinding.<AddrBookTitleBinding>inflateInternal(inflater, R.layout.addressbook_section_addrbook_title, null, false, component);
  }

  public static AddrBookTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddrBookTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of the title layout, or the cast fails.
    return (AddrBookTitleBinding) ViewDataBinding.bind(component, view, R.layout.addressbook_section_addrbook_title);
  }
}
