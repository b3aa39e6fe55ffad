/*
 * Binds the login_server_address_history_item layout, an ImageView and a TextView, to a
 * SelectableAddress held in mAddress. The concrete subclass passes the two views to the
 * constructor and implements setAddress, and getAddress returns whatever was last stored. The
 * static inflate overloads build a new view tree for the layout and bind attaches to one already
 * inflated. The forms without a component supply DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated forms.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import app.model.SelectableAddress;

public abstract class LoginServerHistoryItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView addressText;

  /**
   * Written by the subclass's setAddress. getAddress reads it without locking and returns null
   * until an address has been set.
   */
  @Bindable
  public SelectableAddress mAddress;

  public LoginServerHistoryItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageView, TextView addressText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.addressText = addressText;
  }

  public abstract void setAddress(@Nullable SelectableAddress address);

  @Nullable
  public SelectableAddress getAddress() {
    return mAddress;
  }

  @NonNull
  public static LoginServerHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LoginServerHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginServerHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LoginServerHistoryItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.login_server_address_history_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LoginServerHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the new root is left detached and its layout params
    // are not resolved against a parent. The caller must add it to a parent.
    return (LoginServerHistoryItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.login_server_address_history_item, null, false, component);
  }

  public static LoginServerHistoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginServerHistoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to come from this layout for the cast to hold.
    return (LoginServerHistoryItemBinding)ViewDataBinding.bind(component, view, R.layout.login_server_address_history_item);
  }
}
