/*
 * Concrete binding for a department row that copies the bound department's objName into codeView
 * and keeps two id-mapped views for the superclass. The constructor maps the four views, clears
 * their binding tags and calls invalidateAll. After that, setDepartment stores the value and flags
 * it, and the rebind pass runs executeBindings.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep;

/**
 * Binds a WeldaLorBranchDep row and shows its objName in codeView. Dirty bit 0x1 marks a new
 * department and 0x2 marks a full invalidation. executeBindings tests both bits with the 0x3 mask.
 */
public class DepDeleteItemBinding extends ItemSelectedDepDeleteBinding  {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 3 are found by resource id, not by binding tag; the constructor hands them
        // to the superclass.
        sViewsWithIds.put(R.id.tvDelete, 2);
        sViewsWithIds.put(R.id.separator, 3);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @androidx.annotation.NonNull
    public final LinearLayout layoutRoot;

    public DepDeleteItemBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Four slots: 0 is the root layout, 1 the tagged text view, 2 and 3 the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public DepDeleteItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.layoutRoot = (LinearLayout) bindings[0];
        // The binding tags have already served mapBindings, so clearing them leaves the views'
        // tags free.
        this.layoutRoot.setTag(null);
        this.codeView.setTag(null);
        setRootTag(root);
        // Flags a full pass and schedules it, so codeView is filled even if setDepartment is never
        // called; with no department it gets null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed, so an earlier 0x1 is dropped; executeBindings treats 0x1 and
                // 0x2 alike under its 0x3 mask.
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // 8 is the department id, the same one setDepartment reports to notifyPropertyChanged. Any
        // other id returns false, telling the caller this layout has no such variable.
        if (8 == variableId) {
            setDepartment((WeldaLorBranchDep) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDepartment(@androidx.annotation.Nullable WeldaLorBranchDep Department) {
        this.department = Department;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and no field change can
        // require a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing in one locked block means a setDepartment arriving mid-update
            // sets a fresh bit for the next pass instead of being erased.
            mDirtyFlags = 0;
        }
        WeldaLorBranchDep department = this.department;

        // Example: after only setDepartment the copy is 0x1, and 0x1 & 0x3 = 1, so codeView is
        // rewritten. After invalidateAll it is 0x2, and 0x2 & 0x3 = 2, with the same result.
        if ((dirtyFlags & 0x3L) != 0) {
                // read department.objName
                java.lang.String departmentObjName = null;
                if (department != null) {
                    // read department.objName
                    departmentObjName = department.getObjName();
                }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.codeView, departmentObjName);
        }
        }
    }
}
