package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import hf.iOffice.module.flow.v2.model.PreAssignGroup;

/**
 * Binding for section_flow_step_head, holding one PreAssignGroup and the three views the layout
 * exposes by id.
 */
public abstract class SectionFlowStepHeadBinding extends ViewDataBinding {

  @Bindable
  public PreAssignGroup group;

  /**
   * The view fields are declared at the end of the class but are final, so each must be assigned
   * here exactly once. The subclass supplies them from its bindings array.
   */
  public SectionFlowStepHeadBinding(Object bindingComponent, View root, int localFieldCount,
    RelativeLayout itemContainer, ImageView iconImage, View separatorView) {
    super(bindingComponent, root, localFieldCount);
    this.itemContainer = itemContainer;
    this.iconImage = iconImage;
    this.separatorView = separatorView;
  }

  /**
   * Implementations record the change and schedule a rebind. Writing group directly skips both.
   */
  public abstract void setGroup(@e.j0_2 PreAssignGroup group);

  @e.j0_2
  public PreAssignGroup getGroup() {
    return group;
  }

  @e.i0_2
  public static SectionFlowStepHeadBinding inflate(@e.i0_2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @e.i0_2
  public static SectionFlowStepHeadBinding inflate(@e.i0_2 LayoutInflater inflater,
    @e.j0_2 ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @e.i0_2
  public static SectionFlowStepHeadBinding inflate(@e.i0_2 LayoutInflater inflater,
    @e.j0_2 ViewGroup parent, boolean attachToParent, @e.j0_2 Object bindingComponent) {
    return (SectionFlowStepHeadBinding) ViewDataBinding.inflateInternal(inflater,
      R.layout.section_flow_step_head, parent, attachToParent, bindingComponent);
  }

  @Deprecated
  @e.i0_2
  public static SectionFlowStepHeadBinding inflate(@e.i0_2 LayoutInflater inflater,
    @e.j0_2 Object bindingComponent) {
    // Null parent with attachToParent false: the header is inflated detached.
    return (SectionFlowStepHeadBinding) ViewDataBinding.inflateInternal(inflater,
      R.layout.section_flow_step_head, null, false, bindingComponent);
  }

  public static SectionFlowStepHeadBinding bind(@e.i0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SectionFlowStepHeadBinding bind(@e.i0_2 View view, @e.j0_2 Object bindingComponent) {
    return (SectionFlowStepHeadBinding) ViewDataBinding.bind(bindingComponent, view,
      R.layout.section_flow_step_head);
  }

  @e.i0_2
  public final RelativeLayout itemContainer;

  @e.i0_2
  public final ImageView iconImage;

  @e.i0_2
  public final View separatorView;
}
