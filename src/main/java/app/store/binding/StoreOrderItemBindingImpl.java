/*
 * Fills an order list row from an OrderModel. The constructor unpacks five mapped views by index
 * and marks everything dirty. setOrder records a dirty bit and requests a rebind. executeBindings
 * takes the bits under a lock and reads shop name, total price, order id, total count, goods list
 * and status text. It formats count and price into one resource string, hands the goods list and
 * order id to OrderGoodAdapter.setGoods with the RecyclerView, and writes the texts. dirtyFlags is
 * the state shared across these calls.
 */
package app.store.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.store.R;
import com.valdavo.m2.module.store.adapter.OrderGoodAdapter;
import com.valdavo.m2.module.store.network.model.OrderModel;

import binding.BR;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class StoreOrderItemBindingImpl extends StoreOrderItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds = null;
  // 0x1: order changed, 0x2: whole binding invalidated
  public long dirtyFlags = -1L;
  /**
   * The root RelativeLayout at index 0. It is referenced here only to clear its tag.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  public StoreOrderItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots, indices 0 to 4, unpacked by position below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public StoreOrderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Index mapping: 3 is the recycler, 4 the total, 1 the shop name and 2 the status, in the
    // order the base constructor expects.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.goodsRecycler.setTag(null);
    this.totalText.setTag(null);
    this.shopNameText.setTag(null);
    this.statusText.setTag(null);
    setRootTag(root);
    // Drops the initial -1 flags to 0x2 and schedules the first update.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x2 discards a pending 0x1, which the 0x3 mask in executeBindings makes
        // harmless.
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
    // 0 local fields are observed, so field changes are never reported here.
    return false;
  }

  @Override
  public void setOrder(@Nullable OrderModel Order) {
    this.mOrder = Order;
    synchronized(this) {
      // Keeps any pending 0x2: 0x2 | 0x1 gives 0x3.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.order);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Only BR.order is handled. Other ids return false, and a value that is not an OrderModel
      // fails at the cast.
      if (BR.order == variableId) {
        setOrder((OrderModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;

    // Snapshot and clear happen under the setter's lock, so a setOrder during the update leaves
    // its bit for the next pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // These defaults apply to a null order: price 0f, id 0, count 0, and null list and strings.
    float totalPrice = 0f;

    java.lang.String orderModelShopName = null;
    int orderModelOrderId = 0;
    java.util.List<com.valdavo.m2.module.store.network.model.GoodsModel> orderModelGoods = null;

    java.lang.String orderModelStatusDesc = null;
    int orderModelTotalCount = 0;
    java.lang.String StringTotal = null;
    android.content.res.Resources totalTextAndroidResourcesResources = null;
    com.valdavo.m2.module.store.network.model.OrderModel order = mOrder;

    // Either bit triggers a full re-read. Example: setOrder on a fresh binding gives 0x3, and 0x3
    // & 0x3 is nonzero.
    if ((dirtyFlags & 0x3L) != 0) {



        if (order != null) {
          // read order.shopName
          orderModelShopName = order.getShopName();
          // read order.totalPrice
          totalPrice = order.getTotalPrice();
          // read order.orderId
          orderModelOrderId = order.getOrderId();
          // read order.totalCount
          orderModelTotalCount = order.getTotalCount();
          // read order.goods
          orderModelGoods = order.getGoods();
          // read order.statusDesc
          orderModelStatusDesc = order.getStatusDesc();
        }


        totalTextAndroidResourcesResources = totalText.getResources();
        // The format arguments are count, then price; with a null order they are 0 and 0f.
        StringTotal = totalTextAndroidResourcesResources.getString(R.string.store_order_list_total, orderModelTotalCount, totalPrice);
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // The goods list and order id go to OrderGoodAdapter.setGoods together. With a null order
      // these are a null list and id 0.
      OrderGoodAdapter.setGoods(this.goodsRecycler, orderModelGoods, orderModelOrderId);
      TextViewBindingAdapter.setText(this.totalText, StringTotal);
      TextViewBindingAdapter.setText(this.shopNameText, orderModelShopName);
      TextViewBindingAdapter.setText(this.statusText, orderModelStatusDesc);
    }
  }
}
