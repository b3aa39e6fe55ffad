/*
 * Binds the adapter_response_item layout, which exposes one ImageView, to a Response held in
 * mResponse. A concrete subclass passes the view to the constructor and implements setResponse,
 * and getResponse returns the stored value. The static inflate overloads create a new view tree
 * and bind wraps an existing one. Overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and delegate.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import hf.iOffice.module.flow.v2.model.Response;

public abstract class ResponseItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  /**
   * Null until setResponse stores a value, and it is read back by getResponse without any locking.
   */
  @Bindable
  public Response mResponse;

  public ResponseItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  public abstract void setResponse(@Nullable Response response);

  @Nullable
  public Response getResponse() {
    return mResponse;
  }

  @NonNull
  public static ResponseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ResponseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResponseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ResponseItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adapter_response_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ResponseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the new view is returned detached and the caller is responsible for
    // adding it.
    return (ResponseItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adapter_response_item, null, false, component);
  }

  public static ResponseItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ResponseItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from adapter_response_item, or the lookup by layout id
    // fails to give this type.
    return (ResponseItemBinding)ViewDataBinding.bind(component, view, R.layout.adapter_response_item);
  }
}
