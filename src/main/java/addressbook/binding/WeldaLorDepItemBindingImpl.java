/*
 * Implements the row binding for addressbook_adapter_comm_book_dep. setInfo stores a WeldaLorInfo
 * and sets bit 0x1, and invalidateAll sets bit 0x2. executeBindings takes and clears the bits
 * under the object's lock, then writes the info's name into the row's text view. A null info
 * clears that text.
 */
package addressbook.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.addressbook.R;
import com.valdavo.m2.module.addressbook.department.model.WeldaLorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.BR;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class WeldaLorDepItemBindingImpl extends WeldaLorDepItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * sViewsWithIds maps ivArrow to slot 2, so mapBindings puts that view, found by id, into
     * bindings[2]. The tagged root and text view fill slots 0 and 1.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ivArrow, 2);
    }
    // views
    @NonNull
    public final RelativeLayout mboundView0;
    @NonNull
    public final TextView mboundView1;

    // Stale state flags for reusing
    public long mDirtyFlags = -1L;

    /**
     * Three slots cover the root, the text view and the arrow image.
     */
    public WeldaLorDepItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * arrowView is not given setTag(null) because it was found by id, not by a binding tag.
     */
    public WeldaLorDepItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * Any set bit, including the constructor's 2, means a pass is still owed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This replaces the flags rather than ORing into them. 2 & 0x3 is nonzero, so the next
            // executeBindings() still writes the name.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * The superclass was given 0 local fields, so no field changes arrive and this always reports
     * false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns false for any id other than BR.info and leaves info unchanged, so a caller can tell
     * the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.info == variableId) {
                 setInfo((WeldaLorInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInfo(@Nullable WeldaLorInfo Info) {
        this.info = Info;
        synchronized(this) {
            // Set under the lock executeBindings() clears with, so a change made during a pass is kept for the
            // next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    /**
     * The flags are read and zeroed in one locked step, so a setInfo during the writes below sets
     * a new bit and gets its own pass.
     */
    @Override
        public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoName = null;

        // Example: with info null, infoName stays null and the text view is cleared.
        WeldaLorInfo info = this.info;

        if ((dirtyFlags & 0x3L) != 0) {



                if (info != null) {
                    // read info.name
                    infoName = info.getName();
                }
        }
        // Only the text view depends on data. arrowView is never written here.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, infoName);
        }
    }
}
