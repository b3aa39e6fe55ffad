/*
 * Binds the addressbook_activity_personal_upload layout: a LinearLayout root that must contain a
 * ListView with id listView. bind returns both views or throws a NullPointerException naming that
 * id.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valdavo.m2.module.addressbook.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PersonalUploadBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ListView listView;

  public PersonalUploadBinding(@NonNull LinearLayout root, @NonNull ListView listView) {
    this.root = root;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PersonalUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent only after inflation and only when attachToParent is true, which
   * then requires a non-null parent.
   */
  @NonNull
  public static PersonalUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.addressbook_activity_personal_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalUploadBinding bind(@NonNull View rootView) {
    // With one required child, no labeled block is needed. The single id is looked up and reported
    // directly if absent.
    int id = R.id.listView;
    ListView listView = (ListView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (listView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The layout's root must be a LinearLayout for this cast to succeed.
    return new PersonalUploadBinding((LinearLayout) rootView, listView);
  }
}
