/*
 * Shows a checked or unchecked box drawable in checkIcon, driven by a nullable Boolean.
 * setChecked, or setVariable with id 8, stores the value, sets dirty bit 0x1 and requests a
 * rebind; the constructor sets 0x2 through invalidateAll. executeBindings takes and clears the
 * flags under the lock, picks the drawable for the state and passes it to the component's
 * ImageBinder.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import binding.adapters.ImageBinder;

import com.hf.iOffice.R;

public class ItemSelectEmptyEmpAllCheckBindingImpl extends ItemSelectEmptyEmpAllCheckBinding {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The margin view has no expression, so it is found by id and placed in slot 2.
        sViewsWithIds.put(R.id.margin, 2);
    }
    // views
    @NonNull
    public final LinearLayout mboundView0;

    public ItemSelectEmptyEmpAllCheckBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The three slots are the root LinearLayout at 0, checkIcon at 1 and the margin view at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemSelectEmptyEmpAllCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // container is the view found by the id margin, not a separate container element.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[2]
            );
        // executeBindings sets the image through the ImageBinder, so construction fails here if no
        // binding component was supplied.
        ensureBindingComponentIsNotNull(ImageBinder.class);
        this.checkIcon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x2 lies inside the 0x3 mask, so the first pass draws the unchecked box
                // even when setChecked is never called.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8: variable id of the checked state
        if (8 == variableId) {
            // A non-Boolean value throws ClassCastException; null is accepted and shows as
            // unchecked.
            setChecked((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChecked(@Nullable Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            // OR keeps 0x2 from the constructor when both bits are pending, and either bit leads
            // to a full rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so no field change needs handling.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Resetting under the lock means a setChecked during this pass sets bits for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean checked = mChecked;
        android.content.Context checkedCheckIconContext = null;
        int checkedDrawableRes = 0;
        android.graphics.drawable.Drawable checkedCheckIconContextCheckedGetDrawableC = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // read checked, null counts as false
                boolean checkedBoolean0 = safeUnbox(checked);
            if((dirtyFlags & 0x3L) != 0) {
                // For example, null becomes false through safeUnbox and takes the unchecked
                // branch.
                if(checkedBoolean0) {
                        dirtyFlags |= 0x8L;
                    }
                    else {
                        dirtyFlags |= 0x4L;
                    }
            }

                // read checked ? @drawable/ic_check_box_outline_blank_black_24dp : @drawable/ic_uncheck_box_outline_blank_black_24dp
                if (checkedBoolean0) {
                    // In this layout, true maps to ic_check_box_outline_blank_black_24dp and false
                    // maps to ic_uncheck_box_outline_blank_black_24dp.
                    checkedCheckIconContext = checkIcon.getContext();
                    checkedDrawableRes = R.drawable.ic_check_box_outline_blank_black_24dp;
                }
                else {
                    checkedCheckIconContext = checkIcon.getContext();
                    checkedDrawableRes = R.drawable.ic_uncheck_box_outline_blank_black_24dp;
                }
                // AppCompatResources is used so the chosen drawable loads through the icon's own
                // context and theme.
                checkedCheckIconContextCheckedGetDrawableC = androidx.appcompat.content.res.AppCompatResources.getDrawable(checkedCheckIconContext, checkedDrawableRes);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The drawable is set through the component's ImageBinder rather than directly on the
            // ImageView.
            mBindingComponent.getImageBinder().setImage(this.checkIcon, checkedCheckIconContextCheckedGetDrawableC);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): checked
        flag 1 (0x2L): null
        flag 2 (0x4L): checked ? @drawable/ic_check_box_outline_blank_black_24dp : @drawable/ic_uncheck_box_outline_blank_black_24dp
        flag 3 (0x8L): checked ? @drawable/ic_check_box_outline_blank_black_24dp : @drawable/ic_uncheck_box_outline_blank_black_24dp
    flag mapping end*/
}
