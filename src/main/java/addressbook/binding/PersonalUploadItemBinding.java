/*
 * Holds typed views for the addressbook_adapter_personal_upload row: phone and name texts and a
 * selection icon under a RelativeLayout root. inflate inflates detached, optionally adds the view
 * to the parent, then calls bind. bind resolves the children by id and throws if one is absent.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdavo.m2.module.addressbook.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PersonalUploadItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Resolved from the id comIphone, which differs from the field name.
   */
  @NonNull
  public final TextView tvIphone;

  /**
   * Resolved from the id comName.
   */
  @NonNull
  public final TextView tvName;

  /**
   * Resolved from the id imgComSelected.
   */
  @NonNull
  public final ImageView ivSelected;

  /**
   * The same object as rootView, because bind passes the root view for both parameters.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  public PersonalUploadItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvIphone,
      @NonNull TextView tvName, @NonNull ImageView ivSelected, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.tvIphone = tvIphone;
    this.tvName = tvName;
    this.ivSelected = ivSelected;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalUploadItemBinding bind(@NonNull View view) {
    int viewId;
    missingView: {
      // Lookups run comIphone, comName, imgComSelected; the first missing one exits the block, and
      // its id, still in viewId, names the resource in the exception message.
      viewId = R.id.comIphone;
      final TextView tvIphone = (TextView) ViewBindings.findChildViewById(view, viewId);
      if (tvIphone == null) {
        break missingView;
      }

      viewId = R.id.comName;
      final TextView tvName = (TextView) ViewBindings.findChildViewById(view, viewId);
      if (tvName == null) {
        break missingView;
      }

      viewId = R.id.imgComSelected;
      final ImageView ivSelected = (ImageView) ViewBindings.findChildViewById(view, viewId);
      if (ivSelected == null) {
        break missingView;
      }

      final RelativeLayout rootLayout = (RelativeLayout) view;
      return new PersonalUploadItemBinding((RelativeLayout) view, tvIphone, tvName, ivSelected,
          rootLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
  }

  @NonNull
  public static PersonalUploadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalUploadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind receives the new row itself; parent must be non-null when
    // attachToParent is true.
    final View view = inflater.inflate(R.layout.addressbook_adapter_personal_upload, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
