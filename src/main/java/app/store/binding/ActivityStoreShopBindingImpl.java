/*
 * Pushes the shop name and total price into the shop page views. Setters record a dirty bit, 0x2
 * for the name and 0x1 for the price, and request a rebind; executeBindings then swaps out the
 * flags under the lock and updates only the views whose inputs changed. Bit 0x4 stands for a full
 * refresh and is part of both masks, so the constructor's invalidateAll fills every bound view
 * once. No observable fields are watched, so views update only when a setter is called.
 */
package app.store.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import binding.BR;

import com.valdavo.m2.module.store.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * 店铺详情页面数据绑定
 */
public class ActivityStoreShopBindingImpl extends ActivityStoreShopBinding {
  @Nullable
  public static final IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Views referenced by id take slots 4 to 13 of the bindings array; slots 0 to 3 hold the
    // tagged root, shop info block, shop name and total price views.
    sViewsWithIds.put(R.id.separator, 4);
    sViewsWithIds.put(R.id.linearLayout3, 5);
    sViewsWithIds.put(R.id.btnType1, 6);
    sViewsWithIds.put(R.id.btnType2, 7);
    sViewsWithIds.put(R.id.loListFragment, 8);
    sViewsWithIds.put(R.id.loShoppingTrolley, 9);
    sViewsWithIds.put(R.id.loShopCar, 10);
    sViewsWithIds.put(R.id.ivShopCar, 11);
    sViewsWithIds.put(R.id.labelPrice, 12);
    sViewsWithIds.put(R.id.btnSubmit, 13);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public ActivityStoreShopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // Fourteen slots in all, matching the highest index, 13.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  public ActivityStoreShopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Zero local fields, because this layout observes nothing.
      super(bindingComponent, root, 0
      , (android.widget.Button) bindings[13]
      , (android.widget.Button) bindings[6]
      , (android.widget.Button) bindings[7]
      , (android.widget.ImageView) bindings[11]
      , (android.widget.TextView) bindings[12]
      , (android.widget.LinearLayout) bindings[5]
      , (android.widget.LinearLayout) bindings[1]
      , (android.widget.FrameLayout) bindings[8]
      , (android.widget.LinearLayout) bindings[10]
      , (android.widget.RelativeLayout) bindings[9]
      , (android.view.View) bindings[4]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[3]
      );
    this.layoutShopInfo.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tvShopName.setTag(null);
    this.tvTotalPrice.setTag(null);
    setRootTag(root);
    
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x4L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Returns false for any id this layout does not declare.
    if (BR.totalPrice == variableId) {
      setTotalPrice((Float) variable);
    }
    else if (BR.shopName == variableId) {
      setShopName((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setShopName(@Nullable String ShopName) {
    this.shopName = ShopName;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.shopName);
    super.requestRebind();
  }
  @Override
  public void setTotalPrice(@Nullable Float TotalPrice) {
    this.totalPrice = TotalPrice;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.totalPrice);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so every change notification is ignored.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.Float totalPrice = this.totalPrice;
    java.lang.String shopName = this.shopName;
    java.lang.String totalPriceText = null;
    int layoutShopInfoVisibility = 0;

    // Mask 0x5 is the price bit or a full refresh; the resource string receives the boxed price,
    // which may be null.
    if ((dirtyFlags & 0x5L) != 0) {
        // read tvTotalPrice.getResources().getString(R.string.store_order_total_price, totalPrice)
        totalPriceText = tvTotalPrice.getResources().getString(R.string.store_order_total_price, totalPrice);
    }
    if ((dirtyFlags & 0x6L) != 0) {

        // read shopName == null
        boolean shopNameIsNull = shopName == null;

        if((dirtyFlags & 0x6L) != 0) {
          if(shopNameIsNull) {
                // These bits are set only on the local copy; nothing below reads them.
                dirtyFlags |= 0x10L;
          }
          else {
                dirtyFlags |= 0x8L;
          }
        }
        // read (shopName == null) ? View.GONE : View.VISIBLE
        layoutShopInfoVisibility = ((shopNameIsNull)?(8):(0));
    }

    if ((dirtyFlags & 0x6L) != 0) {
        // 8 is View.GONE and 0 is View.VISIBLE, so a null name collapses the block while an empty
        // string still shows it.
        this.layoutShopInfo.setVisibility(layoutShopInfoVisibility);
        // The name and the block's visibility share the 0x6 mask, so both refresh together
        // whenever the name changes.
        TextViewBindingAdapter.setText(this.tvShopName, shopName);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        TextViewBindingAdapter.setText(this.tvTotalPrice, totalPriceText);
    }
  }
  // dirty flag
  public  long dirtyFlags = 0xffffffffffffffffL;
}
