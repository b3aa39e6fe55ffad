/*
 * Declares the typed data binding for the column list item layout. It holds five views as final
 * fields and one bindable ChannelColumnInfo, whose setter is left to a generated subclass. The
 * static factories either inflate that layout or bind a view already inflated from it. The short
 * factory forms supply the default binding component and delegate to the component-taking forms,
 * which hand the layout id to ViewDataBinding.
 */
package portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.model.ChannelColumnInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ColumnListItemBinding extends ViewDataBinding {


  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView columnNameView;

  @NonNull
  public final TextView empNameView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView titleView;

  /**
   * The subclass setter writes this field. Assigning it directly marks nothing dirty, so the views
   * keep their old text until some other change triggers a rebind.
   */
  @Bindable
  public ChannelColumnInfo channelColumnInfo;

  /**
   * The views arrive already resolved by the subclass from its bindings array. The local field
   * count passes straight to ViewDataBinding.
   */
  public ColumnListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, TextView columnNameView, TextView empNameView, TextView dateView,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.columnNameView = columnNameView;
    this.empNameView = empNameView;
    this.dateView = dateView;
    this.titleView = titleView;
  }

  /**
   * The implementation stores the model, marks it dirty and requests a rebind.
   */
  public abstract void setChannelColumnInfo(@Nullable ChannelColumnInfo channelColumnInfo);

  @Nullable
  public ChannelColumnInfo getChannelColumnInfo() {
    return channelColumnInfo;
  }

  @NonNull
  public static ColumnListItemBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ColumnListItemBinding inflateViewWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    // With attachToParent true, the inflated root is added to root, so root must then be non-null.
    return inflateViewWithParentAndComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ColumnListItemBinding inflateViewWithParentAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent,
      @Nullable Object component) {
    return (ColumnListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.newportal_column_list_item, root, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ColumnListItemBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This form inflates without a parent, so layout params from the item's root element are not
    // resolved.
    return (ColumnListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.newportal_column_list_item, null, false, component);
  }

  public static ColumnListItemBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ColumnListItemBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The view must come from newportal_column_list_item for the cast to this type to hold.
    return (ColumnListItemBinding)ViewDataBinding.bind(component, view, R.layout.newportal_column_list_item);
  }
}
