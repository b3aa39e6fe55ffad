/*
 * Binds a WeldaLorBranchDep to a branch or department row, using the ivIcon view and the dep field
 * inherited from DepEmpTopItemBinding. setDep sets dirty bit 0x1 and invalidateAll sets 0x2, and
 * each requests a rebind. Either bit makes executeBindings read the object name and the last-item
 * flag once, then write the text, the text color and the icon visibility.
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

/**
 * Binds one WeldaLorBranchDep row. The name text, its color and the icon's visibility all follow
 * dep.isLast.
 */
public class BranchDepItemBinding extends DepEmpTopItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is located by ID, so mapBindings relies on binding tags for all three slots.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final LinearLayout mboundView0;
    /**
     * The name TextView sits at slot 1. Slot 0 is the row's root LinearLayout, and slot 2 is the
     * icon handed to the superclass.
     */
    @NonNull
    public final TextView mboundView1;

    public BranchDepItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, 0 to 2, are mapped from the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public BranchDepItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            );
        this.ivIcon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Starts with a full invalidate, so the first pass writes the row even before a dep is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The variable is accepted under BR.item and routed to setDep, so callers set this row's
        // object under the variable name item.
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
        // Notifies under BR.item, the same ID that setVariable accepts.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dirtyFlagsForIcon = 0;
        int colorFromResourceForNameText = 0;
        WeldaLorBranchDep dep = this.dep;
        java.lang.String objName = null;
        boolean depIsLast = false;

        // With a null dep, objName stays null and isLast stays false, so the text clears, the
        // color becomes color_primary and the icon is VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {



                if (dep != null) {
                    // read dep.objName
                    objName = dep.getObjName();
                    // read dep.isLast
                    depIsLast = dep.isLast();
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
                colorFromResourceForNameText = ViewDataBinding.getColorFromResource(mboundView1, depIsLast ? R.color.sub_text_color_v3 : R.color.color_primary);
                // read dep.isLast ? View.INVISIBLE : View.VISIBLE
                dirtyFlagsForIcon = depIsLast ? View.INVISIBLE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // isLast true gives INVISIBLE, which hides the icon but keeps its space in the row,
            // while false gives VISIBLE.
            this.ivIcon.setVisibility(dirtyFlagsForIcon);
            TextViewBindingAdapter.setText(this.mboundView1, objName);
            // The color was resolved earlier from mboundView1's resources; for example, isLast
            // true picks sub_text_color_v3.
            this.mboundView1.setTextColor(colorFromResourceForNameText);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
