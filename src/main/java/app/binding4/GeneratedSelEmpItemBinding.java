/*
 * Typed view holder for the item_select_empty_emp layout. It keeps final references to the row's
 * avatar, check mark, separator and two text views, plus the bound SelEmpEntity. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with that layout id, and the bind overloads
 * attach to a view already inflated from it. The overloads without a component pass
 * DataBindingUtil's default one. Filling the views from the entity is left to the concrete
 * subclass through setEntity.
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

import cn.carbs.android.avatarimageview.library.AvatarImageView;
import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

public abstract class GeneratedSelEmpItemBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImageView avatar;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Returned by getEntity; nothing in this class writes it, since setEntity is abstract here.
   */
  @Bindable
  public SelEmpEntity entity;

  /**
   * The view arguments become the final fields as given, so they must be the layout's own views in
   * this order; _localFieldCount goes unchanged to ViewDataBinding.
   */
  public GeneratedSelEmpItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarImageView avatar, ImageView checkImage, View separator, TextView tvSubTitle,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.checkImage = checkImage;
    this.separator = separator;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  public abstract void setEntity(@Nullable SelEmpEntity entity);

  @Nullable
  public SelEmpEntity getEntity() {
    return entity;
  }

  @NonNull
  public static GeneratedSelEmpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so a caller without a component of its own can still
    // inflate a row.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GeneratedSelEmpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GeneratedSelEmpItemBinding>inflateInternal(inflater, R.layout.item_select_empty_emp, root, attachToRoot, component);
  }

  @NonNull
  public static GeneratedSelEmpItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GeneratedSelEmpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GeneratedSelEmpItemBinding>inflateInternal(inflater, R.layout.item_select_empty_emp, null, false, component);
  }

  public static GeneratedSelEmpItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GeneratedSelEmpItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an item_select_empty_emp layout, the id handed to
    // bind.
    return (GeneratedSelEmpItemBinding)bind(component, view, R.layout.item_select_empty_emp);
  }
}
