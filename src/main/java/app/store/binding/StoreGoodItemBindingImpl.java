/*
 * Fills the goods list item from a GoodsModel. The constructor unpacks six mapped views by index
 * and marks everything dirty. Each setGoods then records a dirty bit and asks for a rebind.
 * executeBindings takes those bits under a lock and, when any bit is set, reads the name, price,
 * URL, activity time and take time from the model. It formats three of these through string
 * resources, then writes them into the text views and the thumbnail adapter. dirtyFlags is the
 * only state shared between the setter and the update pass, and the synchronized blocks guard it.
 */
package app.store.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.store.R;
import com.valdavo.m2.module.store.network.model.GoodsModel;

import app.binding.ImageBindingAdapters;
import binding.BR;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class StoreGoodItemBindingImpl extends StoreGoodItemBinding {
  /**
   * Both static tables are null, so mapBindings gets no include or id-only mapping and collects
   * only the tagged views.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds = null;
  // 0x1: goods changed, 0x2: whole binding invalidated
  public long dirtyFlags = -1L;
  /**
   * The root CardView at bindings index 0. It is referenced here only to clear its tag.
   */
  @NonNull
  public final CardView mboundView0;

  /**
   * mapBindings walks the root and fills an array of 6 slots, indices 0 to 5, which the next
   * constructor unpacks by position.
   */
  public StoreGoodItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  /**
   * Index order must match the layout: 1 is the image, 2 the name, 3 the activity time, 4 the take
   * time and 5 the price.
   */
  public StoreGoodItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        );
    // Clears the tags that mapBindings read to locate each view.
    this.goodsImage.setTag(null);
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    this.activityTimeText.setTag(null);
    this.nameText.setTag(null);
    this.priceText.setTag(null);
    this.takeTimeText.setTag(null);
    setRootTag(root);
    // Starts with a full rebind: invalidateAll replaces the initial -1 flags with 0x2 and
    // schedules executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, so a pending 0x1 bit is dropped. Nothing is lost, because
        // executeBindings treats both bits the same through the 0x3 mask.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true from construction until the first executeBindings clears the flags, and again
      // after each setGoods.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable local fields are registered (0 is passed up), so no field change here ever
    // triggers a rebind.
    return false;
  }

  @Override
  public void setGoods(@Nullable GoodsModel Goods) {
    this.mGoods = Goods;
    synchronized(this) {
      // The OR keeps a pending 0x2. For example, 0x2 | 0x1 gives 0x3.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.goods);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Only BR.goods is accepted. Any other id leaves the binding unchanged and returns false,
      // and a value that is not a GoodsModel throws ClassCastException at the cast.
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

    // The snapshot and reset use the same lock as setGoods, so a setter running during the update
    // leaves its bit for the next pass instead of having it erased.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // These are the defaults for a null goods: price stays 0f and every string stays null.
    float price = 0f;

    String goodsName = null;
    java.lang.String goodsModelUrl = null;
    java.lang.String StringActivityTime = null;
    java.lang.String activityTime = null;
    java.lang.String takeTime = null;
    com.valdavo.m2.module.store.network.model.GoodsModel goods = mGoods;
    java.lang.String StringPrice = null;
    android.content.res.Resources takeTimeTextAndroidResourcesResources = null;
    java.lang.String StringTotal = null;

    // Either bit means goods must be re-read; with flags at 0, nothing is touched. Example: after
    // setGoods on a fresh binding the snapshot is 0x3, and 0x3 & 0x3 is nonzero, so the views are
    // rewritten.
    if ((dirtyFlags & 0x3L) != 0) {



        if (goods != null) {
          // read goods.price
          price = goods.getPrice();
          // read goods.name
          goodsName = goods.getName();
          // read goods.url
          goodsModelUrl = goods.getUrl();
          // read goods.ActivityTime
          activityTime = goods.getActivityTime();
          // read goods.TakeTime
          takeTime = goods.getTakeTime();
        }


        // The three resource strings are formatted even when goods is null, in which case they use
        // price 0f and null time arguments.
        StringPrice = priceText.getResources().getString(R.string.store_order_price, price);
        StringActivityTime = activityTimeText.getResources().getString(R.string.store_order_detail_activity_time, activityTime);
        takeTimeTextAndroidResourcesResources = takeTimeText.getResources();
        // StringTotal holds the formatted take time for takeTimeText.
        StringTotal = takeTimeTextAndroidResourcesResources.getString(R.string.store_order_detail_take_time, takeTime);
    }
    // Applies the values computed above. A null URL is still passed to bindThumbnail.
    if ((dirtyFlags & 0x3L) != 0) {

      ImageBindingAdapters.bindThumbnail(this.goodsImage, goodsModelUrl);
      TextViewBindingAdapter.setText(this.activityTimeText, StringActivityTime);
      TextViewBindingAdapter.setText(this.nameText, goodsName);
      TextViewBindingAdapter.setText(this.priceText, StringPrice);
      TextViewBindingAdapter.setText(this.takeTimeText, StringTotal);
    }
  }
}
