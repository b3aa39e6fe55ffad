/*
 * Declares the binding for the adapter_meeting layout: it holds one bindable MtCalendarListItem
 * and offers static factories that either inflate that layout or attach to a view already inflated
 * from it. The short entry points inflate, inflate2 and bind only fill in DataBindingUtil's
 * default component, then delegate to inflate4, inflate3 and bind2, which hand
 * R.layout.adapter_meeting to ViewDataBinding. A concrete subclass must implement setItem, since
 * storing the item alone does not refresh any view.
 */
package app.binding.meeting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.mt.R;
import com.valdavo.m2.network.models.meeting.MtCalendarListItem;

public abstract class AdapterMeetingBinding extends ViewDataBinding {
  @Bindable
  public MtCalendarListItem item;

  public AdapterMeetingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Nullable
  public MtCalendarListItem getItem() {
    return item;
  }

  public abstract void setItem(@Nullable MtCalendarListItem item);

  @NonNull
  public static AdapterMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate4(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterMeetingBinding inflate2(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate3(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterMeetingBinding inflate3(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_meeting, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static AdapterMeetingBinding inflate4(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so placing the returned root view is left to
    // the caller.
    return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_meeting, null, false, bindingComponent);
  }

  public static AdapterMeetingBinding bind(@NonNull View view) {
    return bind2(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterMeetingBinding bind2(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only when the view was inflated from adapter_meeting, the layout this binding
    // type belongs to.
    return (AdapterMeetingBinding) bind(bindingComponent, view, R.layout.adapter_meeting);
  }
}
