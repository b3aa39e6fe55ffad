/*
 * Declares the two views of the section_flow_step_footer layout, a RelativeLayout and a TextView,
 * with a bindable FooterBean step whose setter a subclass provides. The inflate overloads go
 * through ViewDataBinding.inflateInternal with that layout id, and the bind overloads cast the
 * binding found for an existing view.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import form.item.FooterBean;

public abstract class SectionFlowStepFooterBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView label;

  @Bindable
  public FooterBean step;

  public SectionFlowStepFooterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout container, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.label = label;
  }

  public abstract void setStep(@Nullable FooterBean step);

  @Nullable
  public FooterBean getStep() {
    // Returns whatever was last stored in step.
    return step;
  }

  @NonNull
  public static SectionFlowStepFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SectionFlowStepFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SectionFlowStepFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout parameters, and the caller must add
    // the returned root itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.section_flow_step_footer, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SectionFlowStepFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.section_flow_step_footer, null, false, component);
  }

  public static SectionFlowStepFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SectionFlowStepFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view that is the root of that layout.
    return (SectionFlowStepFooterBinding)ViewDataBinding.bind(component, view, R.layout.section_flow_step_footer);
  }
}
