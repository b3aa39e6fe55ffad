/*
 * Binding for the generated_button_item layout: it holds the layout's next button and root
 * RelativeLayout, plus a bindable AssignFooterSection.SelectState callback. Subclasses implement
 * setCallback, and getCallback returns the stored field. The static inflate methods create the
 * views and binding together from that layout, and bind attaches a binding to a view already
 * inflated from it. Overloads without a component use DataBindingUtil's default.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.flow.section.AssignFooterSection;
import com.hf.iOffice.R;

public abstract class GeneratedButtonItemBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final RelativeLayout layoutRoot;

  /**
   * Starts null, and getCallback returns whatever was last stored here.
   */
  @Bindable
  public AssignFooterSection.SelectState callback;

  public GeneratedButtonItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, RelativeLayout layoutRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.layoutRoot = layoutRoot;
  }

  public abstract void setCallback(@Nullable AssignFooterSection.SelectState callback);

  @Nullable
  public AssignFooterSection.SelectState getCallback() {
    return callback;
  }

  @NonNull
  public static GeneratedButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defers to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GeneratedButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater.inflate.
    return ViewDataBinding.<GeneratedButtonItemBinding>inflateInternal(inflater, R.layout.generated_button_item, root, attachToRoot, component);
  }

  @NonNull
  public static GeneratedButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GeneratedButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<GeneratedButtonItemBinding>inflateInternal(inflater, R.layout.generated_button_item, null, false, component);
  }

  public static GeneratedButtonItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GeneratedButtonItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from generated_button_item.
    return (GeneratedButtonItemBinding)bind(component, view, R.layout.generated_button_item);
  }
}
