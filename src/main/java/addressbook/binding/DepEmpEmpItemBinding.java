/*
 * Holds the typed view references and the bound employee for the addressbook_item_depemp_emp
 * layout. Callers create it with inflate or bind, which delegate to ViewDataBinding, then supply
 * the employee through setItem. The generated subclass performs the view updates on its next
 * binding pass. The item field is shared state that setItem writes and getItem reads.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.valdavo.m2.module.addressbook.R;

import app.model3.WeldaLorEmp2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds addressbook_item_depemp_emp to a WeldaLorEmp2: an avatar, two icons, a separator and two
 * text lines.
 */
public abstract class DepEmpEmpItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFirst;

  @NonNull
  public final ImageView ivSecond;

  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @Bindable
  public WeldaLorEmp2 item;

  /**
   * All six views arrive already located by the generated subclass; this constructor only stores
   * them.
   */
  public DepEmpEmpItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFirst, ImageView ivSecond, AvatarImageView ivAvatar, View separator,
      TextView tvName, TextView tvPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFirst = ivFirst;
    this.ivSecond = ivSecond;
    this.ivAvatar = ivAvatar;
    this.separator = separator;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  /**
   * Stores the employee for the next binding pass; a null item is accepted and rendered with
   * default values.
   */
  public abstract void setItem(@Nullable WeldaLorEmp2 item);

  @Nullable
  public WeldaLorEmp2 getItem() {
    return item;
  }

  @NonNull
  public static DepEmpEmpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DepEmpEmpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DepEmpEmpItemBinding>inflateInternal(inflater, R.layout.addressbook_item_depemp_emp, root, attachToRoot, component);
  }

  @NonNull
  public static DepEmpEmpItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DepEmpEmpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent, so the caller adds the root to a hierarchy.
    return ViewDataBinding.<DepEmpEmpItemBinding>inflateInternal(inflater, R.layout.addressbook_item_depemp_emp, null, false, component);
  }

  public static DepEmpEmpItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DepEmpEmpItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to hold.
    return (DepEmpEmpItemBinding)ViewDataBinding.bind(component, view, R.layout.addressbook_item_depemp_emp);
  }
}
