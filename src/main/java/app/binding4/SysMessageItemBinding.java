/*
 * Typed view holder for the sys_message_item layout: an icon, a badge-capable relative layout,
 * subtitle and title texts, and the bound WorkItem. All inflate overloads end in
 * ViewDataBinding.inflateInternal with that layout id, and bind attaches to a view already
 * inflated from it. The overloads without a component use DataBindingUtil's default. Filling the
 * views from the WorkItem is the job of the concrete subclass's setMessage.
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

import app.home.workitem.WorkItem;
import com.hf.iOffice.R;
import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

public abstract class SysMessageItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  /**
   * A BGABadgeRelativeLayout, so the row can draw a badge over its content.
   */
  @NonNull
  public final BGABadgeRelativeLayout badgeLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * getMessage returns it; this class only declares the abstract setter.
   */
  @Bindable
  public WorkItem mMessage;

  /**
   * The views are kept in the order icon, badge layout, subtitle, title; subtitle and title are
   * both TextView, so swapping them would go unnoticed by the compiler.
   */
  public SysMessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, BGABadgeRelativeLayout badgeLayout, TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.badgeLayout = badgeLayout;
    this.subtitle = subtitle;
    this.title = title;
  }

  public abstract void setMessage(@Nullable WorkItem message);

  @Nullable
  public WorkItem getMessage() {
    return mMessage;
  }

  @NonNull
  public static SysMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SysMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SysMessageItemBinding>inflateInternal(inflater, R.layout.sys_message_item, root, attachToRoot, component);
  }

  @NonNull
  public static SysMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SysMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the row comes back standalone.
    return ViewDataBinding.<SysMessageItemBinding>inflateInternal(inflater, R.layout.sys_message_item, null, false, component);
  }

  public static SysMessageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SysMessageItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only when view was inflated from sys_message_item.
    return (SysMessageItemBinding)bind(component, view, R.layout.sys_message_item);
  }
}
