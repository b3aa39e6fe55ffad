package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdavo.m2.module.addressbook.R;

import e.i0_2;
import e.j0_2;

public final class AddrCmpListItemBinding implements s1.b_2 {
  @i0_2
  public final RelativeLayout root;

  @i0_2
  public final ImageButton btnDial;

  @i0_2
  public final ImageButton btnSms;

  @i0_2
  public final ImageView imgFolder;

  @i0_2
  public final ImageView imgSelected;

  @i0_2
  public final RelativeLayout itemLayout;

  @i0_2
  public final TextView nameView;

  public AddrCmpListItemBinding(@i0_2 RelativeLayout root, @i0_2 ImageButton btnDial,
      @i0_2 ImageButton btnSms, @i0_2 ImageView imgFolder, @i0_2 ImageView imgSelected,
      @i0_2 RelativeLayout itemLayout, @i0_2 TextView nameView) {
    this.root = root;
    this.btnDial = btnDial;
    this.btnSms = btnSms;
    this.imgFolder = imgFolder;
    this.imgSelected = imgSelected;
    this.itemLayout = itemLayout;
    this.nameView = nameView;
  }

  @Override
  @i0_2
  public RelativeLayout getRoot() {
    return root;
  }

  @i0_2
  public static AddrCmpListItemBinding inflate(@i0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @i0_2
  public static AddrCmpListItemBinding inflate(@i0_2 LayoutInflater inflater,
      @j0_2 android.view.ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so root is this layout's own view. attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.addressbook_adapter_addr_cmp_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @i0_2
  public static AddrCmpListItemBinding bind(@i0_2 View rootView) {
    int id;
    // id holds the last id looked up, so the exception names the first missing view in this order.
    missingId: {
      id = R.id.btnDial;
      ImageButton btnDial = (ImageButton) s1.c_2.a(rootView, id);
      if (btnDial == null) {
        break missingId;
      }

      // The id is btnSMS while the field is btnSms.
      id = R.id.btnSMS;
      ImageButton btnSms = (ImageButton) s1.c_2.a(rootView, id);
      if (btnSms == null) {
        break missingId;
      }

      id = R.id.imgFolder;
      ImageView imgFolder = (ImageView) s1.c_2.a(rootView, id);
      if (imgFolder == null) {
        break missingId;
      }

      id = R.id.imgSelected;
      ImageView imgSelected = (ImageView) s1.c_2.a(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      // itemLayout is the root itself and is not looked up, so it can never be missing and id is
      // not updated for it. itemLayout and root are the same view.
      RelativeLayout itemLayout = (RelativeLayout) rootView;

      // The name text is found by R.id.name.
      id = R.id.name;
      TextView nameView = (TextView) s1.c_2.a(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      return new AddrCmpListItemBinding((RelativeLayout) rootView, btnDial, btnSms, imgFolder,
          imgSelected, itemLayout, nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
