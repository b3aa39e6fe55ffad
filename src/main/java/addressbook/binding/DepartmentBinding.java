/*
 * Binds the addressbook_activity_department layout. inflate builds the tree, and bind checks the
 * children btn_chooseDep, image_arrow, recyclerView, rv_button and swipeRefreshLayout in that
 * order. The first one that cannot be found stops the checks and raises a NullPointerException
 * naming its id, so no partly filled binding is ever returned.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valdavo.m2.module.addressbook.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DepartmentBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView arrowView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rvButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Stores the views as given. The lookups and casts that guarantee non-null, correctly typed
   * views are done only in bind.
   */
  public DepartmentBinding(@NonNull RelativeLayout root, @NonNull Button button,
      @NonNull ImageView arrowView, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rvButton, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.root = root;
    this.button = button;
    this.arrowView = arrowView;
    this.recyclerView = recyclerView;
    this.rvButton = rvButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DepartmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating without attaching and then calling addView means bind always gets the layout root. A
   * null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static DepartmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.addressbook_activity_department, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepartmentBinding bind(@NonNull View rootView) {
    // The checks run in declaration order and id keeps the last one tried. If both image_arrow and
    // recyclerView are missing, only image_arrow is reported.
    int id;
    missingId: {
      id = R.id.btn_chooseDep;
      Button button = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView arrowView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (arrowView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_button;
      // The view with id rv_button must be a RelativeLayout container, because the lookup result
      // is cast to that type and a mismatch throws ClassCastException.
      RelativeLayout rvButton = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvButton == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root view is cast to RelativeLayout, so the layout's top-level element must be one.
      return new DepartmentBinding((RelativeLayout) rootView, button, arrowView, recyclerView,
          rvButton, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
