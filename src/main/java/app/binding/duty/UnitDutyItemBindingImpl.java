/*
 * Concrete binding for the duty item layout that pulls the views out of the inflated hierarchy,
 * tracks pending work in a bit mask and copies the duty record's fields into the text views.
 * setDuty() and invalidateAll() only mark bits and request a rebind. executeBindings() then
 * snapshots and clears the mask under the instance lock and writes the views on the calling
 * thread. No fields are observed, so a changed record shows only after setDuty() or
 * invalidateAll() is called again.
 */
package app.binding.duty;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdavo.m2.module.hrkqwork.R;

import binding.BR;

/**
 * Dirty bits: 0x1 means duty changed, and 0x2 means a full rebind. 0x4 and 0x8 are set in executeBindings() for
 * a present or empty location.
 */
public class UnitDutyItemBindingImpl extends UnitDutyItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array for views that need a reference but no data.
     * mapBindings() is sized for eight slots, 0 through 7.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.hrqkWork_green, 5);
        sViewsWithIds.put(R.id.imIcon, 6);
        sViewsWithIds.put(R.id.ibPhone, 7);
    }

    // views
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView tvLocation;

    /**
     * All bits set until the constructor's invalidateAll() replaces them with 0x2.
     */
    public long mDirtyFlags = -1L;

    public UnitDutyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root, slots 1 to 4 are the bound text views and slots 5 to 7 are the
        // id-only views listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public UnitDutyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[5]
                , (android.widget.ImageView) bindings[7]
                , (cn.carbs.android.avatarimageview.library.AvatarImageView) bindings[6]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvLocation = (android.widget.TextView) bindings[4];
        this.tvLocation.setTag(null);
        this.tvDutyName.setTag(null);
        this.tvDutyTime.setTag(null);
        this.tvEmpName.setTag(null);
        setRootTag(root);
        // Marks a full rebind so the first executeBindings() pass fills every text view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work while any bit is still set, for example 0x1 after setDuty() and
            // before executeBindings() clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the duty variable id is recognised. Any other id changes nothing and returns false.
        if (BR.duty == variableId) {
            setDuty((com.valdavo.m2.network.models.workUnitDuty.EmpUnitDuty) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDuty(@Nullable com.valdavo.m2.network.models.workUnitDuty.EmpUnitDuty Duty) {
        this.mDuty = Duty;
        synchronized (this) {
            // ORed so a pending full rebind survives: 0x2 becomes 0x3, which the 0x3 mask still
            // catches.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.duty);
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
            // Taking and zeroing the mask in one locked step means a setDuty() that lands mid-pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdavo.m2.network.models.workUnitDuty.EmpUnitDuty duty = mDuty;
        java.lang.String duty2DutyNameAll = null;
        java.lang.String duty2EmpName = null;
        boolean dutyLocationEmpty = false;
        // Zero equals View.VISIBLE, which is the value kept whenever a location is present.
        int locationVisibility = 0;
        java.lang.String duty2LocationText = null;
        java.lang.String duty2DutyTime = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null duty every string stays null and dutyLocationEmpty stays false, so all
            // four text views are cleared and the location view is made visible.
            if (duty != null) {
                duty2DutyTime = duty.getDutyTime();
                dutyLocationEmpty = duty.getLocationEmpty();
                duty2LocationText = duty.getLocationText();
                duty2DutyNameAll = duty.getDutyNameAll();
                duty2EmpName = duty.getEmpName();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (dutyLocationEmpty) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // the location line leaves the layout when there is no location
            if (dutyLocationEmpty) {
                locationVisibility = View.GONE;
            }

            if ((dirtyFlags & 0x3L) != 0) {
                // Text and visibility are written together, and only when bit 0x1 or 0x2 was set.
                // A pass with neither bit leaves the views unchanged.
                TextViewBindingAdapter.setText(this.tvLocation, duty2LocationText);
                this.tvLocation.setVisibility(locationVisibility);
                TextViewBindingAdapter.setText(this.tvDutyName, duty2DutyNameAll);
                TextViewBindingAdapter.setText(this.tvDutyTime, duty2DutyTime);
                TextViewBindingAdapter.setText(this.tvEmpName, duty2EmpName);
            }
        }
    }
}
