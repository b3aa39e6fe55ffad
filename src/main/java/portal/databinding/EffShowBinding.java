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

import e.i0_2;
import e.j0_2;

/**
 * Binds an EffShowModel to a card with title, date and an info container.
 */
public abstract class EffShowBinding extends ViewDataBinding {


  @i0_2
  public final LinearLayout infoContainer;

  @i0_2
  public final TextView dateView;

  @i0_2
  public final TextView titleView;

  /**
   * Assign through setEffShow. Writing the field directly does not schedule a redraw.
   */
  @Bindable
  public EffShowModel effShow;

  public EffShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout infoContainer, TextView dateView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoContainer = infoContainer;
    this.dateView = dateView;
    this.titleView = titleView;
  }

  /**
   * Null is accepted. The texts are then bound as null and the id is treated as 0.
   */
  public abstract void setEffShow(@j0_2 EffShowModel effShow);

  @j0_2
  public EffShowModel getEffShow() {
    return effShow;
  }

  @i0_2
  public static EffShowBinding inflateView(@i0_2 LayoutInflater inflater) {
    // Uses the default binding component.
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @i0_2
  public static EffShowBinding inflateViewWithParent(@i0_2 LayoutInflater inflater,
      @j0_2 ViewGroup root, boolean attachToParent) {
    return inflateViewWithParentAndComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @i0_2
  public static EffShowBinding inflateViewWithParentAndComponent(@i0_2 LayoutInflater inflater,
      @j0_2 ViewGroup root, boolean attachToParent, @j0_2 Object component) {
    return (EffShowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.portal_fragment_effshow, root, attachToParent, component);
  }

  @Deprecated
  @i0_2
  public static EffShowBinding inflateViewWithComponent(@i0_2 LayoutInflater inflater,
      @j0_2 Object component) {
    // Inflates with no parent, so parent layout params apply only once the view is added
    // somewhere.
    return (EffShowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.portal_fragment_effshow, null, false, component);
  }

  public static EffShowBinding bindView(@i0_2 View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EffShowBinding bindViewWithComponent(@i0_2 View view,
      @j0_2 Object component) {
    // The view must be the root of this layout.
    return (EffShowBinding)ViewDataBinding.bind(component, view, R.layout.portal_fragment_effshow);
  }
}
