/*
 * Base binding for the addressbook_adapter_comm_book_dep layout. Its inflate and bind factories
 * call ViewDataBinding's inflateInternal and bind with that layout id and cast the result to this
 * type. The bound data is set through setInfo, which subclasses implement to store info and
 * schedule a rebind. getInfo returns whatever was last stored, possibly null.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.addressbook.R;
import com.valdavo.m2.module.addressbook.department.model.WeldaLorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Exposes arrowView and the bound WeldaLorInfo. The name text view is held only by the
 * implementation.
 */
public abstract class WeldaLorDepItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowView;

  @androidx.databinding.Bindable
  public WeldaLorInfo info;

  /**
   * _localFieldCount is how many observable fields the subclass watches. arrowView comes from the
   * subclass's view lookup.
   */
  public WeldaLorDepItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowView = arrowView;
  }

  public abstract void setInfo(@Nullable WeldaLorInfo info);

  @Nullable
  public WeldaLorInfo getInfo() {
    return info;
  }

  /**
   * Uses the default binding component and no parent, so the row is not attached anywhere.
   */
  @NonNull
  public static WeldaLorDepItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates with the default binding component. parent and attachToParent are passed through
   * unchanged.
   */
  @NonNull
  public static WeldaLorDepItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * These overloads let a caller supply its own binding component instead of the default one.
   */
  @NonNull
  @Deprecated
  public static WeldaLorDepItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object bindingComponent) {
    return (WeldaLorDepItemBinding)inflateInternal(inflater, R.layout.addressbook_adapter_comm_book_dep, parent, attachToParent, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static WeldaLorDepItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (WeldaLorDepItemBinding)inflateInternal(inflater, R.layout.addressbook_adapter_comm_book_dep, null, false, bindingComponent);
  }

  /**
   * The view must have been inflated from addressbook_adapter_comm_book_dep. The cast in the
   * overload below expects a binding of this type.
   */
  public static WeldaLorDepItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WeldaLorDepItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (WeldaLorDepItemBinding)bind(bindingComponent, view, R.layout.addressbook_adapter_comm_book_dep);
  }
}
