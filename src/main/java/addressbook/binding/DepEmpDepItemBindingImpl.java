/*
 * Generated implementation of the department row. setDep and invalidateAll flag mDirtyFlags under
 * the object lock and request a rebind. executeBindings swaps the flags to zero under the same
 * lock. When bit 0x1 or 0x2 is set, it reads the name, people count and show flag from the
 * department and writes them to the two text views. The accessory icon and separator are held but
 * not written in executeBindings.
 */
package addressbook.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.db.realm.model.WeldaLorBranchDep;
import com.valdavo.m2.module.addressbook.R;

import binding.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class DepEmpDepItemBindingImpl extends DepEmpDepItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivAccessory, 3);
    sViewsWithIds.put(R.id.separator, 4);
  }

  // views
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Bit 0x1 marks a new department and bit 0x2 a full refresh; invalidateAll in the constructor
   * replaces the -1 start value with 2.
   */
  public long mDirtyFlags = -1L;

  public DepEmpDepItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public DepEmpDepItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots from mapBindings: 0 root, 1 name, 2 people count, 3 accessory, 4 separator; only the
    // tagged views in slots 0 to 2 have their tags cleared below.
    super(bindingComponent, root, 0, (ImageView) bindings[3], (View) bindings[4], (TextView) bindings[1], (TextView) bindings[2]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tvName.setTag(null);
    this.tvPeopleNum.setTag(null);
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
    // Only BR.item sets the department. Other ids return false and leave it unchanged.
    if (BR.item == variableId) {
      setDep((WeldaLorBranchDep) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDep(@Nullable WeldaLorBranchDep Dep) {
    this.dep = Dep;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies under BR.item, the same id that setVariable accepts, not under a separate
    // department id.
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so edits inside the department reach the views only
    // through setDep or invalidateAll.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String depPeopleNum = null;
    java.lang.String depObjName = null;
    int tvPeopleNumVisibilityVisibleInvisible = 0;
    boolean depIsShowPeopleNum = false;
    WeldaLorBranchDep dep = this.dep;

    // A null department sets both texts to null and makes the count INVISIBLE. INVISIBLE still
    // takes up layout space, unlike GONE. Example: isShowPeopleNum false with PeopleNum "12" still
    // writes "12" into tvPeopleNum, but it is not shown.
    if ((dirtyFlags & 0x3L) != 0) {



        if (dep != null) {
          // read dep.PeopleNum
          depPeopleNum = dep.getPeopleNum();
          // read dep.objName
          depObjName = dep.getObjName();
          // read dep.isShowPeopleNum()
          depIsShowPeopleNum = dep.isShowPeopleNum();
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(depIsShowPeopleNum) {
                dirtyFlags |= 0x8L;
          }
          else {
                dirtyFlags |= 0x4L;
          }
        }


        // read depIsShowPeopleNum ? View.VISIBLE : View.INVISIBLE
        tvPeopleNumVisibilityVisibleInvisible = depIsShowPeopleNum ? View.VISIBLE : View.INVISIBLE;
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.tvName, depObjName);
      TextViewBindingAdapter.setText(this.tvPeopleNum, depPeopleNum);
      this.tvPeopleNum.setVisibility(tvPeopleNumVisibilityVisibleInvisible);
    }
  }
}
