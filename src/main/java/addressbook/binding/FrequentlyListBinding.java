/*
 * Binds the addressbook_frequently_list layout without data binding: a loading view, a progress
 * bar and a RecyclerView under a RelativeLayout root. inflate always inflates detached and then
 * calls bind. bind finds each child by id and builds the holder. getRoot returns the root so the
 * caller can place it in a hierarchy.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.addressbook.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FrequentlyListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LoadingView loadingView;

  public FrequentlyListBinding(@NonNull RelativeLayout rootView, @NonNull LoadingView loadingView,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrequentlyListBinding bind(@NonNull View view) {
    int viewId;
    // Lookups run in a fixed order, and the first missing child exits the block with viewId still
    // holding that child's id, so the exception names it. Example: if loadingView is present and
    // pbLoading is absent, the message names the pbLoading resource.
    missingView: {
      viewId = R.id.loadingView;
      final LoadingView loadingView = (LoadingView) ViewBindings.findChildViewById(view, viewId);
      if (loadingView == null) {
        break missingView;
      }

      viewId = R.id.pbLoading;
      final ProgressBar pbLoading = (ProgressBar) ViewBindings.findChildViewById(view, viewId);
      if (pbLoading == null) {
        break missingView;
      }

      viewId = R.id.recyclerView;
      final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, viewId);
      if (recyclerView == null) {
        break missingView;
      }

      // The root itself must be a RelativeLayout, or the cast throws.
      return new FrequentlyListBinding((RelativeLayout) view, loadingView, pbLoading, recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
  }

  @NonNull
  public static FrequentlyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrequentlyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the inflated view itself rather than the parent,
    // which bind needs. Attaching is done by hand afterwards, so parent must be non-null when
    // attachToParent is true.
    final View view = inflater.inflate(R.layout.addressbook_frequently_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
