/*
 * Declares the typed binding for the desk popup menu row: an ImageView and a TextView held as
 * final fields, plus a bindable TabItem. A subclass implements setItem, which stores mItem and
 * refreshes the views, while getItem only reads the field back. Every static inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or bind with R.layout.adapter_desk_popup_menu.
 * Overloads without a component argument pass DataBindingUtil's default component.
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

import app.model.TabItem;

@SuppressWarnings("ALL")
public abstract class AdapterDeskPopupMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  /**
   * Only a subclass's setItem writes this field, and getItem returns whatever was stored last,
   * including null.
   */
  @Bindable
  public TabItem mItem;

  /**
   * The subclass resolves these views from the layout's binding array before this constructor
   * runs; the constructor only stores them, so they stay fixed for the binding's lifetime.
   */
  public AdapterDeskPopupMenuBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }

  public abstract void setItem(@Nullable TabItem item);

  @Nullable
  public TabItem getItem() {
    return mItem;
  }

  @NonNull
  public static AdapterDeskPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterDeskPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterDeskPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // The cast is needed because inflateInternal returns a generic binding. It holds only when the
    // layout's binding class is this type or a subclass of it.
    return (AdapterDeskPopupMenuBinding)ViewDataBinding.<AdapterDeskPopupMenuBinding>inflateInternal(inflater, R.layout.adapter_desk_popup_menu, parent, attachToParent, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static AdapterDeskPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToParent false leaves the inflated root detached, so it gets no
    // parent layout params.
    return (AdapterDeskPopupMenuBinding)ViewDataBinding.<AdapterDeskPopupMenuBinding>inflateInternal(inflater, R.layout.adapter_desk_popup_menu, null, false, bindingComponent);
  }

  public static AdapterDeskPopupMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterDeskPopupMenuBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds a view hierarchy that already exists instead of inflating one; the view must come from
    // adapter_desk_popup_menu for the cast to hold.
    return (AdapterDeskPopupMenuBinding)bind(bindingComponent, view, R.layout.adapter_desk_popup_menu);
  }
}
