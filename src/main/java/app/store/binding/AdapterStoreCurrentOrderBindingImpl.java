/*
 * Binds a cart item to one order row in both directions. setCartItem flags bit 0x1 and requests a
 * rebind, and executeBindings then writes the item's goods name to the label and its count to the
 * counter. Edits made on the counter travel back through counterListener, which reads the
 * counter's value and stores it in the current cart item. Bit 0x2 marks a full refresh and is the
 * only path that attaches the listener.
 */
package app.store.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import binding.BR;

import com.valdavo.m2.common.widget.CounterView;
import com.valdavo.m2.module.store.network.model.GoodsModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import order.CartItem;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class AdapterStoreCurrentOrderBindingImpl extends AdapterStoreCurrentOrderBinding {
  @Nullable
  public static final IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No views are looked up by id; all three slots come from binding tags in the layout.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  public final RelativeLayout rootLayout;

  public AdapterStoreCurrentOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public AdapterStoreCurrentOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
      , (com.valdavo.m2.common.widget.CounterView) bindings[2]
      , (android.widget.TextView) bindings[1]
      );
    this.counterView.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tvGoodsName.setTag(null);
    setRootTag(root);
    
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.cartItem == variableId) {
      setCartItem((CartItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCartItem(@Nullable CartItem CartItem) {
    this.cartItem = CartItem;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.cartItem);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
    int cartItemCount = 0;
    CartItem cartItem = this.cartItem;
    java.lang.String cartItemGoodName = null;

    if ((dirtyFlags & 0x3L) != 0) {
        GoodsModel cartItemGood = null;

        // With no cart item, the counter gets 0 and the name null; with an item but no goods, the
        // count is still shown and the name is null.
        if (cartItem != null) {
            // read cartItem.getGood()
            cartItemGood = cartItem.getGood();
            // read cartItem.getCount()
            cartItemCount = cartItem.getCount();
        }

        if(cartItemGood != null) {
            // read cartItem.getGood().getName()
            cartItemGoodName = cartItemGood.getName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // This mask equals the computation's mask, so a new item or a full refresh updates both
        // views together.
        CounterView.setCounterViewValue(this.counterView, cartItemCount);
        TextViewBindingAdapter.setText(this.tvGoodsName, cartItemGoodName);
    }
    if ((dirtyFlags & 0x2L) != 0) {
        // Attached only on a full refresh, which the constructor triggers. Later setCartItem calls
        // keep the same listener, and it reads whichever item is held when the counter changes.
        CounterView.setOnCountAttrChanged(this.counterView, counterListener);
    }
  }
  public  InverseBindingListener counterListener = new InverseBindingListener(){

        @Override
        public void onChange() {
            // Inverse of cartItem.count
            //         is cartItem.setCount(callbackArg_0)
            int callbackArg_0 = CounterView.getCounterViewValue(counterView);
            // localize variables for thread safety
            CartItem cartItem = AdapterStoreCurrentOrderBindingImpl.this.cartItem;
            boolean cartItemJavaLangObjectNull = false;

            // Despite its name, the flag is true when the item is present; a counter change with
            // no item bound is dropped.
            cartItemJavaLangObjectNull = (cartItem) != (null);
            if (cartItemJavaLangObjectNull) {
                // Writes into the cart item object itself and sets no dirty bit, so this write
                // does not re-render the counter.
                cartItem.setCount(((int) (callbackArg_0)));
            }
        }
    };
  // dirty flag
  public  long dirtyFlags = 0xffffffffffffffffL;
}
