/*
 * Gives typed access to the views of R.layout.activity_mbmp_info and declares three bindable
 * variables whose setters a subclass implements. The constructor stores view references that the
 * subclass has already taken from the inflated hierarchy. Each getter returns whatever the
 * subclass setter last stored. Every static factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id, and passes DataBindingUtil.getDefaultComponent() when
 * no component is given.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.mbmp.R;
import com.phillipcalvin.iconbutton.IconButton;

public abstract class ActivityMbmpInfoBinding extends ViewDataBinding {
  @NonNull
  public final IconButton btnPrimary;

  @NonNull
  public final IconButton btnSecondary;

  @NonNull
  public final LinearLayout loBorder;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View separator;

  /**
   * Boxed, so null is a legal value. Assigning the public field directly skips the setter, and the
   * setter is where a subclass records that a rebind is needed.
   */
  @Bindable
  public Boolean primaryEnabled;

  @Bindable
  public Boolean secondaryEnabled;

  @Bindable
  public LoadingView.ControlStatus controlStatus;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots the subclass may register.
   * The view arguments are stored as given.
   */
  public ActivityMbmpInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IconButton btnPrimary, IconButton btnSecondary, LinearLayout loBorder,
      LoadingView loadingView, RecyclerView recyclerView, View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.loBorder = loBorder;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.separator = separator;
  }

  public abstract void setPrimaryEnabled(@Nullable Boolean primaryEnabled);

  @Nullable
  public Boolean getPrimaryEnabled() {
    return primaryEnabled;
  }

  public abstract void setSecondaryEnabled(@Nullable Boolean secondaryEnabled);

  @Nullable
  public Boolean getSecondaryEnabled() {
    return secondaryEnabled;
  }

  public abstract void setControlStatus(@Nullable LoadingView.ControlStatus controlStatus);

  @Nullable
  public LoadingView.ControlStatus getControlStatus() {
    return controlStatus;
  }

  @NonNull
  public static ActivityMbmpInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are passed unchanged to inflation, so root can supply layout params
    // even when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMbmpInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMbmpInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_mbmp_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMbmpInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed and the view is not attached, so the root view gets no layout params
    // from a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_mbmp_info, null, false, component);
  }

  /**
   * Use this for a view that is already inflated. The cast in the overload below assumes the view
   * came from activity_mbmp_info.
   */
  public static ActivityMbmpInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMbmpInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMbmpInfoBinding)bind(component, view, R.layout.activity_mbmp_info);
  }
}
