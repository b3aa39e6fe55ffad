/*
 * Declares the typed binding for the notification base info section. It holds title, summary,
 * creator and time text views, a divider, a content web view and one bindable MailSummary. The
 * static factories inflate that layout or bind an existing view, passing the default component
 * when none is given. The abstract setter is implemented by the generated subclass, which decides
 * which model field reaches which view.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class NotificationBaseInfoBinding extends ViewDataBinding {


  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView summaryView;

  @NonNull
  public final TextView creatorView;

  @NonNull
  public final TextView timeView;

  /**
   * The divider is typed as a plain View, so only View methods are available on it.
   */
  @NonNull
  public final View dividerView;

  /**
   * Content reaches this view through the binding component's WebViewBinder, not through a text
   * setter.
   */
  @NonNull
  public final LollipopSupportedWebView contentWebView;

  /**
   * Assigning this field directly skips the dirty flag, so use setNotificationInfo to refresh the
   * views.
   */
  @Bindable
  public MailSummary notificationInfo;

  /**
   * All six views arrive already resolved from the subclass's bindings array.
   */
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
   * The implementation stores the model, marks it dirty and requests a rebind.
   */
  public abstract void setNotificationInfo(@Nullable MailSummary notificationInfo);

  @Nullable
  public MailSummary getNotificationInfo() {
    return notificationInfo;
  }

  @NonNull
  public static NotificationBaseInfoBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NotificationBaseInfoBinding inflateViewWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    // With attachToParent true, root must be non-null because the inflated view is added to it.
    return inflateViewWithParentAndComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NotificationBaseInfoBinding inflateViewWithParentAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent,
      @Nullable Object component) {
    return (NotificationBaseInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.newportal_section_notification_base_info, root, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static NotificationBaseInfoBinding inflateViewWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, layout params from the section's root element are not resolved.
    return (NotificationBaseInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.newportal_section_notification_base_info, null, false, component);
  }

  public static NotificationBaseInfoBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotificationBaseInfoBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must have been inflated from newportal_section_notification_base_info for the cast
    // to hold.
    return (NotificationBaseInfoBinding)ViewDataBinding.bind(component, view, R.layout.newportal_section_notification_base_info);
  }
}
