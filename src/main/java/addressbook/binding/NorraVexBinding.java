package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.addressbook.R;

import e.i0_2;
import e.j0_2;

public final class NorraVexBinding implements s1.b_2 {
  @i0_2
  public final FrameLayout root;

  @i0_2
  public final LinearLayout layoutContent;

  @i0_2
  public final LinearLayout layoutFilter;

  @i0_2
  public final LoadingView loadingView;

  @i0_2
  public final RecyclerView rvList;

  @i0_2
  public final TextView tvFilter;

  public NorraVexBinding(@i0_2 FrameLayout root, @i0_2 LinearLayout layoutContent,
      @i0_2 LinearLayout layoutFilter, @i0_2 LoadingView loadingView,
      @i0_2 RecyclerView rvList, @i0_2 TextView tvFilter) {
    this.root = root;
    this.layoutContent = layoutContent;
    this.layoutFilter = layoutFilter;
    this.loadingView = loadingView;
    this.rvList = rvList;
    this.tvFilter = tvFilter;
  }

  @Override
  @i0_2
  public FrameLayout getRoot() {
    return root;
  }

  @i0_2
  public static NorraVexBinding inflate(@i0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @i0_2
  public static NorraVexBinding inflate(@i0_2 LayoutInflater inflater,
      @j0_2 android.view.ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is this layout's own root, then added by hand.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.addressbook_activity_public_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @i0_2
  public static NorraVexBinding bind(@i0_2 View rootView) {
    int id;
    // All five views are required. id always holds the last id looked up, so the exception names
    // the first one missing in this order.
    missingId: {
      id = R.id.layoutContent;
      LinearLayout layoutContent = (LinearLayout) s1.c_2.a(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutFilter;
      LinearLayout layoutFilter = (LinearLayout) s1.c_2.a(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = (LoadingView) s1.c_2.a(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = (RecyclerView) s1.c_2.a(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvFilter;
      TextView tvFilter = (TextView) s1.c_2.a(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws.
      return new NorraVexBinding((FrameLayout) rootView, layoutContent, layoutFilter, loadingView,
          rvList, tvFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
