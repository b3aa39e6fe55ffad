/*
 * Declares typed references to the views of the adapter_messagelist_inbox layout plus the bindable
 * MessageItem, and leaves setItem to a subclass that writes the item into the views. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with that layout id, and both bind overloads
 * attach to a view that is already inflated. The default component is used unless one is passed.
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

import com.hf.iOffice.R;
import app.message.request.MessageItem;

public abstract class MessageListInboxBinding extends ViewDataBinding {
  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final TextView attachmentName;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView preview;

  @NonNull
  public final TextView sender;

  @NonNull
  public final TextView status;

  /**
   * A view handed in separately from _root; getRoot() returns the _root given to ViewDataBinding,
   * not this field.
   */
  @NonNull
  public final View root;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @Bindable
  public MessageItem item;

  /**
   * Views are matched by position in this parameter list, not by field order, so a subclass must
   * pass them in exactly this sequence.
   */
  public MessageListInboxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View root, ImageView avatar, TextView title, TextView subtitle, TextView time, TextView count,
      ImageView badge, TextView sender, TextView date, TextView preview, TextView status,
      ImageView attachmentIcon, TextView attachmentName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.avatar = avatar;
    this.title = title;
    this.subtitle = subtitle;
    this.time = time;
    this.count = count;
    this.badge = badge;
    this.sender = sender;
    this.date = date;
    this.preview = preview;
    this.status = status;
    this.attachmentIcon = attachmentIcon;
    this.attachmentName = attachmentName;
  }

  public abstract void setItem(@Nullable MessageItem item);

  @Nullable
  public MessageItem getItem() {
    // Only reads the field; it neither triggers nor waits for a binding pass.
    return item;
  }

  @NonNull
  public static MessageListInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MessageListInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MessageListInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the root is used only for layout parameters, and the returned
    // binding's view is not yet added to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_messagelist_inbox, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MessageListInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_messagelist_inbox, null, false, component);
  }

  public static MessageListInboxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MessageListInboxBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of an inflated adapter_messagelist_inbox layout.
    return (MessageListInboxBinding)ViewDataBinding.bind(component, view, R.layout.adapter_messagelist_inbox);
  }
}
