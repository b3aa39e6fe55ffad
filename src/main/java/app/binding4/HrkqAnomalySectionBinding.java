/*
 * Declares the binding type for the section_hrkq_anomaly_item layout. It exposes ten views and a
 * bindable HrkqDetail. The constructor only stores view references that a concrete subclass has
 * already resolved from the inflated layout, and that subclass also implements setDetail. Each
 * factory resolves to inflateInternal or bind with this layout id, and uses the default component
 * when the caller passes none.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import com.valdavo.m2.network.models.flowAddUp.HrkqDetail;

public abstract class HrkqAnomalySectionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionImage;
  @NonNull
  public final TextView dateText;
  @NonNull
  public final View divider;
  @NonNull
  public final EditText remarkInput;
  @NonNull
  public final TextView remarkText;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final TextView timeText;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView typeText;
  @NonNull
  public final TextView reasonText;
  @Bindable
  public HrkqDetail mDetail;

  /**
   * The parameter order differs from the order of the field declarations. A subclass must pass
   * title, date, status, time, type, reason, divider, remark text, remark input and action image
   * in exactly that sequence, or views end up under the wrong names.
   */
  public HrkqAnomalySectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView dateText, TextView statusText, TextView timeText,
      TextView typeText, TextView reasonText, View divider, TextView remarkText,
      EditText remarkInput, ImageView actionImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.dateText = dateText;
    this.statusText = statusText;
    this.timeText = timeText;
    this.typeText = typeText;
    this.reasonText = reasonText;
    this.divider = divider;
    this.remarkText = remarkText;
    this.remarkInput = remarkInput;
    this.actionImage = actionImage;
  }

  /**
   * Implemented by the subclass. getDetail reads mDetail, which stays null until that
   * implementation stores a detail.
   */
  public abstract void setDetail(@Nullable HrkqDetail detail);

  @Nullable
  public HrkqDetail getDetail() {
    return mDetail;
  }

  @NonNull
  public static HrkqAnomalySectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HrkqAnomalySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component. The layout is inflated
    // against root and attached only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HrkqAnomalySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (HrkqAnomalySectionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_hrkq_anomaly_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static HrkqAnomalySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the caller must add the root view itself.
    return (HrkqAnomalySectionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_hrkq_anomaly_item, null, false, bindingComponent);
  }

  public static HrkqAnomalySectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HrkqAnomalySectionBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must come from section_hrkq_anomaly_item for this cast to hold.
    return (HrkqAnomalySectionBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.section_hrkq_anomaly_item);
  }
}
