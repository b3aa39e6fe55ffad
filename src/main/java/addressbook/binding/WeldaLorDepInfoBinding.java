/*
 * Binds the addressbook_activity_comm_book_dep_info layout: a RelativeLayout root with a
 * LoadingView and a RecyclerView. bind looks up loadingView and then recyclerview. It returns a
 * binding holding both plus the root, or throws a NullPointerException naming the first id not
 * found.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.addressbook.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WeldaLorDepInfoBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  public WeldaLorDepInfoBinding(@NonNull RelativeLayout root, @NonNull LoadingView loadingView,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WeldaLorDepInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so bind receives the layout root. Passing attachToParent true with
   * a null parent fails at addView.
   */
  @NonNull
  public static WeldaLorDepInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.addressbook_activity_comm_book_dep_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeldaLorDepInfoBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so the failure message names the view whose lookup returned
    // null.
    int id;
    missingId: {
      id = R.id.loadingView;
      LoadingView loadingView = (LoadingView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The id is recyclerview in lower case. A child whose id is recyclerView would not match
      // here.
      id = R.id.recyclerview;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the layout's top-level element must be one.
      return new WeldaLorDepInfoBinding((RelativeLayout) rootView, loadingView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
