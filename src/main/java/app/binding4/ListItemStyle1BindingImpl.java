/*
 * Writes a NameValue's key into titleText and its value into valueText. Bit 0x1 of mDirtyFlags
 * marks a new item from setItem, and bit 0x2 a full refresh from invalidateAll. executeBindings
 * takes and clears both bits under the lock, then rewrites both texts when either is set. Fields
 * of NameValue are not observed, so an edited item shows only after setItem is called again.
 */
package app.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import model.NameValue;

/**
 * One row of the salary sheet (list_item_style1): the column's name and its value.
 */
public class ListItemStyle1BindingImpl extends ListItemStyle1Binding {

  public long mDirtyFlags = -1L;

  public ListItemStyle1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root at 0, then the two text views at 1 and 2, which the next constructor
    // casts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  public ListItemStyle1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
    this.titleText.setTag(null);
    this.valueText.setTag(null);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigned rather than ORed because 0x2 alone already redraws everything; the constructor's
      // call gives the first full bind.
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
    // Any other id returns false, telling the caller this layout has no such variable.
    if (27 == variableId) {
      setItem((NameValue) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setItem(@Nullable NameValue item) {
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
    NameValue item = this.mItem;
    // A null item writes null to both texts, clearing the row.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, item != null ? item.getKey() : null);
      TextViewBindingAdapter.setText(this.valueText, item != null ? item.getValue() : null);
    }
  }
}
