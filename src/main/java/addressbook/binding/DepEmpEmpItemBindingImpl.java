/*
 * Generated implementation that renders a WeldaLorEmp2 into the employee row. setItem and
 * invalidateAll set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings takes and clears those bits together, then reads the position name, employee id,
 * employee name and the two emptiness checks once. It then writes the avatar, the texts and the
 * visibilities. Both icons follow the same mobile check, and the position line is hidden when
 * isPositionNameEmpty is true.
 */
package addressbook.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.valdavo.m2.module.addressbook.R;

import app.binding.ImageBindingAdapters;
import app.model3.WeldaLorEmp2;
import binding.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class DepEmpEmpItemBindingImpl extends DepEmpEmpItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // The separator has an id but no binding tag, so mapBindings places it in slot 6 through this
    // map.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.separator, 6);
  }

  // views
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Bit 0x1 is a new item and bit 0x2 a full refresh; the constructor's invalidateAll replaces -1
   * with 2.
   */
  public long mDirtyFlags = -1L;

  public DepEmpEmpItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  public DepEmpEmpItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots from mapBindings: 0 root, 1 ivSecond, 2 ivFirst, 3 avatar, 4 tvPhone, 5 tvName, 6
    // separator; the arguments reorder them into the base class's parameter order.
    super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[1], (AvatarImageView) bindings[3], (View) bindings[6], (TextView) bindings[5], (TextView) bindings[4]);
    this.ivFirst.setTag(null);
    this.ivSecond.setTag(null);
    this.ivAvatar.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tvName.setTag(null);
    this.tvPhone.setTag(null);
    setRootTag(root);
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
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only BR.item sets the item. Other ids return false.
    if (BR.item == variableId) {
      setItem((WeldaLorEmp2) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable WeldaLorEmp2 Item) {
    this.item = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    // Several setItem calls before the rebind collapse into one binding pass that uses the last
    // item.
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing inside the item is observed, so changed employee data appears only after setItem or
    // invalidateAll.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int itemEmpId = 0;
    boolean itemIsPositionNameEmpty = false;
    app.model3.WeldaLorEmp2 item = this.item;
    int tvNameVisibilityGoneVisible = 0;
    java.lang.String itemPositionName = null;
    java.lang.String itemEmpName = null;
    boolean itemIsMobileEmpty = false;
    int ivFirstVisibilityGoneVisible = 0;

    // A null item keeps the defaults: id 0, texts null and both checks false. So tvName and both
    // icons end up VISIBLE, tvName's text is empty, and the avatar adapter receives 0 and null.
    if ((dirtyFlags & 0x3L) != 0) {



        if (item != null) {
          // read item.PositionName
          itemPositionName = item.getPositionName();
          // read item.EmpId
          itemEmpId = item.getEmpId();
          // read item.isPositionNameEmpty()
          itemIsPositionNameEmpty = item.isPositionNameEmpty();
          // read item.isMobileEmpty()
          itemIsMobileEmpty = item.isMobileEmpty();
          // read item.EmpName
          itemEmpName = item.getEmpName();
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(itemIsPositionNameEmpty) {
                dirtyFlags |= 0x20L;
          }
          else {
                dirtyFlags |= 0x10L;
          }
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(itemIsMobileEmpty) {
                dirtyFlags |= 0x8L;
          }
          else {
                dirtyFlags |= 0x4L;
          }
        }


        // read itemIsPositionNameEmpty ? View.GONE : View.VISIBLE
        tvNameVisibilityGoneVisible = itemIsPositionNameEmpty ? View.GONE : View.VISIBLE;
        // read itemIsMobileEmpty ? View.GONE : View.VISIBLE
        ivFirstVisibilityGoneVisible = itemIsMobileEmpty ? View.GONE : View.VISIBLE;
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      // ivSecond reuses the mobile-based visibility: when isMobileEmpty is true both icons are
      // GONE, otherwise both are VISIBLE.
      this.ivFirst.setVisibility(ivFirstVisibilityGoneVisible);
      this.ivSecond.setVisibility(ivFirstVisibilityGoneVisible);
      ImageBindingAdapters.bindEmpAvatar(this.ivAvatar, itemEmpId, itemEmpName);
      // tvName carries the position name and tvPhone the employee name; when isPositionNameEmpty
      // is true, tvName still gets its text and is then hidden as GONE.
      TextViewBindingAdapter.setText(this.tvName, itemPositionName);
      this.tvName.setVisibility(tvNameVisibilityGoneVisible);
      TextViewBindingAdapter.setText(this.tvPhone, itemEmpName);
    }
  }
}
