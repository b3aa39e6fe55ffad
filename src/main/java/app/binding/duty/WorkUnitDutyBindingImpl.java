/*
 * Concrete binding for the duty screen layout that turns the Boolean flag into the visibility of a
 * single image view. setDutyFlag() and invalidateAll() set bits in the mask and request a rebind.
 * executeBindings() later takes and clears the mask under the instance lock, then updates the
 * image on the calling thread. Every other view is held only by reference and is never written
 * here.
 */
package app.binding.duty;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.hrkqwork.R;

import binding.BR;

/**
 * Dirty bits: 0x1 means dutyFlag changed, and 0x2 means a full rebind. 0x4 and 0x8 are set in executeBindings()
 * for false and true.
 */
public class WorkUnitDutyBindingImpl extends WorkUnitDutyBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-only views and their slots in the eight-entry bindings array. Slot 0 is the root and slot
     * 1 is the bound image, which has no entry here.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appBarLayout, 2);
        sViewsWithIds.put(R.id.toolBar, 3);
        sViewsWithIds.put(R.id.imBack, 4);
        sViewsWithIds.put(R.id.rvTitle, 5);
        sViewsWithIds.put(R.id.tvTitle, 6);
        sViewsWithIds.put(R.id.scheduleView, 7);
    }

    // views
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView imageView;

    /**
     * Starts with all bits set, so hasPendingBindings() is true until the constructor's invalidateAll()
     * replaces it.
     */
    public long mDirtyFlags = -1L;

    public WorkUnitDutyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public WorkUnitDutyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[2]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.RelativeLayout) bindings[5]
                , (com.elrolin.calendar.widget.calendar.schedule.ScheduleView) bindings[7]
                , (androidx.appcompat.widget.Toolbar) bindings[3]
                , (android.widget.TextView) bindings[6]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (android.widget.ImageView) bindings[1];
        this.imageView.setTag(null);
        setRootTag(root);
        // Marks a full rebind so the first executeBindings() pass sets the image visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed. Pending bits are replaced by 0x2, which still falls
            // inside executeBindings()'s 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from setDutyFlag() until the next executeBindings() zeroes the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the dutyFlag id is accepted. Any other id returns false and changes nothing.
        if (BR.dutyFlag == variableId) {
            // The cast accepts null but throws ClassCastException for a value that is not a
            // Boolean.
            setDutyFlag((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDutyFlag(@Nullable Boolean DutyFlag) {
        this.mDutyFlag = DutyFlag;
        synchronized (this) {
            // ORed so a pending full rebind is kept: 0x2 becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.dutyFlag);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing in one locked step makes a concurrent setDutyFlag() start a new
            // pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean dutyFlag = mDutyFlag;
        // Zero is View.VISIBLE, which is used when the flag is true.
        int dutyFlagVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox() maps null to false, so an unset flag behaves like false.
            boolean dutyFlagUnboxed = ViewDataBinding.safeUnbox(dutyFlag);
            if ((dirtyFlags & 0x3L) != 0) {
                if (dutyFlagUnboxed) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // hidden but still taking its space while the flag is off
            if (!dutyFlagUnboxed) {
                dutyFlagVisibility = View.INVISIBLE;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Applied only on a pass with bit 0x1 or 0x2. For example, setDutyFlag(null) sets 0x1,
            // unboxes to false and leaves the image INVISIBLE.
            this.imageView.setVisibility(dutyFlagVisibility);
        }
    }
}
