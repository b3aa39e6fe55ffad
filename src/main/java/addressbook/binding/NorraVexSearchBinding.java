package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.addressbook.R;

import e.i0_2;
import e.j0_2;

public final class NorraVexSearchBinding implements s1.b_2 {
  @i0_2
  public final FrameLayout root;

  @i0_2
  public final LoadingView loadingView;

  @i0_2
  public final RecyclerView rvSearch;

  public NorraVexSearchBinding(@i0_2 FrameLayout root, @i0_2 LoadingView loadingView,
      @i0_2 RecyclerView rvSearch) {
    this.root = root;
    this.loadingView = loadingView;
    this.rvSearch = rvSearch;
  }

  @Override
  @i0_2
  public FrameLayout getRoot() {
    return root;
  }

  @i0_2
  public static NorraVexSearchBinding inflate(@i0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @i0_2
  public static NorraVexSearchBinding inflate(@i0_2 LayoutInflater inflater,
      @j0_2 android.view.ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so root is this layout's own view. attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.addressbook_activity_public_phone_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @i0_2
  public static NorraVexSearchBinding bind(@i0_2 View rootView) {
    int id;
    // Both views are required. id holds the last id tried, so the exception names loadingView if
    // both are absent.
    missingId: {
      id = R.id.loadingView;
      LoadingView loadingView = (LoadingView) s1.c_2.a(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rvSearch;
      RecyclerView rvSearch = (RecyclerView) s1.c_2.a(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws.
      return new NorraVexSearchBinding((FrameLayout) rootView, loadingView, rvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
