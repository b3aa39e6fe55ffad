package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.flow.section.AssignFooterSection;
import com.hf.iOffice.R;

/**
 * Base for the assign-step footer. footer and icon are the views with ids, and step is the
 * selection state the layout renders.
 */
public abstract class SectionFlowStepAssignFooterBinding extends ViewDataBinding {
  @e.NonNull
  public final LinearLayout footer;

  @e.NonNull
  public final ImageView icon;

  @androidx.databinding.Bindable
  public AssignFooterSection.SelectState step;

  /**
   * _localFieldCount is the number of observed slots in the implementation. It is passed through
   * unchanged.
   */
  public SectionFlowStepAssignFooterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout footer, ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footer = footer;
    this.icon = icon;
  }

  /**
   * Implementations keep the state and schedule a rebind. Assigning step directly leaves the views
   * stale.
   */
  public abstract void setStep(@e.Nullable AssignFooterSection.SelectState step);

  @e.Nullable
  public AssignFooterSection.SelectState getStep() {
    return step;
  }

  @e.NonNull
  public static SectionFlowStepAssignFooterBinding inflate(@e.NonNull LayoutInflater inflater,
      @e.Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @e.NonNull
  public static SectionFlowStepAssignFooterBinding inflate(@e.NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @e.NonNull
  @Deprecated
  public static SectionFlowStepAssignFooterBinding inflate(@e.NonNull LayoutInflater inflater,
      @e.Nullable ViewGroup root, boolean attachToRoot, @e.Nullable Object component) {
    return (SectionFlowStepAssignFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_flow_step_assign_footer, root, attachToRoot, component);
  }

  @e.NonNull
  @Deprecated
  public static SectionFlowStepAssignFooterBinding inflate(@e.NonNull LayoutInflater inflater,
      @e.Nullable Object component) {
    // A null parent and no attach: the returned root has no layout params from a container.
    return (SectionFlowStepAssignFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_flow_step_assign_footer, null, false, component);
  }

  public static SectionFlowStepAssignFooterBinding bind(@e.NonNull View view) {
    // Reuses a view already inflated from this layout.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SectionFlowStepAssignFooterBinding bind(@e.NonNull View view,
      @e.Nullable Object component) {
    return (SectionFlowStepAssignFooterBinding)ViewDataBinding.bind(component, view, R.layout.section_flow_step_assign_footer);
  }
}
