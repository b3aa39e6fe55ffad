/*
 * Holds the views of the section_message_base_info layout, four text views, a divider and a
 * LollipopSupportedWebView, together with a MailSummary in mMessageInfo. A concrete subclass
 * supplies the views through the constructor and implements setMessageInfo, which is the only
 * route by which message data can reach the views. This class itself only stores references.
 * Instances come from the static inflate overloads for a new view tree, or from bind for an
 * existing one. The forms without a component use DataBindingUtil.getDefaultComponent().
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import com.valdavo.m2.common.widget.LollipopSupportedWebView;

import app.mail.MailSummary;

public abstract class MessageBaseInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView senderText;

  @NonNull
  public final View divider;

  @NonNull
  public final LollipopSupportedWebView webView;

  /**
   * Stays null until setMessageInfo runs, and getMessageInfo returns it as is.
   */
  @Bindable
  public MailSummary mMessageInfo;

  /**
   * Each view is stored in the field of the same name without checks. A caller that swaps two
   * TextView arguments would silently bind them to the wrong fields.
   */
  public MessageBaseInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView contentText, TextView dateText, TextView senderText,
      View divider, LollipopSupportedWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.contentText = contentText;
    this.dateText = dateText;
    this.senderText = senderText;
    this.divider = divider;
    this.webView = webView;
  }

  public abstract void setMessageInfo(@Nullable MailSummary messageInfo);

  @Nullable
  public MailSummary getMessageInfo() {
    return mMessageInfo;
  }

  @NonNull
  public static MessageBaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MessageBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MessageBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Creates a new view tree for section_message_base_info and returns its binding cast to this
    // type. The tree is attached to root only when attachToRoot is true.
    return (MessageBaseInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_message_base_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MessageBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (MessageBaseInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_message_base_info, null, false, component);
  }

  public static MessageBaseInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MessageBaseInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from section_message_base_info, whose layout id selects the
    // binding.
    return (MessageBaseInfoBinding)ViewDataBinding.bind(component, view, R.layout.section_message_base_info);
  }
}
