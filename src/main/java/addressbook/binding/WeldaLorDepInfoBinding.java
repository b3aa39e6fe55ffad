package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.addressbook.R;

import e.i0_2;
import e.j0_2;

public final class WeldaLorDepInfoBinding implements s1.b_2 {
  @i0_2
  public final RelativeLayout root;

  @i0_2
  public final LoadingView loadingView;

  @i0_2
  public final RecyclerView recyclerView;

  public WeldaLorDepInfoBinding(@i0_2 RelativeLayout root, @i0_2 LoadingView loadingView,
      @i0_2 RecyclerView recyclerView) {
    this.root = root;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
  }

  @Override
  @i0_2
  public RelativeLayout getRoot() {
    return root;
  }

  @i0_2
  public static WeldaLorDepInfoBinding inflate(@i0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @i0_2
  public static WeldaLorDepInfoBinding inflate(@i0_2 LayoutInflater inflater,
      @j0_2 android.view.ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is this layout's own root; it is then added
    // by hand. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.addressbook_activity_comm_book_dep_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @i0_2
  public static WeldaLorDepInfoBinding bind(@i0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.loadingView;
      LoadingView loadingView = (LoadingView) s1.c_2.a(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The id here is lowercase recyclerview, unlike the field name. Keep it in step with the
      // layout.
      id = R.id.recyclerview;
      RecyclerView recyclerView = (RecyclerView) s1.c_2.a(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws.
      return new WeldaLorDepInfoBinding((RelativeLayout) rootView, loadingView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
