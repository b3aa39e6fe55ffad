package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valdavo.m2.module.addressbook.R;

import e.i0_2;
import e.j0_2;

public final class PersonalUploadBinding implements s1.b_2 {
  @i0_2
  public final LinearLayout root;

  @i0_2
  public final ListView listView;

  public PersonalUploadBinding(@i0_2 LinearLayout root, @i0_2 ListView listView) {
    this.root = root;
    this.listView = listView;
  }

  @Override
  @i0_2
  public LinearLayout getRoot() {
    return root;
  }

  @i0_2
  public static PersonalUploadBinding inflate(@i0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @i0_2
  public static PersonalUploadBinding inflate(@i0_2 LayoutInflater inflater,
      @j0_2 android.view.ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so root is this layout's own view. attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.addressbook_activity_personal_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @i0_2
  public static PersonalUploadBinding bind(@i0_2 View rootView) {
    int id = R.id.listView;
    ListView listView = (ListView) s1.c_2.a(rootView, id);
    if (listView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView must be a LinearLayout. listView is the only required child, and its absence throws
    // above with the id's resource name.
    return new PersonalUploadBinding((LinearLayout) rootView, listView);
  }
}
