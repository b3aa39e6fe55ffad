/*
 * Binds the flow search screen's layout to Java fields. It holds the app bar, action button,
 * container, result list, toolbar and clearable search input, plus a bindable view model. Every
 * static inflate and bind method reaches a library call keyed on the activity_flow_search layout
 * id, and a concrete subclass must supply setViewModel. Callers inflate or bind first and then set
 * the view model, which stays null until that call.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cityselect.FlowSearchViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.hf.iOffice.R;
import com.valdavo.widgets.ClearEditText;

public abstract class ActivityFlowSearchBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final AppBarLayout appBar;

  @androidx.annotation.NonNull
  public final Button actionButton;

  @androidx.annotation.NonNull
  public final FrameLayout container;

  @androidx.annotation.NonNull
  public final RecyclerView resultList;

  @androidx.annotation.NonNull
  public final Toolbar toolbar;

  @androidx.annotation.NonNull
  public final ClearEditText searchInput;

  /**
   * Holds the last value given to setViewModel; it is null until a view model is set, and
   * getViewModel reads it back unchanged.
   */
  @androidx.databinding.Bindable
  public FlowSearchViewModel viewModel;

  /**
   * Receives views the subclass has already located; the local field count tells the base class
   * how many observable fields it may register listeners for.
   */
  public ActivityFlowSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, Button actionButton, FrameLayout container, RecyclerView resultList,
      Toolbar toolbar, ClearEditText searchInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.actionButton = actionButton;
    this.container = container;
    this.resultList = resultList;
    this.toolbar = toolbar;
    this.searchInput = searchInput;
  }

  /**
   * The base class gives no body here; it only keeps the field that getViewModel reads.
   */
  public abstract void setViewModel(@androidx.annotation.Nullable FlowSearchViewModel viewModel);

  @androidx.annotation.Nullable
  public FlowSearchViewModel getViewModel() {
    return viewModel;
  }

  @androidx.annotation.NonNull
  public static ActivityFlowSearchBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component from DataBindingUtil through to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  public static ActivityFlowSearchBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the two-argument overload.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  @Deprecated
  public static ActivityFlowSearchBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
    // Casts the binding the library builds for activity_flow_search; root and attachToRoot behave
    // as in LayoutInflater.inflate.
    return (ActivityFlowSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_flow_search, root, attachToRoot, component);
  }

  @androidx.annotation.NonNull
  @Deprecated
  public static ActivityFlowSearchBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    return (ActivityFlowSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_flow_search, null, false, component);
  }

  public static ActivityFlowSearchBinding bind(@androidx.annotation.NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFlowSearchBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
    return (ActivityFlowSearchBinding)ViewDataBinding.bind(component, view, R.layout.activity_flow_search);
  }
}
