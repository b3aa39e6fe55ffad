/*
 * Binds one popup-menu entry from the adapter_mt_popup_menu layout to a FilterItem held in mMenu.
 * The icon and label views are handed in by the subclass constructor and kept as final fields for
 * callers. Every static factory funnels into inflateInternal or ViewDataBinding.bind with that one
 * layout and casts the result to this type.
 */
package app.binding.meeting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.mt.R;
import com.valdavo.m2.module.mt.view.FilterItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class MtPopupMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @androidx.databinding.Bindable
  public FilterItem mMenu;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the shown subclass
   * passes 0.
   */
  public MtPopupMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }

  /**
   * A null menu is allowed; the shown subclass then binds a null title and a drawable id of 0.
   */
  public abstract void setMenu(@Nullable FilterItem menu);

  @Nullable
  public FilterItem getMenu() {
    return mMenu;
  }

  @NonNull
  public static MtPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When the produced binding is MtPopupMenuBindingImpl, a null default component fails its
    // ImageBinder check.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MtPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null component is accepted here, but MtPopupMenuBindingImpl rejects it at construction
    // because it needs an ImageBinder.
    return (MtPopupMenuBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_mt_popup_menu, root, attachToRoot, component);
  }

  @NonNull
  public static MtPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MtPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // inflateInternal gets a null parent with attachToRoot false, so the row stands alone until a
    // caller adds it.
    return (MtPopupMenuBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_mt_popup_menu, null, false, component);
  }

  public static MtPopupMenuBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MtPopupMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an adapter_mt_popup_menu layout for the cast to hold.
    return (MtPopupMenuBinding)ViewDataBinding.bind(component, view, R.layout.adapter_mt_popup_menu);
  }
}
