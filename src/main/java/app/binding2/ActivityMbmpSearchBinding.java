/*
 * Abstract binding for the search screen layout. It holds the app bar, toolbar, search button,
 * border frame, result list and clearable search field, plus an MbmpListViewModel. The constructor
 * stores view references that the subclass resolved. setViewModel is left to the subclass, which
 * ties the search field's text to the model. Every static factory resolves to
 * R.layout.activity_mbmp_search, and passes the default component when none is given.
 */
package app.binding2;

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

import com.google.android.material.appbar.AppBarLayout;
import com.valdavo.m2.module.mbmp.R;
import com.valdavo.widgets.ClearEditText;

import app.mbmp.viewmodel.MbmpListViewModel;

public abstract class ActivityMbmpSearchBinding extends ViewDataBinding {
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
   * Set it through setViewModel rather than by assignment, so the subclass can mark it dirty and
   * rebind.
   */
  @Bindable
  public MbmpListViewModel viewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots the subclass may register.
   */
  public ActivityMbmpSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, Button btnSearch, FrameLayout loBorder, RecyclerView recyclerView,
      Toolbar toolbar, ClearEditText etSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.btnSearch = btnSearch;
    this.loBorder = loBorder;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.etSearch = etSearch;
  }

  public abstract void setViewModel(@Nullable MbmpListViewModel viewModel);

  @Nullable
  public MbmpListViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ActivityMbmpSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are passed unchanged to inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMbmpSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMbmpSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_mbmp_search, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMbmpSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_mbmp_search, null, false, component);
  }

  /**
   * Wraps an already inflated view from this layout, using the default component.
   */
  public static ActivityMbmpSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMbmpSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMbmpSearchBinding)bind(component, view, R.layout.activity_mbmp_search);
  }
}
