/*
 * Binds the flow custom head layout, whose only mapped view is its root LinearLayout. setModel
 * just stores the value, with no dirty bit and no rebind, and executeBindings only clears the
 * flags, so the model never reaches any view. invalidateAll still sets bit 2 and schedules a pass,
 * which keeps hasPendingBindings true until that pass runs.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;

import hf.iOffice.module.common.bean.MsgFlowDicussionModel;

public class ItemFlowCustomHeadBindingImpl extends ItemFlowCustomHeadBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view in this layout is looked up by id.
     */
    public static final SparseIntArray sViewsWithIds = null;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout mboundView0;

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public ItemFlowCustomHeadBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // One slot is enough, because only the root at index 0 is mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public ItemFlowCustomHeadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll(); // 初始化数据绑定
    }

    @Override
    public void setModel(@androidx.annotation.Nullable MsgFlowDicussionModel model) {
        // hasPendingBindings does not change after this call, because no flag is set.
        this.model = model;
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
            setModel((MsgFlowDicussionModel) variable);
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
