/*
 * Binding for the generated_person_item layout: it holds the gender image, the AvatarImageView,
 * the department and name texts, and a bindable EmployeeInfo person. Subclasses implement
 * setPerson, and getPerson returns the stored field. The inflate overloads create views and
 * binding in one step from that layout, and bind wraps a view already inflated from it. The forms
 * without a component pass DataBindingUtil's default.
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

import app.model5.EmployeeInfo;
import cn.carbs.android.avatarimageview.library.AvatarImageView;
import com.hf.iOffice.R;

public abstract class GeneratedPersonItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView genderImage;

  @NonNull
  public final AvatarImageView avatar;

  @NonNull
  public final TextView departmentText;

  @NonNull
  public final TextView nameText;

  /**
   * Null until a value is stored, so getPerson may return null.
   */
  @Bindable
  public EmployeeInfo person;

  public GeneratedPersonItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView genderImage, AvatarImageView avatar, TextView departmentText, TextView nameText) {
    // _localFieldCount tells ViewDataBinding how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.genderImage = genderImage;
    this.avatar = avatar;
    this.departmentText = departmentText;
    this.nameText = nameText;
  }

  public abstract void setPerson(@Nullable EmployeeInfo person);

  @Nullable
  public EmployeeInfo getPerson() {
    return person;
  }

  @NonNull
  public static GeneratedPersonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GeneratedPersonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // params.
    return ViewDataBinding.<GeneratedPersonItemBinding>inflateInternal(inflater, R.layout.generated_person_item, root, attachToRoot, component);
  }

  @NonNull
  public static GeneratedPersonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GeneratedPersonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the row is not attached and gets no parent's layout params.
    return ViewDataBinding.<GeneratedPersonItemBinding>inflateInternal(inflater, R.layout.generated_person_item, null, false, component);
  }

  public static GeneratedPersonItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GeneratedPersonItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from generated_person_item.
    return (GeneratedPersonItemBinding)bind(component, view, R.layout.generated_person_item);
  }
}
