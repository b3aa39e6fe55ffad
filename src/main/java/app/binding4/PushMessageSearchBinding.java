/*
 * Declares typed references to the views of the activity_push_message_search layout, among them a
 * ClearEditText search input and a RecyclerView, together with the bindable PushMessageViewModel.
 * A subclass implements setViewModel and keeps the search input and the view model's keyword in
 * step. The static inflate and bind overloads resolve to that layout id and use the default
 * component unless one is given.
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

import com.google.android.material.appbar.AppBarLayout;
import com.hf.iOffice.R;
import com.valdavo.widgets.ClearEditText;
import app.message.viewmodel.PushMessageViewModel;

public abstract class PushMessageSearchBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button button;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ClearEditText searchInput;

  @Bindable
  public PushMessageViewModel viewModel;

  /**
   * The six views are assigned by position, so a subclass must pass them in this parameter order,
   * which differs from the field order.
   */
  public PushMessageSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, Button button, FrameLayout frame, RecyclerView list, Toolbar toolbar,
      ClearEditText searchInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.button = button;
    this.frame = frame;
    this.list = list;
    this.toolbar = toolbar;
    this.searchInput = searchInput;
  }

  public abstract void setViewModel(@Nullable PushMessageViewModel viewModel);

  @Nullable
  public PushMessageViewModel getViewModel() {
    // Reads the field only; no binding pass is started.
    return viewModel;
  }

  @NonNull
  public static PushMessageSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PushMessageSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PushMessageSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here or in the next one; with attachToRoot false the root supplies
    // layout parameters only.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_push_message_search, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PushMessageSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_push_message_search, null, false, component);
  }

  public static PushMessageSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PushMessageSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of that layout.
    return (PushMessageSearchBinding)ViewDataBinding.bind(component, view, R.layout.activity_push_message_search);
  }
}
