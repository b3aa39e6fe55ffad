/*
 * Concrete binding for a selectable employee row: titleText shows the StepAssignModel's name, and
 * the avatar view shows btn_select_on or btn_select_off depending on getSelected. The constructor
 * maps three views and calls invalidateAll. setEmployee stores the model, sets bit 0x1 and
 * requests a rebind, and executeBindings then takes and clears the bits under the lock before
 * updating both views.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

public class SelectButtonBinding extends SelEmpItemBinding2  {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @androidx.annotation.NonNull
    public final RelativeLayout layoutRoot;
    @androidx.annotation.NonNull
    public final TextView titleText;

    public SelectButtonBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Three slots: 0 is the root layout, 1 the title text, and 2 the view passed to the
        // superclass as avatar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public SelectButtonBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            );
        // Binding tags are cleared once mapBindings has resolved each view.
        this.avatar.setTag(null);
        this.layoutRoot = (RelativeLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full refresh; it lies within the 0x3 mask, so both views are
                // rewritten.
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
        // 5 is the employee id, matching the notifyPropertyChanged call in setEmployee; other ids
        // return false.
        if (5 == variableId) {
            setEmployee((app.flow.event.StepAssignModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmployee(@androidx.annotation.Nullable app.flow.event.StepAssignModel Employee) {
        this.employee = Employee;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing the bits in one locked step keeps a concurrent setEmployee from
            // being lost; it sets a new bit for the next pass.
            mDirtyFlags = 0;
        }
        app.flow.event.StepAssignModel employee = this.employee;

        java.lang.String employeeNameValue = null;
        android.graphics.drawable.Drawable employeeSelectedFlagDrawableRStringRStringBtnSelectOnDrawableRStringRStringBtnSelectOff = null;
        boolean employeeSelectedFlag = false;

        // Example: after setEmployee the copy is 0x1, so 0x1 & 0x3 = 1, and the name and drawable
        // are both recomputed.
        if ((dirtyFlags & 0x3L) != 0) {
                // read employee.nameValue
                employeeNameValue = null;
                // With a null employee the name stays null and the flag stays false, so the title
                // is cleared and btn_select_off is shown.
                if (employee != null) {
                    // read employee.nameValue
                    employeeNameValue = employee.getName();
                    // read employee.selectedFlag
                    employeeSelectedFlag = employee.getSelected();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(employeeSelectedFlag) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read employee.selectedFlag? @drawable/btn_select_on : @drawable/btn_select_off
                employeeSelectedFlagDrawableRStringRStringBtnSelectOnDrawableRStringRStringBtnSelectOff = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatar.getContext(), employeeSelectedFlag ? R.drawable.btn_select_on : R.drawable.btn_select_off);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both views are written under one mask test, so within a pass the name and the
            // selection mark change together.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.avatar, employeeSelectedFlagDrawableRStringRStringBtnSelectOnDrawableRStringRStringBtnSelectOff);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, employeeNameValue);
        }
    }
}
