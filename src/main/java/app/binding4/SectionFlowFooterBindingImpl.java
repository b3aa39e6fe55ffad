/*
 * Concrete subclass of SectionFlowStepFooterBinding that stores a FooterBean but writes nothing
 * into the views. The RelativeLayout and TextView are found by id and the root LinearLayout by its
 * tag. executeBindings only clears dirtyFlags, so hasPendingBindings turns false after the first
 * pass.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import form.item.FooterBean;

public class SectionFlowFooterBindingImpl extends SectionFlowStepFooterBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // itemView fills slot 1 and noData slot 2; slot 0, the root LinearLayout, is found by its
    // binding tag.
    sViewsWithIds.put(R.id.itemView, 1);
    sViewsWithIds.put(R.id.noData, 2);
  }

  @NonNull
  public final LinearLayout container2;

  /**
   * Any value other than 0 makes hasPendingBindings true; executeBindings is the only place it
   * returns to 0.
   */
  public long dirtyFlags = -1;

  public SectionFlowFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public SectionFlowFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[1]
        , (TextView) bindings[2]
    );
    this.container2 = (LinearLayout) bindings[0];
    this.container2.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }


  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    switch (variableId) {
      case 24 :
        setStep((FooterBean) variable);
        return true;
      default :
        break;
    }
    return false;
  }

  @Override
  public void setStep(@Nullable FooterBean step) {
    // Only stores the value: no dirty bit is set, no property change is announced and no rebind is
    // requested.
    this.step = step;
  }

  @Override
  public void executeBindings() {
    // nothing in this layout is bound to the step, so only the flags are cleared
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
