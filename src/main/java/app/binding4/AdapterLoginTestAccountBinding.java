/*
 * Exposes the test-account list row layout as a binding with one named view, a rounded avatar
 * image, and a bindable TestAccount. The static inflate and bind overloads resolve to the
 * adapter_login_test_login_account layout through the library. AdapterLoginTestAccountBindingImpl
 * implements setAccount, which pushes the account's name and colour into the row.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.TestAccount;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class AdapterLoginTestAccountBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final RoundedImageView avatarView;

  /**
   * Last account passed to setAccount, or null before the first call; while it is null, the
   * implementation sets the name text to null.
   */
  @androidx.databinding.Bindable
  public TestAccount account;

  /**
   * Only the avatar is passed up, because the subclass keeps the root layout and the name text
   * view itself.
   */
  public AdapterLoginTestAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RoundedImageView avatarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
  }

  public abstract void setAccount(@androidx.annotation.Nullable TestAccount account);

  @androidx.annotation.Nullable
  public TestAccount getAccount() {
    return account;
  }

  @androidx.annotation.NonNull
  public static AdapterLoginTestAccountBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component; the result is attached to root only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  public static AdapterLoginTestAccountBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  @Deprecated
  public static AdapterLoginTestAccountBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
    // Every inflate path in this class ends here or in the next overload, each with the
    // adapter_login_test_login_account layout id.
    return (AdapterLoginTestAccountBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adapter_login_test_login_account, root, attachToRoot, component);
  }

  @androidx.annotation.NonNull
  @Deprecated
  public static AdapterLoginTestAccountBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    return (AdapterLoginTestAccountBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adapter_login_test_login_account, null, false, component);
  }

  public static AdapterLoginTestAccountBinding bind(@androidx.annotation.NonNull View view) {
    // Wraps an already inflated row view, using the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterLoginTestAccountBinding bind(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable Object component) {
    return (AdapterLoginTestAccountBinding)ViewDataBinding.bind(component, view, R.layout.adapter_login_test_login_account);
  }
}
