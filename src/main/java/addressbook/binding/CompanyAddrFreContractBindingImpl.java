/*
 * Generated implementation that pushes an AddrBookItemViewModel onto the contract row. setItem and
 * invalidateAll set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings later reads those bits and clears them in one locked step. If bit 0x1 (item set)
 * or bit 0x2 (full refresh) was present, it reads the model once and writes the text and
 * visibilities. The phone and SMS label views, found by id, share the visibility of the first and
 * second icon.
 */
package addressbook.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model4.AddrBookItemViewModel;
import com.valdavo.m2.module.addressbook.R;
import binding.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class CompanyAddrFreContractBindingImpl extends CompanyAddrFreContractBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Bit 0x1 means a new item and bit 0x2 a full refresh; the -1 start value is replaced when the
   * constructor calls invalidateAll.
   */
  public long mDirtyFlags = -1L;

  public CompanyAddrFreContractBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a four-slot array from the views' binding tags; with no includes and no id
    // map, slot 0 is the root, 1 the value text, 2 and 3 the icons.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public CompanyAddrFreContractBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[3], (TextView) bindings[1]);
    // The binding tags used by mapBindings to locate these views are cleared once the views are
    // captured.
    this.ivFirst.setTag(null);
    this.ivSecond.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tvValue.setTag(null);
    setRootTag(root);
    // Forces the first binding pass, so the views reflect the current item (or a null item) on the
    // next frame.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending, including the bit that invalidateAll leaves when no item
      // has been set.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any other id returns false; a value for BR.item that is not an AddrBookItemViewModel fails
    // the cast with ClassCastException.
    if (BR.item == variableId) {
      setItem((AddrBookItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable AddrBookItemViewModel Item) {
    this.item = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of BR.item are told now, while the view update waits for the scheduled rebind;
    // several setItem calls before that pass collapse into one pass with the last item.
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (local field count 0), so nothing inside the item is
    // watched; changed values appear only after setItem or invalidateAll.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String itemValue = null;
    boolean itemIsFirstVisible = false;
    boolean itemIsSecondVisible = false;
    app.model4.AddrBookItemViewModel item = this.item;
    int ivFirstVisibilityVisibleGone = 0;
    int ivSecondVisibilityVisibleGone = 0;

    // A null item keeps the defaults: text null and both booleans false, so both icons and their
    // labels become GONE. Example: value "A", isFirstVisible true and isSecondVisible false give
    // ivFirst and lblPhone VISIBLE, ivSecond and lblSms GONE, and text "A".
    if ((dirtyFlags & 0x3L) != 0) {



        if (item != null) {
          // read item.value
          itemValue = item.getValue();
          // read item.isSecondVisible()
          itemIsSecondVisible = item.isSecondVisible();
          // read item.isFirstVisible()
          itemIsFirstVisible = item.isFirstVisible();
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(itemIsSecondVisible) {
                dirtyFlags |= 0x20L;
          }
          else {
                dirtyFlags |= 0x10L;
          }
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(itemIsFirstVisible) {
                dirtyFlags |= 0x8L;
          }
          else {
                dirtyFlags |= 0x4L;
          }
        }


        // read itemIsSecondVisible ? View.VISIBLE : View.GONE
        ivSecondVisibilityVisibleGone = itemIsSecondVisible ? View.VISIBLE : View.GONE;
        // read itemIsFirstVisible ? View.VISIBLE : View.GONE
        ivFirstVisibilityVisibleGone = itemIsFirstVisible ? View.VISIBLE : View.GONE;
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      this.ivFirst.setVisibility(ivFirstVisibilityVisibleGone);
      this.rootLayout.findViewById(R.id.lblPhone).setVisibility(ivFirstVisibilityVisibleGone);
      this.ivSecond.setVisibility(ivSecondVisibilityVisibleGone);
      this.rootLayout.findViewById(R.id.lblSms).setVisibility(ivSecondVisibilityVisibleGone);
      TextViewBindingAdapter.setText(this.tvValue, itemValue);
    }
  }
}
