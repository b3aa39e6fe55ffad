/*
 * Fills one department row from a WeldaLorBranchDep. setDepartment stores the model, sets dirty
 * bit 0x1 and asks for a rebind. executeBindings later takes and clears the dirty bits under the
 * object lock and writes the icon, the name, and the detail text's enabled state and color in one
 * pass. A null department shows the unchecked icon, a null name and an enabled detail text in
 * colorPrimary.
 */
package app.binding4;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep;

import binding.adapters.ImageBinder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds a WeldaLorBranchDep into a selectable row: check icon, name, and a detail text that is
 * enabled only while the department is not selected.
 */
public class DepartmentItemBindingImpl extends SelectedDepItemBinding {

    /**
     * There are no included layouts, so mapBindings has nothing to expand.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * These views are found by id rather than by binding tag and mapped to their slot in the
     * bindings array: vline to 4 and separator to 5. Both are only handed to the base class and
     * are never written in executeBindings.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.vline, 4);
        sViewsWithIds.put(R.id.separator, 5);
    }

    @NonNull
    public final LinearLayout layoutRoot;

    /**
     * 0x1 means a new department and 0x2 means a full invalidation. The field starts at -1, with
     * every bit set, so hasPendingBindings reports true before the first pass.
     */
    public long dirtyFlags = -1L;

    public DepartmentItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are needed: slots 0 to 3 hold the tagged views, and slots 4 and 5 come from
        // sViewsWithIds.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public DepartmentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the view type the base constructor expects, in that constructor's
        // parameter order. Passing a slot in the wrong position would hand a view to the wrong
        // field.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[2], (android.view.View) bindings[5],
                (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[1], (android.view.View) bindings[4]
                );
        // Construction fails when no DataBindingComponent is present, because executeBindings
        // calls mBindingComponent.getImageBinder().
        ensureBindingComponentIsNotNull(ImageBinder.class);

        // Clears the binding tags left on these views by the layout, now that mapBindings has read
        // them.
        this.icon.setTag(null);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.nameText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the row is filled even if setDepartment is never called.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites the pending bits instead of OR-ing into them. 0x2 alone passes the
            // 0x3 test in executeBindings, so every view is refreshed.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked. A change inside the WeldaLorBranchDep does not refresh
        // the row; only a new setDepartment call does.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean result = true;
        // Only variable id 8 is handled, the same id setDepartment announces. Any other id returns
        // false, telling the caller the value was not applied.
        if (8 == variableId) {
            this.setDepartment((WeldaLorBranchDep) variable);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void setDepartment(@Nullable WeldaLorBranchDep Department) {
        this.department = Department;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Observers are told about id 8 first. requestRebind then schedules executeBindings rather
        // than running it here.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a bit set while views are being
            // updated causes another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WeldaLorBranchDep department = this.department;
        Drawable departmentSelectDrawable = null;
        java.lang.String departmentObjName = null;
        boolean departmentSelect = false;
        boolean detailTextEnabled = false;
        int departmentSelectColor;

        // Either bit 0x1 or bit 0x2 recomputes every value. With neither set, nothing below writes
        // to a view.
        if ((dirtyFlags & 0x3L) != 0) {
            if (department != null) {
                // read department.isSelect()
                departmentSelect = department.isSelect();
                // read department.getObjName()
                departmentObjName = department.getObjName();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Example: isSelect() true gives the check icon and a disabled, gray detail text.
                // isSelect() false gives the uncheck icon and an enabled detail text in
                // colorPrimary.
                if (departmentSelect) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }

            // read department.isSelect() ? checked icon : unchecked icon
            departmentSelectDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(icon.getContext(),
                    departmentSelect ? R.drawable.ic_check_circle_black_24dp : R.drawable.ic_uncheck_circle_black_24dp);
            // Inverse of department.isSelect()
            detailTextEnabled = !departmentSelect;
            // read department.isSelect() ? gray : colorPrimary
            departmentSelectColor = ViewDataBinding.getColorFromResource(detailText,
                    departmentSelect ? R.color.gray : R.color.colorPrimary);
        } else {
            // These placeholders only satisfy definite assignment. With no dirty bit set, the
            // guard below skips every view write.
            departmentObjName = null;
            departmentSelectColor = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The drawable goes through the component's ImageBinder instead of being set on the
            // ImageView directly.
            mBindingComponent.getImageBinder().setImage(this.icon, departmentSelectDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, departmentObjName);
            this.detailText.setEnabled(detailTextEnabled);
            this.detailText.setTextColor(departmentSelectColor);
        }
    }

}
