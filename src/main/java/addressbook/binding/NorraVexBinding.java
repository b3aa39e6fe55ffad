/*
 * Binds the addressbook_activity_public_phone layout, whose root is a FrameLayout. bind requires
 * five children: layoutContent, layoutFilter, loadingView, rvList and tvFilter. It looks them up
 * in that order and stops at the first missing one with a NullPointerException naming its id. The
 * inflate methods always route through bind, so every binding they return has all six fields set.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.addressbook.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NorraVexBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutFilter;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvFilter;

  /**
   * Assigns the views without checking them. Only bind verifies that they exist and have the
   * expected types.
   */
  public NorraVexBinding(@NonNull FrameLayout root, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutFilter, @NonNull LoadingView loadingView,
      @NonNull RecyclerView rvList, @NonNull TextView tvFilter) {
    this.root = root;
    this.layoutContent = layoutContent;
    this.layoutFilter = layoutFilter;
    this.loadingView = loadingView;
    this.rvList = rvList;
    this.tvFilter = tvFilter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static NorraVexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters but is attached to only after inflation. attachToParent true
   * therefore needs a non-null parent.
   */
  @NonNull
  public static NorraVexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.addressbook_activity_public_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NorraVexBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it still names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.layoutContent;
      LinearLayout layoutContent = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutFilter;
      LinearLayout layoutFilter = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // findChildViewById returns a plain View. The cast to the custom LoadingView throws
      // ClassCastException if the layout declares a different type under this id.
      LoadingView loadingView = (LoadingView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvFilter;
      TextView tvFilter = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout for this cast to succeed.
      return new NorraVexBinding((FrameLayout) rootView, layoutContent, layoutFilter, loadingView,
          rvList, tvFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
