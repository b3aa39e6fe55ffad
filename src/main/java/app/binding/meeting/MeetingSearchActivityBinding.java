/*
 * Declares the binding for the activity_meeting_search screen: it keeps final references to the
 * app bar, toolbar, search field, search button, border frame and result list, plus a bindable
 * MeetingSearchViewModel. The views are handed in by a subclass constructor after the layout is
 * mapped, so they stay fixed for the binding's life. The static inflate, inflate2 and bind only
 * add DataBindingUtil's default component and forward to inflate4, inflate3 and bind2, which pass
 * R.layout.activity_meeting_search to ViewDataBinding. setViewModel is abstract because the
 * subclass must also mark the binding dirty and rebind.
 */
package app.binding.meeting;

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
import com.valdavo.m2.module.mt.R;
import com.valdavo.widgets.ClearEditText;

import app.meeting2.MeetingSearchViewModel;

public abstract class MeetingSearchActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button searchButton;

  @NonNull
  public final FrameLayout loBorderLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ClearEditText searchEditText;

  /**
   * Read by the subclass when binding; assigning the field directly skips the dirty marking that
   * setViewModel performs.
   */
  @Bindable
  public MeetingSearchViewModel viewModel;

  /**
   * The six views arrive already cast from the mapped bindings array, in the order the subclass
   * constructor lists them.
   */
  public MeetingSearchActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, Button searchButton, FrameLayout loBorderLayout,
      RecyclerView recyclerView, Toolbar toolbar, ClearEditText searchEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.searchButton = searchButton;
    this.loBorderLayout = loBorderLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.searchEditText = searchEditText;
  }

  @Nullable
  public MeetingSearchViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable MeetingSearchViewModel viewModel);

  @NonNull
  public static MeetingSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate4(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MeetingSearchActivityBinding inflate2(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate3(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeetingSearchActivityBinding inflate3(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_meeting_search, root, attachToRoot, bindingComponent)
    ;
  }

  @Deprecated
  @NonNull
  public static MeetingSearchActivityBinding inflate4(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflated with no parent and not attached; placing the root is up to the caller.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_meeting_search, null, false, bindingComponent);
  }

  public static MeetingSearchActivityBinding bind(@NonNull View view) {
    return bind2(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeetingSearchActivityBinding bind2(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only for a view inflated from activity_meeting_search.
    return (MeetingSearchActivityBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_meeting_search);
  }
}
