/*
 * Binds the addressbook_activity_public_phone_search layout, a FrameLayout root holding a
 * LoadingView with id loadingView and a RecyclerView with id rvSearch. bind returns all three or
 * throws a NullPointerException naming whichever of the two children it found missing first.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.addressbook.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NorraVexSearchBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView rvSearch;

  public NorraVexSearchBinding(@NonNull FrameLayout root, @NonNull LoadingView loadingView,
      @NonNull RecyclerView rvSearch) {
    this.root = root;
    this.loadingView = loadingView;
    this.rvSearch = rvSearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static NorraVexSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the root afterwards when asked. A null parent combined
   * with attachToParent true fails at addView.
   */
  @NonNull
  public static NorraVexSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.addressbook_activity_public_phone_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NorraVexSearchBinding bind(@NonNull View rootView) {
    // loadingView is checked before rvSearch, so if both are missing the error names loadingView.
    int id;
    missingId: {
      id = R.id.loadingView;
      LoadingView loadingView = (LoadingView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rvSearch;
      RecyclerView rvSearch = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new NorraVexSearchBinding((FrameLayout) rootView, loadingView, rvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
