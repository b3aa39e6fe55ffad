/*
 * Implements the driver row binding by mapping two views, the root and the name text, and writing
 * the driver's name into that text. setDriver sets dirty bit 0x1 and invalidateAll sets 0x2.
 * executeBindings snapshots and clears the bits under the lock and updates the text when either
 * bit is set.
 */
package app.carmanage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.carmanage.network.model.Driver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.BR;

public class AdapterDriverBindingImpl extends AdapterDriverBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView tvName;

    public AdapterDriverBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root layout and 1 is the name view; neither is found by id, so the
        // id table is null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2
                , sIncludes, sViewsWithIds));
    }

    public AdapterDriverBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        // initialize views
        this.rootLayout = (RelativeLayout) bindings[0];
        // Tags of the located views are reset to null after mapping.
        this.rootLayout.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        setRootTag(root);
        // invalidate 根据脏变量更新view
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 lies in the update mask 0x3, so the pass that follows rewrites the name.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only the driver id; other ids return false, and a value of the wrong type throws
        // from the cast.
        if (BR.driver == variableId) {
            setDriver((Driver) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDriver(@Nullable Driver driver) {
        // Stored before the dirty bit is set, so the scheduled pass reads the new driver.
        this.driver = driver;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.driver);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear happen together, so a setDriver call during the pass keeps its bit
            // for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 变量/控件/表达式相关属性值
        Driver driver = this.driver;
        java.lang.String name = null;
        // 按需加载值

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null driver the name stays null and the text is set empty, clearing any
            // earlier name.
            if (driver != null) {
                name = driver.getName();
            }
        }
        // view数据更新
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvName, name);
        }
    }
}
