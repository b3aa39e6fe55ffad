/*
 * Fills an address book top row from an AddressBookGroup. The group's name goes to a text view,
 * and its top icon resource goes to an image view through the binding component's image binder.
 * setItem and invalidateAll set dirty bits and request a rebind. executeBindings reads and clears
 * the bits under the lock before updating the views. Bit 0x1 marks a new item and bit 0x2 a full
 * refresh.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.home.workitem.AddressBookGroup;
import binding.adapters.ImageBinder;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemAddressBookTopBindingImpl extends ItemAddressBookTopBinding {
  @androidx.annotation.Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @androidx.annotation.Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @androidx.annotation.NonNull
  public final LinearLayout rootLayout;

  @androidx.annotation.NonNull
  public final ImageView avatarView;

  @androidx.annotation.NonNull
  public final TextView nameView;

  public long mDirtyFlags = -1L;

  public ItemAddressBookTopBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    // Three views are mapped: index 0 is the root layout, 1 the avatar image and 2 the name text.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public ItemAddressBookTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    // Fails fast when no binding component was supplied, since executeBindings needs its image
    // binder.
    ensureBindingComponentIsNotNull(ImageBinder.class);

    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.avatarView = (ImageView) bindings[1];
    this.avatarView.setTag(null);
    this.nameView = (TextView) bindings[2];
    this.nameView.setTag(null);

    setRootTag(root);

    // Marks a full refresh so the first executeBindings fills both views before any item is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      this.mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    boolean variableSet = true;
    // Id 8 is the item variable; any other id returns false.
    if (8 == variableId) {

      setItem((AddressBookGroup) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
    }

    @Override
    public void setItem(@androidx.annotation.Nullable AddressBookGroup Item) {
      this.item = Item;
      synchronized(this) {
        this.mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(8);
      super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
    }

    @Override
    public void executeBindings() {
      long dirtyFlags = 0L;
      synchronized(this) {
        dirtyFlags = this.mDirtyFlags;
        this.mDirtyFlags = 0L;
      }
      String itemName = null;

      int itemTopIconRes = 0;

      app.home.workitem.AddressBookGroup item = this.item;

      boolean itemJavaLangObjectNull = false;

      itemJavaLangObjectNull = (item) != (null);
      // With a null item the name stays null and the icon id stays 0, and both are still applied
      // below.
      if (((dirtyFlags & 0x3L) != 0) && itemJavaLangObjectNull) {

        itemName = item.getName();
        itemTopIconRes = item.getTopIconRes();
      }

      if ((dirtyFlags & 0x3L) != 0) {

        // The icon id is handed over as is, 0 included; whether a given value changes the image is
        // left to the image binder.
        mBindingComponent.getImageBinder().setImageResourceIfPositive(this.avatarView, itemTopIconRes);

        TextViewBindingAdapter.setText(this.nameView, itemName);
      }
    }

  }
