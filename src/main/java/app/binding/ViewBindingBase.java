/*
 * Binding for the view_binding_base layout: it holds the layout's icon, button row, expand view,
 * title and card content, plus a bindable SectionHeader model. Subclasses implement setModel,
 * while getModel just returns the stored field. The inflate overloads create the views and the
 * binding together, and bind wraps a view already inflated from that layout. The overloads without
 * a component pass DataBindingUtil's default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.attachment.SectionHeader;
import com.valdavo.m2.common.R;

public abstract class ViewBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout loButtons;

  @NonNull
  public final View expandView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final CardView contentLayout;

  @Bindable
  public SectionHeader model;

  public ViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, LinearLayout loButtons, View expandView, TextView titleView,
      CardView contentLayout) {
    // _localFieldCount is the number of observable fields ViewDataBinding watches for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.loButtons = loButtons;
    this.expandView = expandView;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
  }

  public abstract void setModel(@Nullable SectionHeader model);

  @Nullable
  public SectionHeader getModel() {
    return model;
  }

  @NonNull
  public static ViewBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot act as in LayoutInflater.inflate, so with attachToRoot true the layout
    // is added to root.
    return ViewDataBinding.<ViewBindingBase>inflateInternal(inflater, R.layout.view_binding_base, root, attachToRoot, component);
  }

  @NonNull
  public static ViewBindingBase inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout is neither attached nor given a parent's layout params.
    return ViewDataBinding.<ViewBindingBase>inflateInternal(inflater, R.layout.view_binding_base, null, false, component);
  }

  public static ViewBindingBase bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBindingBase bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from view_binding_base.
    return (ViewBindingBase)bind(component, view, R.layout.view_binding_base);
  }
}
