/*
 * Shows a shop's name from a ShopModel. The constructor takes the root RelativeLayout and a name
 * TextView from the two mapped slots and marks the binding dirty. setShop sets a dirty bit and
 * requests a rebind. executeBindings reads the name under the 0x3 mask and writes it to the
 * TextView, and the synchronized blocks keep dirtyFlags consistent between those calls.
 */
package app.store.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.store.network.model.ShopModel;

import binding.BR;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class StoreShopItemBindingImpl extends StoreShopItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds = null;
  // 0x1: shop changed, 0x2: whole binding invalidated
  public long dirtyFlags = -1L;
  /**
   * The root view at index 0, referenced only to clear its tag.
   */
  @NonNull
  public final RelativeLayout rootLayout;
  /**
   * Index 1, the only view that receives data.
   */
  @NonNull
  public final TextView nameText;

  public StoreShopItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two slots: 0 for the root and 1 for the name text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  public StoreShopItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameText = (android.widget.TextView) bindings[1];
    this.nameText.setTag(null);
    setRootTag(root);
    // Replaces the initial -1 with 0x2 and schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x2 absorbs 0x1; both pass the 0x3 mask.
        dirtyFlags = 0x2L;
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
    // Nothing is observed, so this always returns false.
    return false;
  }

  @Override
  public void setShop(@Nullable ShopModel Shop) {
    this.mShop = Shop;
    synchronized(this) {
      // OR keeps a pending 0x2, so 0x2 | 0x1 gives 0x3.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.shop);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Only BR.shop is handled; other ids return false.
      if (BR.shop == variableId) {
        setShop((ShopModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;

    // Taken and cleared under the setter's lock, so a concurrent setShop marks a later pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String name = null;
    com.valdavo.m2.module.store.network.model.ShopModel shop = mShop;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null shop the name stays null, and null is still written to nameText.
        if (shop != null) {
          // read shop.name
          name = shop.getName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.nameText, name);
    }
  }
}
