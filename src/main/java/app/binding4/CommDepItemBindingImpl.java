/*
 * Shows one WeldaLorBranchDep in a row made of a root LinearLayout, a name TextView and the
 * accessory ImageView inherited from ItemDepEmpTopBinding. setDep and invalidateAll only set bits
 * in dirtyFlags and request a rebind; executeBindings later takes and clears those bits and writes
 * the views. No observable is watched, so the row changes only through setDep or invalidateAll.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hf.iOffice.R;
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep;

/**
 * Row for one WeldaLorBranchDep. The name text, its colour and the accessory image's visibility
 * all follow dep.isLast.
 */
public class CommDepItemBindingImpl extends ItemDepEmpTopBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  @NonNull
  public final LinearLayout mboundView0;
  @NonNull
  public final TextView mboundView1;

  /**
   * Bit 0x1 marks a new dep and 0x2 a full rebind; the starting -1, with every bit set, is
   * replaced by 2 in the constructor's invalidateAll.
   */
  public long dirtyFlags = -1;

  public CommDepItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills three slots: 0 the root layout, 1 the name text, 2 the accessory image.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public CommDepItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
    );
    this.accessoryView.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Plain assignment may drop a pending 0x1 bit, which changes nothing, since 0x2 alone also
      // passes the 0x3 mask in executeBindings.
      dirtyFlags = 2;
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
    return false;
  }


  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    switch (variableId) {
      case 8 :
        setDep((WeldaLorBranchDep) variable);
        return true;
      default :
        break;
    }
    return false;
  }

  @Override
  public void setDep(@Nullable WeldaLorBranchDep dep) {
    this.dep = dep;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the flags under the lock means a setDep that lands during this pass
      // sets a fresh bit and gets its own pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    int depIsLastViewINVISIBLEViewVISIBLE = 0;
    int depIsLastMboundView1AndroidColorColor_primaryMboundView1AndroidColorSub_text_color_v3 = 0;
    java.lang.String depObjName = null;
    boolean depIsLast = false;
    WeldaLorBranchDep dep = this.dep;

    if ((dirtyFlags & 0x3L) != 0) {

        // With a null dep, isLast stays false and the name null, so the row shows no text, uses
        // the color_primary colour and keeps the image visible.
        if (dep != null) {
          // read dep.isLast
          depIsLast = dep.isLast();
          // read dep.objName
          depObjName = dep.getObjName();
        }
      if((dirtyFlags & 0x3L) != 0) {
        if(depIsLast) {
            dirtyFlags |= 0x8L;
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x4L;
            dirtyFlags |= 0x10L;
        }
      }


        // read dep.isLast ? @color/sub_text_color_v3 : @color/color_primary
        depIsLastMboundView1AndroidColorColor_primaryMboundView1AndroidColorSub_text_color_v3 = ((depIsLast) ? (ViewDataBinding.getColorFromResource(mboundView1, R.color.sub_text_color_v3)) : (ViewDataBinding.getColorFromResource(mboundView1, R.color.color_primary)));
        // read dep.isLast ? View.INVISIBLE : View.VISIBLE
        depIsLastViewINVISIBLEViewVISIBLE = ((depIsLast) ? (View.INVISIBLE) : (View.VISIBLE));
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Example: isLast true sets INVISIBLE, which hides the image but keeps its space in the row,
      // and colours the name sub_text_color_v3.
      this.accessoryView.setVisibility(depIsLastViewINVISIBLEViewVISIBLE);
      TextViewBindingAdapter.setText(this.mboundView1, depObjName);
      this.mboundView1.setTextColor(depIsLastMboundView1AndroidColorColor_primaryMboundView1AndroidColorSub_text_color_v3);
    }
  }
}
