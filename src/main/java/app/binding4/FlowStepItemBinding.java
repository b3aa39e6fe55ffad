/*
 * Abstract binding for the adapter_flow_step_new layout, holding nine views (five texts, two
 * images, two dividers) and a bindable step. Static factories either inflate that layout or bind a
 * view that already exists. The no-component overloads pass DataBindingUtil's default component to
 * the deprecated Object-taking overloads, which do the work through ViewDataBinding. A concrete
 * subclass implements setStep and decides how the step reaches the views.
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

import hf.iOffice.module.flow.v2.model.FlowStep;

public abstract class FlowStepItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView fifthText;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * This field is public and is what getStep returns. Assigning it directly skips setStep, so
   * nothing is marked for rebinding.
   */
  @Bindable
  public FlowStep step;

  /**
   * The views arrive in a different order from the field declarations: five texts, then two
   * images, then two dividers. A subclass must pass them in exactly this order.
   */
  public FlowStepItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             TextView fifthText, TextView firstText, TextView fourthText,
                             TextView secondText, TextView thirdText, ImageView firstImage,
                             ImageView secondImage, View firstDivider, View secondDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fifthText = fifthText;
    this.firstText = firstText;
    this.fourthText = fourthText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
  }

  @Nullable
  public FlowStep getStep() {
    return step;
  }

  public abstract void setStep(@Nullable FlowStep step);

  @NonNull
  public static FlowStepItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object instead of a DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FlowStepItemBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_flow_step_new, null, false, component);
  }

  @NonNull
  public static FlowStepItemBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object instead of a DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FlowStepItemBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot,
                                            @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_flow_step_new, root, attachToRoot, component);
  }

  /**
   * Use this for a view that was already inflated from adapter_flow_step_new; the default
   * component is supplied here.
   */
  public static FlowStepItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object instead of a DataBindingComponent.
   */
  @Deprecated
  public static FlowStepItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding that ViewDataBinding produces for this layout id, cast to this abstract
    // type.
    return (FlowStepItemBinding)ViewDataBinding.bind(component, view, R.layout.adapter_flow_step_new);
  }
}
