/*
 * Binds one row of the adapter_meeting_search layout to a MtCalendarListItem. Each static inflate
 * or bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that one
 * layout, and the result is cast to this type, while the subclass does the view updates. Callers
 * hold the row through this type, hand in the item with setItem and read it back with getItem.
 */
package app.binding.meeting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.mt.R;
import com.valdavo.m2.network.models.meeting.MtCalendarListItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class MeetingSearchItemBinding extends ViewDataBinding {
  @androidx.databinding.Bindable
  public MtCalendarListItem mItem;

  public MeetingSearchItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable MtCalendarListItem item);

  @Nullable
  public MtCalendarListItem getItem() {
    return mItem;
  }

  @NonNull
  public static MeetingSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeetingSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the row is not added to it.
    return (MeetingSearchItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_meeting_search, root, attachToRoot, component);
  }

  @NonNull
  public static MeetingSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeetingSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout_ attributes on the XML root are not applied and the caller must
    // add the row itself.
    return (MeetingSearchItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_meeting_search, null, false, component);
  }

  public static MeetingSearchItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeetingSearchItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an adapter_meeting_search layout.
    return (MeetingSearchItemBinding)ViewDataBinding.bind(component, view, R.layout.adapter_meeting_search);
  }
}
