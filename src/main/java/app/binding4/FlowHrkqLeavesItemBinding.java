/*
 * Declares the binding type for the item_flow_hrkq_leaves layout. It holds one bindable
 * VacationHaveUse value and no view references. Every static factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id, and the overloads
 * without a component pass DataBindingUtil.getDefaultComponent(). A concrete subclass must
 * implement setLeaves, and getLeaves only reads back what that implementation stored.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import com.valdavo.m2.network.models.flowAddUp.VacationHaveUse;

public abstract class FlowHrkqLeavesItemBinding extends ViewDataBinding {
  @Bindable
  public VacationHaveUse mLeaves;

  public FlowHrkqLeavesItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Left to the concrete subclass. Until it stores a value in mLeaves, getLeaves returns null.
   */
  public abstract void setLeaves(@Nullable VacationHaveUse leaves);

  @Nullable
  public VacationHaveUse getLeaves() {
    return mLeaves;
  }

  @NonNull
  public static FlowHrkqLeavesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, so the view is inflated with no parent and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FlowHrkqLeavesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FlowHrkqLeavesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is false, root only supplies layout parameters and the returned root view
    // is not added to it.
    return (FlowHrkqLeavesItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_flow_hrkq_leaves, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static FlowHrkqLeavesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (FlowHrkqLeavesItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_flow_hrkq_leaves, null, false, bindingComponent);
  }

  public static FlowHrkqLeavesItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FlowHrkqLeavesItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Casts whatever binding ViewDataBinding.bind produces for this layout id, so the view must
    // have been inflated from item_flow_hrkq_leaves.
    return (FlowHrkqLeavesItemBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_flow_hrkq_leaves);
  }
}
