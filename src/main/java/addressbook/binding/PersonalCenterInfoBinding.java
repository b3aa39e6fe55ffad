/*
 * Declares the typed data-binding holder for the personal-center info section. It keeps final
 * references to two avatar views and to the name and description texts, plus the bound Employee2.
 * setItem is abstract, so a concrete subclass decides how the employee reaches the views. Every
 * inflate and bind overload ends in a call that names the personal-center info layout, using the
 * default binding component when the caller gives none.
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

import app.model4.Employee2;

import com.valdavo.m2.module.addressbook.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class PersonalCenterInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final AvatarImageView avatarView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView descText;

  /**
   * Holds the current Employee2. It is null until setItem runs, and getItem returns it unchanged.
   */
  @Bindable
  public Employee2 mItem;

  /**
   * The views arrive already found. The base constructor receives the component, the root and the
   * count of observed local fields.
   */
  public PersonalCenterInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, AvatarImageView avatarView, TextView nameText, TextView descText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.avatarView = avatarView;
    this.nameText = nameText;
    this.descText = descText;
  }

  public abstract void setItem(@Nullable Employee2 item);

  @Nullable
  public Employee2 getItem() {
    return mItem;
  }

  @NonNull
  public static PersonalCenterInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PersonalCenterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PersonalCenterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate forms that take a component name the same layout, but only this one lets the
    // caller choose a parent and whether to attach to it.
    return ViewDataBinding.<PersonalCenterInfoBinding>inflateInternal(inflater, R.layout.addressbook_section_setting_personal_center_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PersonalCenterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PersonalCenterInfoBinding>inflateInternal(inflater, R.layout.addressbook_section_setting_personal_center_info, null, false, component);
  }

  public static PersonalCenterInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PersonalCenterInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of the personal-center info layout.
    return (PersonalCenterInfoBinding) ViewDataBinding.bind(component, view, R.layout.addressbook_section_setting_personal_center_info);
  }
}
