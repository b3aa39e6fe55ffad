/*
 * Declares the binding for the search result header, whose only bindable value is a Boolean
 * selected flag. A subclass implements setSelected to store mSelected and refresh the layout, and
 * getSelected reads the field back. The static inflate overloads build
 * R.layout.item_search_emp_head, and the bind overloads attach to an existing view; without an
 * explicit component, both use DataBindingUtil's default.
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

@SuppressWarnings("ALL")
public abstract class ItemSearchEmpHeadBinding extends ViewDataBinding {
  /**
   * Being a boxed Boolean, this can be null as well as true or false; a caller that unboxes the
   * result of getSelected must handle null.
   */
  @Bindable
  public Boolean mSelected;

  /**
   * The constructor passes no child views, so this binding exposes no view fields of its own.
   */
  public ItemSearchEmpHeadBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setSelected(@Nullable Boolean selected);

  @Nullable
  public Boolean getSelected() {
    return mSelected;
  }

  @NonNull
  public static ItemSearchEmpHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchEmpHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchEmpHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // The cast is needed because inflateInternal returns a generic type; the layout id decides
    // which binding class is created.
    return (ItemSearchEmpHeadBinding)ViewDataBinding.<ItemSearchEmpHeadBinding>inflateInternal(inflater, R.layout.item_search_emp_head, parent, attachToParent, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ItemSearchEmpHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and attachToParent false, so the header root is returned detached.
    return (ItemSearchEmpHeadBinding)ViewDataBinding.<ItemSearchEmpHeadBinding>inflateInternal(inflater, R.layout.item_search_emp_head, null, false, bindingComponent);
  }

  public static ItemSearchEmpHeadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchEmpHeadBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must have been inflated from item_search_emp_head, or the cast fails.
    return (ItemSearchEmpHeadBinding)bind(bindingComponent, view, R.layout.item_search_emp_head);
  }
}
