/*
 * Binding with no variables and no expressions. executeBindings only clears the dirty flag, so a
 * pass just turns hasPendingBindings false.
 */
package app.binding4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The submit row of the add-up forms (section_flow_add_up_submit): no expressions; the button is reached by id.
 */
public class SectionFlowAddUpSubmitBindingImpl extends ViewDataBinding {

  /**
   * -1 makes hasPendingBindings report true before the first pass; invalidateAll then narrows it
   * to 1.
   */
  public long dirtyFlags = -1;

  public SectionFlowAddUpSubmitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // The slot array is dropped because this class keeps no view fields; its one slot holds the
    // root.
    mapBindings(bindingComponent, root, 1, null, null);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // False for every id, as the layout declares no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
}
