package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valdavo.m2.module.addressbook.R;

import e.i0_2;
import e.j0_2;

public final class DepartmentBinding implements s1.b_2 {
  @i0_2
  public final RelativeLayout root;

  @i0_2
  public final Button button;

  @i0_2
  public final ImageView arrowView;

  @i0_2
  public final RecyclerView recyclerView;

  @i0_2
  public final RelativeLayout rvButton;

  @i0_2
  public final SwipeRefreshLayout swipeRefreshLayout;

  public DepartmentBinding(@i0_2 RelativeLayout root, @i0_2 Button button,
      @i0_2 ImageView arrowView, @i0_2 RecyclerView recyclerView,
      @i0_2 RelativeLayout rvButton, @i0_2 SwipeRefreshLayout swipeRefreshLayout) {
    this.root = root;
    this.button = button;
    this.arrowView = arrowView;
    this.recyclerView = recyclerView;
    this.rvButton = rvButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @i0_2
  public RelativeLayout getRoot() {
    return root;
  }

  @i0_2
  public static DepartmentBinding inflate(@i0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @i0_2
  public static DepartmentBinding inflate(@i0_2 LayoutInflater inflater,
      @j0_2 android.view.ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is this layout's own root, then added by
    // hand. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.addressbook_activity_department, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @i0_2
  public static DepartmentBinding bind(@i0_2 View rootView) {
    int id;
    // Each lookup stores its id before the null test. A break therefore leaves id at the first
    // missing view, and the exception names that view. When several views are absent, the order
    // below decides which one is reported.
    missingId: {
      // The ids differ from the field names: btn_chooseDep feeds button and image_arrow feeds
      // arrowView.
      id = R.id.btn_chooseDep;
      Button button = (Button) s1.c_2.a(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView arrowView = (ImageView) s1.c_2.a(rootView, id);
      if (arrowView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) s1.c_2.a(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_button;
      RelativeLayout rvButton = (RelativeLayout) s1.c_2.a(rootView, id);
      if (rvButton == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) s1.c_2.a(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws.
      return new DepartmentBinding((RelativeLayout) rootView, button, arrowView, recyclerView,
          rvButton, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
