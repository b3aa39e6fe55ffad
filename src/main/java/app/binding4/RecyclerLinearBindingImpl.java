/*
 * Binds a layout made of a root LinearLayout holding one RecyclerView, and passes that
 * RecyclerView to the ActivityScheduleDetailBinding constructor. The RecyclerView is found by its
 * id at slot 1 and the root sits at slot 0. setSchedule only stores the FormInputItem, and
 * executeBindings only clears the dirty flags, so no part of the schedule is written to a view.
 * invalidateAll marks bit 2 and schedules a pass, and hasPendingBindings reports true until that
 * pass has run.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;

import com.hf.iOffice.R;

import form.item.FormInputItem;

public class RecyclerLinearBindingImpl extends ActivityScheduleDetailBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The RecyclerView is found by its id and placed at slot 1 of the bindings array.
        sViewsWithIds.put(R.id.recycler_view, 1);
    }
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout mboundView0;

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public RecyclerLinearBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Two slots hold the root and the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public RecyclerLinearBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll(); // 初始化数据绑定
    }

    @Override
    public void setSchedule(@androidx.annotation.Nullable FormInputItem schedule) {
        // No dirty bit is set and no rebind is requested.
        this.schedule = schedule;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 8 is accepted; other ids return false, and a wrong type throws on the cast.
        if (8 == variableId) {
            setSchedule((FormInputItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Replaced by 2 in the constructor through invalidateAll, then reset to 0 by each
     * executeBindings.
     */
    public long mDirtyFlags = -1L;
}
