/*
 * Pushes the order detail values into views: each setter sets a bit in dirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the lock, recomputes only the
 * parts whose mask they hit, and updates visibilities and the loading state. The view model's
 * loadingStatus observable field is the only watched field, at local id 0, and its changes come
 * back through onFieldChange as bit 0x1. Bit 0x10 marks a full refresh and is part of every mask,
 * so invalidateAll makes all three blocks run.
 */
package app.store.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.cart.OrderConfirmViewModel;
import binding.BR;

import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.store.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityStoreOrderDetailBindingImpl extends ActivityStoreOrderDetailBinding {
  @Nullable
  public static final IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only btnSubmit is looked up by id and lands in slot 4 of the bindings array; slots 0 to 3
    // come from binding tags in the layout.
    sViewsWithIds.put(R.id.btnSubmit, 4);
  }
  // views
  @NonNull
  public final RelativeLayout rootLayout;

  public ActivityStoreOrderDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // Five slots in all: the root layout, loading view, list, submit container and submit
      // button.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  public ActivityStoreOrderDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // One local field slot, used for the observed loading status.
      super(bindingComponent, root, 1
      , (android.widget.Button) bindings[4]
      , (android.widget.LinearLayout) bindings[3]
      , (com.valdavo.m2.common.widget.LoadingView) bindings[1]
      , (androidx.recyclerview.widget.RecyclerView) bindings[2]
      );
    this.layoutSubmit.setTag(null);
    this.loadingView.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    
    // Sets the full-refresh bit so the first rebind fills every view even if no setter has been
    // called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x10L;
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
    // Returns false for an unknown id so callers can tell the variable is not part of this layout;
    // a value of the wrong type fails the cast.
    if (BR.orderDetail == variableId) {
      setOrderDetail((OrderConfirmViewModel) variable);
    }
    else if (BR.goodsCount == variableId) {
      setGoodsCount((Integer) variable);
    }
    else if (BR.editable == variableId) {
      setEditable((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOrderDetail(@Nullable OrderConfirmViewModel OrderDetail) {
    this.orderDetail = OrderDetail;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.orderDetail);
    super.requestRebind();
  }
  @Override
  public void setEditable(@Nullable Boolean Editable) {
    this.editable = Editable;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.editable);
    super.requestRebind();
  }
  @Override
  public void setGoodsCount(@Nullable Integer GoodsCount) {
    this.goodsCount = GoodsCount;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.goodsCount);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeStatus((ObservableField<LoadingView.ControlStatus>) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeStatus(ObservableField<LoadingView.ControlStatus> status, int fieldId) {
    // Only a whole-object notification marks the loading state dirty; notices for other field ids
    // return false, so no rebind follows.
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
        return true;
      }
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
    OrderConfirmViewModel orderDetail = this.orderDetail;
    Integer goodsCount = this.goodsCount;
    Boolean editable = this.editable;
    LoadingView.ControlStatus orderDetailLoadingStatusGet = null;
    int layoutSubmitVisibility = 0;

    // Mask 0x13 covers a status change (0x1), a new view model (0x2) and a full refresh.
    if ((dirtyFlags & 0x13L) != 0) {
        ObservableField<LoadingView.ControlStatus> orderDetailLoadingStatus = null;
        if (orderDetail != null) {
            // read orderDetail.loadingStatus
            orderDetailLoadingStatus = orderDetail.getLoadingStatus();
        }
        // Moves the listener to the current field, or drops it when the model or its field is
        // null.
        updateRegistration(0, orderDetailLoadingStatus);

        if (orderDetailLoadingStatus != null) {
            // read orderDetail.loadingStatus.get()
            orderDetailLoadingStatusGet = orderDetailLoadingStatus.get();
        }
    }
    int loadingViewVisibility;
    int recyclerViewVisibility;
    if ((dirtyFlags & 0x14L) != 0) {

        // read ViewDataBinding.safeUnbox(goodsCount) == 0
        boolean goodsCountIsZero = ViewDataBinding.safeUnbox(goodsCount) == 0;

        if((dirtyFlags & 0x14L) != 0) {
          if(goodsCountIsZero) {
                // These extra bits are set only on the local copy; no later mask in this method
                // reads them.
                dirtyFlags |= 0x100L;
                dirtyFlags |= 0x400L;
          }
          else {
                dirtyFlags |= 0x80L;
                dirtyFlags |= 0x200L;
          }
        }
        // Example: a goodsCount of null or 0 shows the list and hides the loading view, while a
        // goodsCount of 3 does the reverse.
        recyclerViewVisibility = goodsCountIsZero ? View.VISIBLE : View.INVISIBLE;
        loadingViewVisibility = goodsCountIsZero ? View.INVISIBLE : View.VISIBLE;
    }
    else {
        loadingViewVisibility = 0;
        recyclerViewVisibility = 0;
    }
    if ((dirtyFlags & 0x18L) != 0) {

        // read ViewDataBinding.safeUnbox(editable)
        boolean editableValue = ViewDataBinding.safeUnbox(editable);

        if((dirtyFlags & 0x18L) != 0) {
          if(editableValue) {
                dirtyFlags |= 0x40L;
          }
          else {
                dirtyFlags |= 0x20L;
          }
        }
        // layoutSubmitVisibility starts at 0, which is View.VISIBLE, so editable true leaves the
        // submit area shown while false or null hides it.
        if (!editableValue) {
            layoutSubmitVisibility = View.INVISIBLE;
        }
    }

    // View writes come after all values are computed, and each is guarded by the same mask as its
    // computation so unchanged views are left alone.
    if ((dirtyFlags & 0x18L) != 0) {
        this.layoutSubmit.setVisibility(layoutSubmitVisibility);
    }
    if ((dirtyFlags & 0x14L) != 0) {
        this.loadingView.setVisibility(loadingViewVisibility);
        this.recyclerView.setVisibility(recyclerViewVisibility);
    }
    if ((dirtyFlags & 0x13L) != 0) {
        // The status is passed on even when it is null, which happens when no view model or field
        // is set.
        LoadingView.setLoading(this.loadingView, orderDetailLoadingStatusGet);
    }
  }
  // dirty flag
  public  long dirtyFlags = 0xffffffffffffffffL;
}
