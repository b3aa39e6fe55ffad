package portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.common.widget.LollipopSupportedWebView;
import com.valdavo.m2.module.portal.R;

import app.network.model.MailSummary;

import e.i0_2;
import e.j0_2;

/**
 * Binds a MailSummary to a header (title, summary, creator, time), a divider and a web view for
 * the content.
 */
public abstract class NotificationBaseInfoBinding extends ViewDataBinding {


  @i0_2
  public final TextView titleView;

  @i0_2
  public final TextView summaryView;

  @i0_2
  public final TextView creatorView;

  @i0_2
  public final TextView timeView;

  @i0_2
  public final View dividerView;

  /**
   * Gets its content through the binding component, not through setText.
   */
  @i0_2
  public final LollipopSupportedWebView contentWebView;

  /**
   * Assign through setNotificationInfo. Writing the field directly does not schedule a redraw.
   */
  @Bindable
  public MailSummary notificationInfo;

  public NotificationBaseInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, TextView summaryView, TextView creatorView, TextView timeView,
      View dividerView, LollipopSupportedWebView contentWebView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.summaryView = summaryView;
    this.creatorView = creatorView;
    this.timeView = timeView;
    this.dividerView = dividerView;
    this.contentWebView = contentWebView;
  }

  /**
   * Null is accepted, and every text and the content are then bound as null.
   */
  public abstract void setNotificationInfo(@j0_2 MailSummary notificationInfo);

  @j0_2
  public MailSummary getNotificationInfo() {
    return notificationInfo;
  }

  @i0_2
  public static NotificationBaseInfoBinding inflateView(@i0_2 LayoutInflater inflater) {
    // The default component must be set. The implementation refuses to build without a component
    // that supplies WebViewBinder.
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @i0_2
  public static NotificationBaseInfoBinding inflateViewWithParent(@i0_2 LayoutInflater inflater,
      @j0_2 ViewGroup root, boolean attachToParent) {
    return inflateViewWithParentAndComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @i0_2
  public static NotificationBaseInfoBinding inflateViewWithParentAndComponent(
      @i0_2 LayoutInflater inflater, @j0_2 ViewGroup root, boolean attachToParent,
      @j0_2 Object component) {
    return (NotificationBaseInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.newportal_section_notification_base_info, root, attachToParent, component);
  }

  @Deprecated
  @i0_2
  public static NotificationBaseInfoBinding inflateViewWithComponent(
      @i0_2 LayoutInflater inflater, @j0_2 Object component) {
    // Inflates with no parent, so parent layout params apply only once the view is added
    // somewhere.
    return (NotificationBaseInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.newportal_section_notification_base_info, null, false, component);
  }

  public static NotificationBaseInfoBinding bindView(@i0_2 View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotificationBaseInfoBinding bindViewWithComponent(@i0_2 View view,
      @j0_2 Object component) {
    // The view must be the root of this layout.
    return (NotificationBaseInfoBinding)ViewDataBinding.bind(component, view, R.layout.newportal_section_notification_base_info);
  }
}
