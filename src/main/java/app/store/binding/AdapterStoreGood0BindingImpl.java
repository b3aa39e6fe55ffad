/*
 * Fills a goods card from a GoodsModel. setGoods flags bit 0x1 and requests a rebind, and
 * executeBindings reads the model's price, name and URL, formats the price with a string resource
 * and pushes all three into the card's views. Bit 0x2 marks a full refresh, which the constructor
 * sets so the card is filled once even before any goods are bound.
 */
package app.store.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import app.binding.ImageBindingAdapters;
import binding.BR;

import com.valdavo.m2.module.store.R;
import com.valdavo.m2.module.store.network.model.GoodsModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class AdapterStoreGood0BindingImpl extends AdapterStoreGood0Binding {
  @Nullable
  public static final IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No id lookups are needed; the card root and its three children are all found through layout
    // binding tags.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  public final CardView cardRoot;

  public AdapterStoreGood0BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // Four slots: the card root plus the image, name and price views.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public AdapterStoreGood0BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[1]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[3]
      );
    this.ivGoodsImage.setTag(null);
    this.cardRoot = (androidx.cardview.widget.CardView) bindings[0];
    this.cardRoot.setTag(null);
    this.tvGoodsName.setTag(null);
    this.tvGoodsPrice.setTag(null);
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
    // Returns false for any id other than goods.
    boolean variableSet = true;
    if (BR.goods == variableId) {
      setGoods((GoodsModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setGoods(@Nullable GoodsModel Goods) {
    this.goods = Goods;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.goods);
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
    java.lang.String goodsName = null;
    float goodsPrice = 0f;
    java.lang.String goodsPriceText = null;
    GoodsModel goods = this.goods;
    java.lang.String goodsUrl = null;

    if ((dirtyFlags & 0x3L) != 0) {

        // A null model leaves the price at 0f and the name and URL null, yet the price text is
        // still formatted, so an empty card shows the resource string with 0 rather than staying
        // blank.
        if (goods != null) {
            // read goods.getPrice()
            goodsPrice = goods.getPrice();
            // read goods.getName()
            goodsName = goods.getName();
            // read goods.getUrl()
            goodsUrl = goods.getUrl();
        }
        // read tvGoodsPrice.getResources().getString(R.string.store_order_price, goods.getPrice())
        goodsPriceText = tvGoodsPrice.getResources().getString(R.string.store_order_price, Float.valueOf(goodsPrice));
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // All three views share mask 0x3, so a new model or a full refresh rewrites the image,
        // name and price together; the image URL may be null.
        ImageBindingAdapters.bindThumbnail(this.ivGoodsImage, goodsUrl);
        TextViewBindingAdapter.setText(this.tvGoodsName, goodsName);
        TextViewBindingAdapter.setText(this.tvGoodsPrice, goodsPriceText);
    }
  }
  // dirty flag
  public  long dirtyFlags = 0xffffffffffffffffL;
}
