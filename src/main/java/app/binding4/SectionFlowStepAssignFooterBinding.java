/*
 * Exposes the step-assign footer layout as a binding with a footer LinearLayout, an icon and a
 * bindable AssignFooterSection.SelectState. The static inflate and bind overloads all reach the
 * section_flow_step_assign_footer layout through the library, and setStep is left for a concrete
 * subclass.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.flow.section.AssignFooterSection;
import com.hf.iOffice.R;

public abstract class SectionFlowStepAssignFooterBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final LinearLayout footer;

  @androidx.annotation.NonNull
  public final ImageView icon;

  /**
   * Holds the select state last given to setStep; it is null until then and returned as is by
   * getStep.
   */
  @androidx.databinding.Bindable
  public AssignFooterSection.SelectState step;

  /**
   * Receives the footer and icon views found by the subclass; the local field count sizes the base
   * class's table of observable registrations.
   */
  public SectionFlowStepAssignFooterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout footer, ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footer = footer;
    this.icon = icon;
  }

  public abstract void setStep(@androidx.annotation.Nullable AssignFooterSection.SelectState step);

  @androidx.annotation.Nullable
  public AssignFooterSection.SelectState getStep() {
    return step;
  }

  @androidx.annotation.NonNull
  public static SectionFlowStepAssignFooterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and hands off to the four-argument overload.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  public static SectionFlowStepAssignFooterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, through the component overload.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  @Deprecated
  public static SectionFlowStepAssignFooterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
    // Root and attachToRoot behave as in LayoutInflater.inflate, and the result is cast to this
    // binding type.
    return (SectionFlowStepAssignFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_flow_step_assign_footer, root, attachToRoot, component);
  }

  @androidx.annotation.NonNull
  @Deprecated
  public static SectionFlowStepAssignFooterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    // Always inflates detached, so the caller must add the returned root to a parent itself.
    return (SectionFlowStepAssignFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_flow_step_assign_footer, null, false, component);
  }

  public static SectionFlowStepAssignFooterBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SectionFlowStepAssignFooterBinding bind(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable Object component) {
    // Binds a view already inflated from this footer layout, using the given component.
    return (SectionFlowStepAssignFooterBinding)ViewDataBinding.bind(component, view, R.layout.section_flow_step_assign_footer);
  }
}
