/*
 * Binds a FormIconItem to form_row_add in both directions. executeBindings pushes the item's icon
 * resource, required state, title and value into the views. The item title goes to the subtitle
 * view and the item value goes to the title view, while the hint is visible only for required
 * items. The other direction runs through mboundView4androidTextAttrChanged, which is attached as
 * a text watcher on the title view and copies typed text back into item.value. setItem raises 0x1,
 * invalidateAll sets 0x2, and each pass takes and clears the flags under the lock.
 */
package app.form;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.adapters.ImageBinder;
import binding.BR;
import form.item.FormIconItem;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class FormRowAddBindingImpl extends FormRowAddBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  // Writes the edited text back into item.value
  public androidx.databinding.InverseBindingListener mboundView4androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Reads the current text of the title view, the same view that executeBindings fills from
      // item.getValue().
      String callbackArg_0 = TextViewBindingAdapter.getTextString(FormRowAddBindingImpl.this.title);
      FormIconItem item = FormRowAddBindingImpl.this.mItem;
      // With no item set, the edit is dropped rather than stored.
      if (item != null) {
        item.setValue(callbackArg_0);
      }
    }
  };
  // 0x1: item changed, 0x2: everything invalidated
  public long mDirtyFlags = -1L;

  public FormRowAddBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Five views are mapped: the root at 0, the icon at 1, the subtitle at 2, the hint at 3 and
    // the title at 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public FormRowAddBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[3]
        , (RelativeLayout) bindings[0]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        );
    // executeBindings() sets the icon through the component's ImageBinder, so a null component is
    // rejected here.
    this.ensureBindingComponentIsNotNull(ImageBinder.class);
    this.icon.setTag(null);
    this.hint.setTag(null);
    this.root.setTag(null);
    this.subtitle.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    // This first full invalidation is also what attaches the title text watcher.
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
  public void setItem(@Nullable FormIconItem Item) {
    // Assigned before the flag is raised, so the scheduled pass binds this item.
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
      setItem((FormIconItem) variable);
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
    // Holds item.isRequired(), which decides whether the hint is visible.
    boolean recyclerEnabled = false;
    String bTitle = null;
    String bValue = null;
    FormIconItem item = mItem;
    // View.VISIBLE is 0, so this default means visible.
    int hintVISIBLEINVISIBLE = 0;
    int bIconRes = 0;

    if ((dirtyFlags & 0x3L) != 0) {
        if (item != null) {
          // read item.recyclerEnabled
          recyclerEnabled = item.isRequired();
          // read item.iconRes
          bIconRes = item.getIconRes();
          // read item.title
          bTitle = item.getTitle();
          // read item.value
          bValue = item.getValue();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (recyclerEnabled) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }

        // Worked case: a required item gives 0, so the hint is visible; otherwise the hint is
        // INVISIBLE and keeps its space in the layout.
        hintVISIBLEINVISIBLE = ((recyclerEnabled) ? (0) : (View.INVISIBLE));
    }
    if ((dirtyFlags & 0x3L) != 0) {
      mBindingComponent.getImageBinder().setImageResourceIfPositive(this.icon, bIconRes);
      this.hint.setVisibility(hintVISIBLEINVISIBLE);
      TextViewBindingAdapter.setText(this.subtitle, bTitle);
      // The adapter's setText skips the update when the text equals what is shown, so writing back
      // a value the user just typed leaves the field as is.
      TextViewBindingAdapter.setText(this.title, bValue);
    }
    // The watcher is attached only on a full invalidation (0x2), such as the first pass after the
    // constructor's invalidateAll(). It is not attached on each setItem.
    if ((dirtyFlags & 0x2L) != 0) {
      TextViewBindingAdapter.setTextWatcher(this.title, null, null, null, mboundView4androidTextAttrChanged);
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
