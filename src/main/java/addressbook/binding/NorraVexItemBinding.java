/*
 * Holds typed references to the three text views of the addressbook_adapter_public_phone_item
 * layout under a LinearLayout root. inflate always inflates detached, optionally adds the view to
 * the parent by hand, and passes it to bind. bind resolves each TextView by id and throws as soon
 * as one is absent.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdavo.m2.module.addressbook.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NorraVexItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  public NorraVexItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCategory,
      @NonNull TextView tvName, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.tvCategory = tvCategory;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NorraVexItemBinding bind(@NonNull View view) {
    int viewId;
    // Checked in the order tvCategory, tvName, tvNumber; the first one not found leaves its id in
    // viewId, and the NullPointerException message carries that resource name.
    missingView: {
      viewId = R.id.tvCategory;
      final TextView tvCategory = (TextView) ViewBindings.findChildViewById(view, viewId);
      if (tvCategory == null) {
        break missingView;
      }

      viewId = R.id.tvName;
      final TextView tvName = (TextView) ViewBindings.findChildViewById(view, viewId);
      if (tvName == null) {
        break missingView;
      }

      viewId = R.id.tvNumber;
      final TextView tvNumber = (TextView) ViewBindings.findChildViewById(view, viewId);
      if (tvNumber == null) {
        break missingView;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new NorraVexItemBinding((LinearLayout) view, tvCategory, tvName, tvNumber);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
  }

  @NonNull
  public static NorraVexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NorraVexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new view itself; when attachToParent is true,
    // parent must be non-null for addView.
    final View view = inflater.inflate(R.layout.addressbook_adapter_public_phone_item, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
