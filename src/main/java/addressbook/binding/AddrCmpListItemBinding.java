/*
 * Holds typed references to the views of the addressbook_adapter_addr_cmp_list_item layout. The
 * inflate methods build the view tree from that layout and pass its root to bind. bind looks up
 * each required child by id and either returns a binding or throws a NullPointerException naming
 * the first id it could not find. All fields are final, so a binding stays tied to the one view
 * tree it was built from.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdavo.m2.module.addressbook.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AddrCmpListItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageButton btnDial;

  @NonNull
  public final ImageButton btnSms;

  @NonNull
  public final ImageView imgFolder;

  @NonNull
  public final ImageView imgSelected;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final TextView nameView;

  /**
   * Stores the given views without checking them. Existence and type checks happen only in bind,
   * so code that calls this constructor directly must pass views from the same tree.
   */
  public AddrCmpListItemBinding(@NonNull RelativeLayout root, @NonNull ImageButton btnDial,
      @NonNull ImageButton btnSms, @NonNull ImageView imgFolder, @NonNull ImageView imgSelected,
      @NonNull RelativeLayout itemLayout, @NonNull TextView nameView) {
    this.root = root;
    this.btnDial = btnDial;
    this.btnSms = btnSms;
    this.imgFolder = imgFolder;
    this.imgSelected = imgSelected;
    this.itemLayout = itemLayout;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AddrCmpListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attach set to false and added afterwards, so bind always receives
   * the layout's own root rather than the parent. The parent is still passed so its layout
   * parameters apply. If attachToParent is true, parent must not be null, because addView is
   * called on it directly.
   */
  @NonNull
  public static AddrCmpListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.addressbook_adapter_addr_cmp_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddrCmpListItemBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up. When a lookup fails and the break leaves the block,
    // the message below names exactly that view.
    int id;
    missingId: {
      id = R.id.btnDial;
      ImageButton btnDial = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnDial == null) {
        break missingId;
      }

      id = R.id.btnSMS;
      ImageButton btnSms = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnSms == null) {
        break missingId;
      }

      id = R.id.imgFolder;
      ImageView imgFolder = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imgFolder == null) {
        break missingId;
      }

      id = R.id.imgSelected;
      ImageView imgSelected = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      // itemLayout is the root itself, so itemLayout and root refer to the same RelativeLayout.
      // The cast throws ClassCastException if the layout's root is of another type.
      RelativeLayout itemLayout = (RelativeLayout) rootView;

      id = R.id.name;
      TextView nameView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      return new AddrCmpListItemBinding((RelativeLayout) rootView, btnDial, btnSms, imgFolder,
          imgSelected, itemLayout, nameView);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so a missing
    // btnSMS is reported by that name rather than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
