/*
 * Shows a goods thumbnail from a GoodsModel in a layout with a single mapped view. The constructor
 * takes that ImageView from slot 0 of the mapped array and marks the binding dirty. setGoods sets
 * a dirty bit and requests a rebind. executeBindings then reads the model's URL and passes it to
 * ImageBindingAdapters.bindThumbnail. The synchronized blocks keep dirtyFlags consistent between
 * the setter and the update pass.
 */
package app.store.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.store.network.model.GoodsModel;

import app.binding.ImageBindingAdapters;
import binding.BR;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StoreOrderGoodBindingImpl extends StoreOrderGoodBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds = null;
  // 0x1: goods changed, 0x2: whole binding invalidated
  public long dirtyFlags = -1L;
  /**
   * The only mapped view. It is held here because the abstract base declares none.
   */
  @NonNull
  public final ImageView goodsImage;

  public StoreOrderGoodBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array has one slot, so the layout maps exactly one view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  public StoreOrderGoodBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observable local fields, and no views to hand up.
    super(bindingComponent, root, 0
        );
    this.goodsImage = (android.widget.ImageView) bindings[0];
    // Clears the tag that mapBindings used to find the image.
    this.goodsImage.setTag(null);
    setRootTag(root);
    // Replaces the initial -1 flags with 0x2 and schedules the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A plain assignment, so the 0x1 bit is absorbed; both bits fall within the 0x3 mask used
        // in executeBindings.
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
    // Nothing is observed, so this never requests a rebind.
    return false;
  }

  @Override
  public void setGoods(@Nullable GoodsModel Goods) {
    this.mGoods = Goods;
    synchronized(this) {
      // OR keeps a pending full invalidation: 0x2 | 0x1 is 0x3.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.goods);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Any id other than BR.goods is ignored and reported with false.
      if (BR.goods == variableId) {
        setGoods((GoodsModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;

    // Takes and clears the flags under the setter's lock, so a concurrent setGoods marks work for
    // another pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String goodsModelUrl = null;
    com.valdavo.m2.module.store.network.model.GoodsModel goods = mGoods;

    // With a null goods the URL stays null but the thumbnail call still happens, because either
    // dirty bit passes the mask.
    if ((dirtyFlags & 0x3L) != 0) {



        if (goods != null) {
          // read goods.url
          goodsModelUrl = goods.getUrl();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      ImageBindingAdapters.bindThumbnail(this.goodsImage, goodsModelUrl);
    }
  }
}
