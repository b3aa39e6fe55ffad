/*
 * Declares the binding type for the adapter_noti_list layout. It exposes seven views (texts for
 * title, time, sender, content and date, plus two images) and a bindable BoardItem. The
 * constructor stores the views a subclass resolved, such as NotiItemBinding, which also implements
 * setItem and fills the views. Every factory routes to ViewDataBinding.inflateInternal or bind
 * with this layout id, using the default component when none is given.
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

import notice.BoardItem;

public abstract class NotiListAdapterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView attachmentImage;
  @NonNull
  public final TextView contentText;
  @NonNull
  public final TextView dateText;
  @NonNull
  public final TextView senderText;
  @NonNull
  public final ImageView timeImage;
  @NonNull
  public final TextView timeText;
  @NonNull
  public final TextView titleText;
  @Bindable
  public BoardItem mItem;

  /**
   * Parameters run title, attachment image, time, sender, content, date, time image.
   * NotiItemBinding supplies them from slots 1, 7, 5, 4, 2, 6 and 8 in that order.
   */
  public NotiListAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView attachmentImage, TextView timeText, TextView senderText,
      TextView contentText, TextView dateText, ImageView timeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.attachmentImage = attachmentImage;
    this.timeText = timeText;
    this.senderText = senderText;
    this.contentText = contentText;
    this.dateText = dateText;
    this.timeImage = timeImage;
  }

  /**
   * In NotiItemBinding this stores the item, marks it dirty and requests a rebind. getItem then
   * returns the same reference.
   */
  public abstract void setItem(@Nullable BoardItem item);

  @Nullable
  public BoardItem getItem() {
    return mItem;
  }

  @NonNull
  public static NotiListAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NotiListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotiListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot false leaves the new row detached, which a list adapter needs because the list
    // attaches rows itself.
    return (NotiListAdapterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adapter_noti_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static NotiListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent, so layout parameters from the root element are not resolved against
    // any container.
    return (NotiListAdapterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adapter_noti_list, null, false, bindingComponent);
  }

  public static NotiListAdapterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotiListAdapterBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must have been inflated from adapter_noti_list for this cast to hold.
    return (NotiListAdapterBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.adapter_noti_list);
  }
}
