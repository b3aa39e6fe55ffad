/*
 * Declares the typed binding for the effShow fragment layout. It holds the info container, date
 * and title views plus one bindable EffShowModel. The setter is abstract and implemented by the
 * generated subclass, which also owns the layout's remaining views. The static factories inflate
 * the layout or bind an existing view, and the short forms supply the default binding component.
 */
package portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.network.models.portal.EffShowModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class EffShowBinding extends ViewDataBinding {


  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView titleView;

  /**
   * Only the subclass setter marks this dirty. Assigning the field directly does not refresh the
   * views.
   */
  @Bindable
  public EffShowModel effShow;

  /**
   * infoContainer, dateView and titleView come in already resolved from the subclass's bindings
   * array.
   */
  public EffShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout infoContainer, TextView dateView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoContainer = infoContainer;
    this.dateView = dateView;
    this.titleView = titleView;
  }

  /**
   * The implementation stores the model, sets dirty bit 0x1 and requests a rebind.
   */
  public abstract void setEffShow(@Nullable EffShowModel effShow);

  @Nullable
  public EffShowModel getEffShow() {
    return effShow;
  }

  @NonNull
  public static EffShowBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EffShowBinding inflateViewWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    // With attachToParent true, the inflated root is added to root, so root must then be non-null.
    return inflateViewWithParentAndComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EffShowBinding inflateViewWithParentAndComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    return (EffShowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.portal_fragment_effshow, root, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static EffShowBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root element's layout params are not resolved.
    return (EffShowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.portal_fragment_effshow, null, false, component);
  }

  public static EffShowBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EffShowBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from portal_fragment_effshow for the cast to this type to hold.
    return (EffShowBinding)ViewDataBinding.bind(component, view, R.layout.portal_fragment_effshow);
  }
}
