/*
 * Writes an MtRoomItem's name into a single text view. setItem sets dirty bit 0x1 and
 * invalidateAll sets bit 0x2, each followed by a rebind request. executeBindings then swaps the
 * bits to zero under the lock and, when either was set, reads the name and sets it as the text,
 * clearing the text when the item is null.
 */
package app.binding.meeting;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdavo.m2.network.models.meeting.MtRoomItem;

import binding.BR;

public class AdapterMeetingRoomBindingImpl extends AdapterMeetingRoomBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView nameView;
  /**
   * Pending-change bits guarded by this object's lock; the initial -1 is overwritten with 0x2 by
   * the constructor's invalidateAll.
   */
  public long dirtyFlags = -1;

  public AdapterMeetingRoomBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two slots: the root layout and the tagged name view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  public AdapterMeetingRoomBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameView = (TextView) bindings[1];
    this.nameView.setTag(null);
    setRootTag(root);

    invalidateAll();

  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the bits in one locked step means a setItem arriving mid-bind leaves a
      // fresh bit and causes another pass, rather than being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // localize variables for thread safety
    // item != null
    boolean itemJavaLangObjectNull = false;
    // item.name
    String itemName = null;
    // item
    MtRoomItem item = this.item;

    if ((dirtyFlags & 0x3L) != 0) {
      itemJavaLangObjectNull = (item) != (null);
      if (itemJavaLangObjectNull) {




        itemName = item.getName();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.nameView, itemName);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      this.dirtyFlags = 0x2L;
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
    switch (localFieldId) {
    }
    // Nothing observable is registered, so field changes never mark this binding dirty.
    return false;
  }

  @Override
  public void setItem(@Nullable MtRoomItem item) {

    this.item = item;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other variable id returns false, so the caller can tell the value was not accepted.
    if (BR.item == variableId) {
      setItem((MtRoomItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
