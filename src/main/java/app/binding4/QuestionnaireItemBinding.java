/*
 * Abstract binding for the hrtrquestionnaire_list_item layout, holding seven views (a title, a
 * subtitle, an avatar, three texts and a divider) and a bindable Questionnaire item. Static
 * factories either inflate that layout or bind a view that already exists. The no-component
 * overloads supply DataBindingUtil's default component to the deprecated Object-taking overloads.
 * The subclass that implements setItem decides how the item reaches the views.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.survey.Questionnaire;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.hf.iOffice.R;

public abstract class QuestionnaireItemBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImageView avatar;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * This field is public and is what getItem returns. Writing it directly bypasses setItem, so no
   * rebind is triggered.
   */
  @Bindable
  public Questionnaire item;

  /**
   * The parameters come in a different order from the field declarations: title, subtitle, avatar,
   * three texts, then divider. A subclass must pass the views in this order.
   */
  public QuestionnaireItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  TextView titleText, TextView subtitleText,
                                  AvatarImageView avatar, TextView firstText, TextView secondText,
                                  TextView thirdText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.avatar = avatar;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.divider = divider;
  }

  @Nullable
  public Questionnaire getItem() {
    return item;
  }

  public abstract void setItem(@Nullable Questionnaire item);

  @NonNull
  public static QuestionnaireItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds the root to a container if
    // one is needed.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object instead of a DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static QuestionnaireItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.hrtrquestionnaire_list_item, null, false, component);
  }

  @NonNull
  public static QuestionnaireItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent with attachToRoot false lets the parent's layout params apply while the
    // caller still does the attaching.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object instead of a DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static QuestionnaireItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot,
                                                 @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.hrtrquestionnaire_list_item, root, attachToRoot, component);
  }

  /**
   * Use this for a view that was already inflated from hrtrquestionnaire_list_item; the default
   * component is supplied here.
   */
  public static QuestionnaireItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object instead of a DataBindingComponent.
   */
  @Deprecated
  public static QuestionnaireItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding that ViewDataBinding produces for this layout id, cast to this abstract
    // type.
    return (QuestionnaireItemBinding)ViewDataBinding.bind(component, view, R.layout.hrtrquestionnaire_list_item);
  }
}
