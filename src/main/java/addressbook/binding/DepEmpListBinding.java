/*
 * Gives typed view-binding access to the department and employee list screen: a root LinearLayout,
 * two RecyclerViews and a LoadingView. inflate creates the layout and passes its root to bind.
 * bind finds each child by ID in order, and if any lookup fails it throws with the name of the
 * first missing ID.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.addressbook.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DepEmpListBinding implements ViewBinding {
  @NonNull
  public final RecyclerView depListRv;

  @NonNull
  public final RecyclerView depNameRv;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final LinearLayout rootLayout;

  public DepEmpListBinding(@NonNull LinearLayout rootLayout, @NonNull RecyclerView depListRv,
      @NonNull RecyclerView depNameRv, @NonNull LoadingView loadingView) {
    this.rootLayout = rootLayout;
    this.depListRv = depListRv;
    this.depNameRv = depNameRv;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DepEmpListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepEmpListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so bind gets the layout's own root. The view is added to
    // parent only afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.addressbook_layout_depemp_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepEmpListBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block, with id holding the failed lookup, skips the constructor call
    // and goes to the exception.
    missingId: {
      id = R.id.depListRv;
      RecyclerView depListRv = ViewBindings.findChildViewById(rootView, id);
      if (depListRv == null) {
        break missingId;
      }

      id = R.id.depNameRv;
      RecyclerView depNameRv = ViewBindings.findChildViewById(rootView, id);
      if (depNameRv == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // All three children were found. rootView must itself be a LinearLayout, or the cast throws.
      return new DepEmpListBinding((LinearLayout) rootView, depListRv, depNameRv, loadingView);
    }
    // Turns the numeric ID into its resource name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
