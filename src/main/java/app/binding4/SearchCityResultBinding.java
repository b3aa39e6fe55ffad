/*
 * Declares the binding type for the activity_search_city_result layout. It holds a RecyclerView
 * and a bindable LoadingView.ControlStatus. The constructor stores the RecyclerView that a
 * concrete subclass resolved, and that subclass implements setStatus. The factories route through
 * ViewDataBinding.inflateInternal or bind with the same layout id, substituting the default
 * component when the caller passes none.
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
import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.widget.LoadingView;

public abstract class SearchCityResultBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;
  @Bindable
  public LoadingView.ControlStatus mStatus;

  /**
   * Only the RecyclerView is exposed as a field. Any other views in the layout are reached only
   * through the root.
   */
  public SearchCityResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * Implemented by the subclass. getStatus returns null until it stores a status.
   */
  public abstract void setStatus(@Nullable LoadingView.ControlStatus status);

  @Nullable
  public LoadingView.ControlStatus getStatus() {
    return mStatus;
  }

  @NonNull
  public static SearchCityResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchCityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchCityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true, the inflated layout is added to root. Otherwise root only
    // supplies layout parameters.
    return (SearchCityResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_search_city_result, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static SearchCityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (SearchCityResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_search_city_result, null, false, bindingComponent);
  }

  public static SearchCityResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchCityResultBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from activity_search_city_result.
    return (SearchCityResultBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_search_city_result);
  }
}
