/*
 * Shows a ChoiceBean as a choice row. The title view is visible only for required items, the value
 * view gets the item title, and the icon shows the item's yes icon or no icon depending on
 * isChecked(). executeBindings snapshots and clears mDirtyFlags under the lock, then adds branch
 * bits to the local copy: 0x8 or 0x4 for the required state and 0x20 or 0x10 for the checked
 * state. Only the icon getter chosen by that bit is called. setItem raises 0x1, invalidateAll sets
 * 0x2, and the views are written when either bit is present.
 */
package app.form;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.widget.form.R;
import com.valdavo.m2.widget.form.bean.ChoiceBean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.adapters.ImageBinder;
import binding.BR;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class FormRowChoiceBindingImpl extends FormRowChoiceBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Maps the separator view, which has no binding expression, to slot 4 of the bindings array so
    // mapBindings finds it by id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.separator, 4);
  }

  // 0x1: item changed, 0x2: everything invalidated
  public long mDirtyFlags = -1L;

  @NonNull
  public final LinearLayout mboundView0;

  public FormRowChoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the four tagged views at 0 to 3 and the separator at 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public FormRowChoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (View) bindings[4]
        , (TextView) bindings[2]
        , (ImageView) bindings[3]
        );
    // The icon is set through the component's ImageBinder, so a null component is rejected before
    // any binding runs.
    this.ensureBindingComponentIsNotNull(ImageBinder.class);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.title.setTag(null);
    this.value.setTag(null);
    // The divider is left out of this list because it was found through sViewsWithIds rather than
    // a binding tag.
    this.icon.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int edFlags) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  public void setItem(@Nullable ChoiceBean Item) {
    // Stored before 0x1 is raised, so the next pass reads this item.
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.item == variableId) {
      // Only BR.item is accepted; any other id returns false and leaves the row unchanged.
      setItem((ChoiceBean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String itemValue = null;
    ChoiceBean item = mItem;
    // Holds the icon finally sent to the ImageBinder; it is 0 when the matching icon was not read.
    int intemIconYesIconNo = 0;
    boolean itemIsYes = false;
    boolean itemTitleVisible = false;
    int intemIconYes = 0;
    int titleVISIBLEINVISIBLE = 0;
    int intemIconNo = 0;

    if ((dirtyFlags & 0x3L) != 0) {
        if (item != null) {
          // read item.titleVisible
          itemTitleVisible = item.isRequired();
          // read item.value
          itemValue = item.getTitle();
          // read item.isYes
          itemIsYes = item.isChecked();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (itemTitleVisible) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        // 0x20 / 0x10 select which icon is read below
        if ((dirtyFlags & 0x3L) != 0) {
            if (itemIsYes) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }

        // View.VISIBLE is 0, so a required item shows the title; otherwise the title is INVISIBLE
        // and keeps its space.
        titleVISIBLEINVISIBLE = ((itemTitleVisible) ? (0) : (View.INVISIBLE));
    }
    // Worked case: after invalidateAll() the flags are 0x2. With titleVisible and isYes both true they become
    // 0x2 | 0x8 | 0x20 = 0x2A, so this reads iconYes and the 0x10 read is skipped.
    if ((dirtyFlags & 0x20L) != 0 && item != null) {
        // read item.iconYes
        intemIconYes = item.getIconYes();
    }
    // Worked case: setItem on an unchecked item leaves 0x1, the branches add 0x10, and only
    // getIconNo() runs; a null item also takes the 0x10 branch, but the null check skips the read
    // and the icon gets 0.
    if ((dirtyFlags & 0x10L) != 0 && item != null) {
        // read item.iconNo
        intemIconNo = item.getIconNo();
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // itemIsYes picks the icon that was read; the other one is still 0 here.
        intemIconYesIconNo = ((itemIsYes) ? (intemIconYes) : (intemIconNo));
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.title.setVisibility(titleVISIBLEINVISIBLE);
      TextViewBindingAdapter.setText(this.value, itemValue);
      mBindingComponent.getImageBinder().setImageResourceIfPositive(this.icon, intemIconYesIconNo);
    }
  }

  /**
   * Returns {@code true} if any bindings have been
   * changed since the last call to {@link #executeBindings()}.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
