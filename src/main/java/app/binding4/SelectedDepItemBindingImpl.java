/*
 * Shows one WeldaLorBranchDep as a row with a check icon and its full name. setDep and
 * invalidateAll set bits in dirtyFlags and request a rebind. executeBindings takes and clears
 * those bits, picks a checked or unchecked drawable from isSelect, hands it to the ImageBinder
 * from the binding component, then sets the name. No observable is watched, so a changed isSelect
 * shows only after setDep or invalidateAll.
 */
package app.binding4;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hf.iOffice.R;
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep;
import binding.adapters.ImageBinder;

public class SelectedDepItemBindingImpl extends SelectedSearchDepBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the separator is found by id, in slot 3; slots 0 to 2 come from tags.
    sViewsWithIds.put(R.id.separator, 3);
  }

  @NonNull
  public final LinearLayout mboundView0;

  /**
   * 0x1 marks a new dep and 0x2 a full rebind; -1 lasts only until the constructor's invalidateAll
   * sets 2.
   */
  public long dirtyFlags = -1;

  public SelectedDepItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public SelectedDepItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (View) bindings[3]
        , (TextView) bindings[1]
    );
    // Fails here rather than in executeBindings when no DataBindingComponent was supplied, since
    // the icon is set through its getImageBinder.
    ensureBindingComponentIsNotNull(ImageBinder.class);
    this.icon.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.nameText.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String depFullName = null;
    Drawable iconDrawable = null;
    int depIsSelectCheckCircleBlack24dpUncheckCircleBlack24dp = 0;
    boolean depIsSelect = false;
    WeldaLorBranchDep dep = this.dep;

    if ((dirtyFlags & 0x3L) != 0) {

        // A null dep leaves isSelect false and the name null, so the unchecked icon is shown and
        // the name is emptied.
        if (dep != null) {
          // read dep.isSelect
          depIsSelect = dep.isSelect();
          // read dep.fullName
          depFullName = dep.getFullName();
        }
      if((dirtyFlags & 0x3L) != 0) {
        if(depIsSelect) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }


        // read dep.isSelect ? @drawable/ic_check_circle_black_24dp : @drawable/ic_uncheck_circle_black_24dp
        depIsSelectCheckCircleBlack24dpUncheckCircleBlack24dp = ((depIsSelect) ? (R.drawable.ic_check_circle_black_24dp) : (R.drawable.ic_uncheck_circle_black_24dp));
        // AppCompatResources resolves the drawable against the icon's own context; for example,
        // isSelect true loads ic_check_circle_black_24dp.
        iconDrawable = AppCompatResources.getDrawable(this.icon.getContext(), depIsSelectCheckCircleBlack24dpUncheckCircleBlack24dp);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.mBindingComponent.getImageBinder().setImage(this.icon, iconDrawable);
      TextViewBindingAdapter.setText(this.nameText, depFullName);
    }
  }
}
