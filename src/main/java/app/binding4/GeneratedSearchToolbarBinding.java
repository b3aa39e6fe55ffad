/*
 * Binding for the activity_flow_add_list_search layout: it holds the app bar, search button,
 * loBorder frame, RecyclerView, toolbar and ClearEditText search field, plus a bindable
 * FlowAddViewModel. Subclasses implement setViewModel, and getViewModel returns the stored field.
 * Each inflate and bind method uses the activity_flow_add_list_search layout id, so the binding
 * pairs only with that layout. The forms without a component pass DataBindingUtil's default.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cityselect.FlowAddViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.hf.iOffice.R;
import com.valdavo.widgets.ClearEditText;

public abstract class GeneratedSearchToolbarBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final FrameLayout loBorder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ClearEditText etSearch;

  /**
   * Starts null, and getViewModel returns whatever was last stored.
   */
  @Bindable
  public FlowAddViewModel viewModel;

  public GeneratedSearchToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, Button btnSearch, FrameLayout loBorder, RecyclerView recyclerView,
      Toolbar toolbar, ClearEditText etSearch) {
    // Each view argument is stored as given into its final field, and none is looked up here.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.btnSearch = btnSearch;
    this.loBorder = loBorder;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.etSearch = etSearch;
  }

  public abstract void setViewModel(@Nullable FlowAddViewModel viewModel);

  @Nullable
  public FlowAddViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static GeneratedSearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GeneratedSearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot act as in LayoutInflater.inflate, so true adds the layout to root.
    return ViewDataBinding.<GeneratedSearchToolbarBinding>inflateInternal(inflater, R.layout.activity_flow_add_list_search, root, attachToRoot, component);
  }

  @NonNull
  public static GeneratedSearchToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GeneratedSearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and no attaching, so the returned root is not attached to any parent.
    return ViewDataBinding.<GeneratedSearchToolbarBinding>inflateInternal(inflater, R.layout.activity_flow_add_list_search, null, false, component);
  }

  public static GeneratedSearchToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GeneratedSearchToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view built from activity_flow_add_list_search.
    return (GeneratedSearchToolbarBinding)bind(component, view, R.layout.activity_flow_add_list_search);
  }
}
