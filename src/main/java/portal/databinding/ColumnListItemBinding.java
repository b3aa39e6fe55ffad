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

import e.i0_2;
import e.j0_2;

/**
 * Binds one column row from a ChannelColumnInfo: icon, column name, author, date and title.
 */
public abstract class ColumnListItemBinding extends ViewDataBinding {


  @i0_2
  public final ImageView iconView;

  @i0_2
  public final TextView columnNameView;

  @i0_2
  public final TextView empNameView;

  @i0_2
  public final TextView dateView;

  @i0_2
  public final TextView titleView;

  /**
   * Assign through setChannelColumnInfo. Writing the field directly does not schedule a redraw.
   */
  @Bindable
  public ChannelColumnInfo channelColumnInfo;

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
   * Implementations must mark the binding dirty and request a rebind. Null is accepted, and every
   * text is then bound as null.
   */
  public abstract void setChannelColumnInfo(@j0_2 ChannelColumnInfo channelColumnInfo);

  @j0_2
  public ChannelColumnInfo getChannelColumnInfo() {
    return channelColumnInfo;
  }

  @i0_2
  public static ColumnListItemBinding inflateView(@i0_2 LayoutInflater inflater) {
    // Inflates with no parent, so parent layout params apply only once the view is added
    // somewhere.
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @i0_2
  public static ColumnListItemBinding inflateViewWithParent(@i0_2 LayoutInflater inflater,
      @j0_2 ViewGroup root, boolean attachToParent) {
    return inflateViewWithParentAndComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @i0_2
  public static ColumnListItemBinding inflateViewWithParentAndComponent(
      @i0_2 LayoutInflater inflater, @j0_2 ViewGroup root, boolean attachToParent,
      @j0_2 Object component) {
    // Every inflate path uses this one layout. The cast fails if that layout yields a different
    // binding class.
    return (ColumnListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.newportal_column_list_item, root, attachToParent, component);
  }

  @Deprecated
  @i0_2
  public static ColumnListItemBinding inflateViewWithComponent(@i0_2 LayoutInflater inflater,
      @j0_2 Object component) {
    return (ColumnListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.newportal_column_list_item, null, false, component);
  }

  public static ColumnListItemBinding bindView(@i0_2 View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ColumnListItemBinding bindViewWithComponent(@i0_2 View view,
      @j0_2 Object component) {
    // The view must be the root of this layout.
    return (ColumnListItemBinding)ViewDataBinding.bind(component, view, R.layout.newportal_column_list_item);
  }
}
