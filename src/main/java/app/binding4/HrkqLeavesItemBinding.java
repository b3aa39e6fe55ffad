/*
 * Ties the item_flow_hrkq_leaves_sp1 layout to a VocationModel held in mItem. The concrete
 * subclass writes mItem through setItem, and getItem reads it back. The static inflate overloads
 * create a new view tree for that layout, and the bind overloads attach to a view already inflated
 * from it. The overloads without a component supply DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated ones, which do the work through ViewDataBinding.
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

import hf.iOffice.module.flow.v3.activity.VocationModel;

/**
 * Base binding for item_flow_hrkq_leaves_sp1; it exposes no view fields, only the bound
 * VocationModel.
 */
public abstract class HrkqLeavesItemBinding extends ViewDataBinding {
  @Bindable
  public VocationModel mItem;

  /**
   * _localFieldCount is handed straight to ViewDataBinding as the number of fields the binding
   * observes.
   */
  public HrkqLeavesItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable VocationModel item);

  @Nullable
  public VocationModel getItem() {
    return mItem;
  }

  @NonNull
  public static HrkqLeavesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HrkqLeavesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HrkqLeavesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The returned object is the binding created for this layout id, cast to this type. Its root
    // view is added to root only when attachToRoot is true.
    return (HrkqLeavesItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_flow_hrkq_leaves_sp1, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HrkqLeavesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (HrkqLeavesItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_flow_hrkq_leaves_sp1, null, false, component);
  }

  public static HrkqLeavesItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HrkqLeavesItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from this layout, since ViewDataBinding.bind uses the
    // layout id to choose the binding.
    return (HrkqLeavesItemBinding)ViewDataBinding.bind(component, view, R.layout.item_flow_hrkq_leaves_sp1);
  }
}
