/*
 * Binds a TabItem to a popup menu row with an icon and a label. setItem stores the item, sets
 * dirty bit 0x1 and requests a rebind, and invalidateAll sets the flags to 0x2. executeBindings
 * takes and clears the flags, reads the drawable id and title when the item is non-null, and
 * pushes both to the views. The icon goes through the component's ImageBinder, so the component is
 * checked at construction.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.TabItem;
import binding.adapters.ImageBinder;

@SuppressWarnings("ALL")
public class DeskPopupMenuBindingImpl extends AdapterDeskPopupMenuBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final RelativeLayout mboundView0;

  /**
   * The initial -1 makes hasPendingBindings true from creation; afterwards bit 0x1 marks a new
   * item and bit 0x2 a full refresh.
   */
  public long mDirtyFlags = -1;

  public DeskPopupMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The layout yields 3 bound views: index 0 is the root RelativeLayout, 1 is the icon and 2 is
    // the label.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public DeskPopupMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    // executeBindings uses mBindingComponent.getImageBinder(), so a missing component fails here rather than at
    // the first rebind.
    ensureBindingComponentIsNotNull(ImageBinder.class);
    this.icon.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.label.setTag(null);
    setRootTag(root);
    // Queues an initial bind, so the icon gets resource 0 and the label null text until an item
    // arrives.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Either bit triggers the same full update, so setting 0x2 alone covers any pending 0x1.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Id 15 matches the id setItem reports; any other id returns false so callers can try
      // another binding. A value that is not a TabItem fails the cast.
      if (15 == variableId) {
          setItem((TabItem) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable TabItem Item) {
    // The item is stored before the dirty bit is set, so the rebind it requests sees this item.
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so only setItem and invalidateAll cause a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The snapshot and the reset happen under one lock, so an item set during this pass marks
      // the flags again rather than being dropped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    // item
    TabItem item = mItem;
    // item.iconResId
    int itemIconResId = 0;
    // item.title
    java.lang.String itemTitle = null;

    if ((dirtyFlags & 0x3L) != 0) {
        // For a null item, itemIconResId stays 0 and itemTitle stays null, and both are still
        // applied below.
        if (item != null) {
          // read item.iconResId
          itemIconResId = item.getDrawableId();
          // read item.title
          itemTitle = item.getTitle();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The same two setters run for a new item and for a full refresh, because both flag bits
      // fall under mask 0x3.
      this.mBindingComponent.getImageBinder().setImageResourceIfPositive(this.icon, itemIconResId);
      TextViewBindingAdapter.setText(this.label, itemTitle);
    }
  }
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
    flag mapping end*/
}
