/*
 * Shows a FilterItem as a popup-menu row: its drawable id goes to the icon through the component's
 * ImageBinder, and its title goes to the label. setMenu stores the item, raises bit 0x1 and
 * requests a rebind, and invalidateAll sets 0x2. executeBindings takes and clears the flags under
 * the lock and rebinds both views when either bit is present. Because executeBindings calls
 * mBindingComponent.getImageBinder(), the constructor checks up front that a binding component was
 * given.
 */
package app.binding.meeting;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.mt.view.FilterItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.adapters.ImageBinder;
import binding.BR;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class MtPopupMenuBindingImpl extends MtPopupMenuBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final RelativeLayout mboundView0;

  // 0x1: menu changed, 0x2: everything invalidated
  public long mDirtyFlags = -1L;

  public MtPopupMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Three views are mapped: the RelativeLayout root at index 0, the icon at 1 and the label at
    // 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public MtPopupMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        );
    // Checked before any binding runs, so a missing component fails at construction rather than
    // inside executeBindings().
    this.ensureBindingComponentIsNotNull(ImageBinder.class);
    this.icon.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.label.setTag(null);
    setRootTag(root);
    // Makes the first executeBindings() fill both views even if setMenu is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only 0x2, which the 0x3 mask in executeBindings() treats the same as a menu change.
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
  public void setMenu(@Nullable FilterItem Menu) {
    // Stored before 0x1 is raised, so the pass that follows reads the new menu.
    this.mMenu = Menu;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.menu);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.menu == variableId) {
      // A value that is not a FilterItem throws at this cast; null passes through and binds a null
      // title and icon id 0 on the next pass.
      setMenu((FilterItem) variable);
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
    String title = null;
    FilterItem menu = mMenu;
    // Stays 0 when menu is null, and that 0 still reaches setImageResourceIfPositive.
    int drawableId = 0;

    // Worked case: invalidateAll leaves 0x2, and 0x2 & 0x3 = 0x2, so with a non-null menu both
    // getters are read.
    if ((dirtyFlags & 0x3L) != 0) {
        if (menu != null) {
          // read menu.drawableId
          drawableId = menu.getDrawableId();
          // read menu.title
          title = menu.getTitle();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      mBindingComponent.getImageBinder().setImageResourceIfPositive(this.icon, drawableId);
      TextViewBindingAdapter.setText(this.label, title);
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
