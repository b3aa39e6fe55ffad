/*
 * Concrete binding for the item_depemp_top row that shows a WeldaLorBranchDep's name in nameText
 * and its people count in deptText, hiding the count when isShowPeopleNum is false. setDep or
 * invalidateAll marks a dirty bit and requests a rebind. executeBindings later snapshots the bits
 * and reapplies both texts and the visibility together. No observable fields are registered, so
 * edits inside a dep appear only after setDep is called again or bindings are invalidated.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemDepEmpTopBindingImpl extends DepEmpItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the accessory image and separator ids to slots 3 and 4; slots 0 to 2, the root and both
     * text views, are not in this map.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivAccessory, 3);
        sViewsWithIds.put(R.id.separator, 4);
    }

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Bit 0x1 marks a new dep and 0x2 a full rebind; -1 keeps every bit set until the
     * constructor's invalidateAll sets 0x2.
     */
    public long dirtyFlags = -1;
    public ItemDepEmpTopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the two text views, the accessory and the separator.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ItemDepEmpTopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots; the four views go to the superclass in the order its constructor
        // defines.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (View) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.deptText.setTag(null);
        setRootTag(root);
        // Forces a first executeBindings pass, so the row is filled even before any setDep.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 8 is the only variable id accepted; any other returns false.
        if (8 == variableId) {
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
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setDep during binding leaves a bit for the next
        // pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WeldaLorBranchDep depObj = this.dep;
        int depIsShowPeopleNumViewVISIBLEViewINVISIBLE = 0;
        boolean depIsShowPeopleNum = false;
        String depGetPeopleNum = null;
        String depGetObjName = null;
        long dirtyFlagsFieldSet = dirtyFlags & 0x3L;
        if (dirtyFlagsFieldSet != 0) {
                // A null dep leaves both strings null and isShowPeopleNum false, so the texts are
                // emptied and the count turns INVISIBLE.
                if (depObj != null) {
                    depGetPeopleNum = depObj.getPeopleNum();
                    depGetObjName = depObj.getObjName();
                    depIsShowPeopleNum = depObj.isShowPeopleNum();
                }
            if((dirtyFlagsFieldSet) != 0) {
                dirtyFlags |= depIsShowPeopleNum ? 0x8L : 0x4L;
            }
    // read dep.isShowPeopleNum ? View.VISIBLE : View.INVISIBLE
                    depIsShowPeopleNumViewVISIBLEViewINVISIBLE = (depIsShowPeopleNum) ? View.VISIBLE : View.INVISIBLE;
        }
        // Example: setDep on a dep with isShowPeopleNum true leaves flags 0x1, which passes the
        // 0x3 mask, so the name, the count and VISIBLE are all applied in one pass.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, depGetObjName);
            TextViewBindingAdapter.setText(this.deptText, depGetPeopleNum);
            // INVISIBLE rather than GONE keeps deptText's space, so the row's layout does not shift
            // when the count is hidden.
            this.deptText.setVisibility(depIsShowPeopleNumViewVISIBLEViewINVISIBLE);
        }
    }
}
