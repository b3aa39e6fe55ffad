/*
 * Binds a CheckableTreeNode to a row with an image and a name. setPerson stores the node, sets
 * dirty bit 0x1 and requests a rebind, and invalidateAll sets the flags to 0x2. executeBindings
 * snapshots and clears the flags, reads the node's check icon resource and title, and applies them
 * to avatar and name. The image is set through the component's ImageBinder, so construction
 * requires a non-null component.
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

import app.tree.CheckableTreeNode;
import binding.adapters.ImageBinder;

@SuppressWarnings("ALL")
public class ImageTextItemBinding extends PeopleHeadItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final RelativeLayout mboundView0;

  /**
   * Starting at -1 keeps hasPendingBindings true until the first executeBindings clears the flags.
   */
  public long mDirtyFlags = -1;

  public ImageTextItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 views are collected: index 0 is the root RelativeLayout, 1 is the name TextView and 2 is
    // the avatar ImageView, matching the casts below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public ImageTextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    // executeBindings uses mBindingComponent.getImageBinder(), so a missing component fails here rather than at
    // the first rebind.
    ensureBindingComponentIsNotNull(ImageBinder.class);
    // The binding markers used by mapBindings to find these views are cleared once the references
    // are stored.
    this.avatar.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.name.setTag(null);
    setRootTag(root);
    // Schedules the first bind, which applies resource 0 and null text while no person is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x2 replaces any 0x1 bit; executeBindings treats both bits alike, so a full
        // refresh still covers the pending person.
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
    // Id 26 is the one setPerson announces; any other id returns false. A non-CheckableTreeNode
    // value throws at the cast.
    if (26 == variableId) {
      setPerson((CheckableTreeNode) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPerson(@Nullable CheckableTreeNode Person) {
    // The node is stored before the dirty bit is set, so the scheduled rebind reads this node.
    this.mPerson = Person;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so changes inside the node show only after setPerson or
    // invalidateAll is called again.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Reading and clearing the flags together means a setPerson during this pass leaves a new
      // bit for the next rebind.
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    // person
    CheckableTreeNode person = mPerson;
    // person.checkIconRes
    int personCheckIconRes = 0;
    // person.title
    java.lang.String personTitle = null;

    if ((dirtyFlags & 0x3L) != 0) {
        // A null person leaves the icon resource at 0 and the title at null.
        if (person != null) {
          // read person.checkIconRes
          personCheckIconRes = person.getCheckIconRes();
          // read person.title
          personTitle = person.getTitle();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The avatar view shows the node's check icon, so the row's image reflects the check state
      // and not a picture of the person.
      this.mBindingComponent.getImageBinder().setImageResourceIfPositive(this.avatar, personCheckIconRes);
      TextViewBindingAdapter.setText(this.name, personTitle);
    }
  }
  /* flag mapping
      flag 0 (0x1L): person
      flag 1 (0x2L): null
    flag mapping end*/
}
