/*
 * Binds one drop-down choice. The label and icon views are handed up to AdapterWageDropdownBinding
 * from slots 1 and 2 of the bindings array. setItem, or setVariable with id 31, stores the Choice,
 * sets dirty bit 0x1 and schedules a rebind without notifying property observers. executeBindings
 * then sets the label text and shows the icon only while the choice is selected.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import model.Choice;

/**
 * One choice of the salary sheet's drop-down tabs (adapter_wage_dropdown): its label, and the icon while it is selected.
 */
public class AdapterWageDropdownBindingImpl extends AdapterWageDropdownBinding {

  public long mDirtyFlags = -1L;

  public AdapterWageDropdownBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots, with no included layouts and no views found by id alone.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  public AdapterWageDropdownBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[1]);
    this.icon.setTag(null);
    this.label.setTag(null);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 asks executeBindings for a full refresh.
      this.mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (31 == variableId) {
      setItem((Choice) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setItem(@Nullable Choice item) {
    this.mItem = item;
    synchronized(this) {
      this.mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    Choice item = this.mItem;
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.label, item != null ? item.getLabel() : null);
      // INVISIBLE keeps the icon's space in the row. A null item hides the icon and clears the
      // label.
      this.icon.setVisibility(item != null && item.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }
  }
}
