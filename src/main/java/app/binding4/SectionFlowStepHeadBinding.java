/*
 * Abstract binding for the section_flow_step_head layout: it holds a nullable PreAssignGroup
 * variable and three views the subclass finds in the inflated hierarchy, a RelativeLayout
 * container, an icon ImageView and a separator View. The static inflate and bind factories resolve
 * to ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id and cast the
 * result, using DataBindingUtil's default binding component when none is given.
 * SectionFlowStepHeadBindingImpl implements setGroup and shows the group's name and selection
 * state.
 */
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

public abstract class SectionFlowStepHeadBinding extends ViewDataBinding {

  @Bindable
  public PreAssignGroup group;

  /**
   * The views arrive already found by the subclass and are stored in final fields, so they can be
   * used before any group is bound.
   */
  public SectionFlowStepHeadBinding(Object bindingComponent, View root, int localFieldCount,
    RelativeLayout itemContainer, ImageView iconImage, View separatorView) {
    super(bindingComponent, root, localFieldCount);
    this.itemContainer = itemContainer;
    this.iconImage = iconImage;
    this.separatorView = separatorView;
  }

  public abstract void setGroup(@androidx.annotation.Nullable PreAssignGroup group);

  @androidx.annotation.Nullable
  public PreAssignGroup getGroup() {
    return group;
  }

  @androidx.annotation.NonNull
  public static SectionFlowStepHeadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  public static SectionFlowStepHeadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
    @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passes DataBindingUtil's default component so callers need not supply one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static SectionFlowStepHeadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
    @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent, @androidx.annotation.Nullable Object bindingComponent) {
    // The hierarchy comes from section_flow_step_head, and the binding the library builds for it
    // is cast to this type.
    return (SectionFlowStepHeadBinding) ViewDataBinding.inflateInternal(inflater,
      R.layout.section_flow_step_head, parent, attachToParent, bindingComponent);
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static SectionFlowStepHeadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
    @androidx.annotation.Nullable Object bindingComponent) {
    // Null parent and no attachment, so the root stands alone until the caller adds it.
    return (SectionFlowStepHeadBinding) ViewDataBinding.inflateInternal(inflater,
      R.layout.section_flow_step_head, null, false, bindingComponent);
  }

  public static SectionFlowStepHeadBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SectionFlowStepHeadBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
    // The view is expected to be the root of a section_flow_step_head hierarchy, since the lookup
    // is by that layout id.
    return (SectionFlowStepHeadBinding) ViewDataBinding.bind(bindingComponent, view,
      R.layout.section_flow_step_head);
  }

  @androidx.annotation.NonNull
  public final RelativeLayout itemContainer;

  @androidx.annotation.NonNull
  public final ImageView iconImage;

  @androidx.annotation.NonNull
  public final View separatorView;
}
