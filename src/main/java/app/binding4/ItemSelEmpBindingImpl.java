/*
 * Binds a selected-employee row, drawing an avatar from the employee id and name through the
 * binding component's BindingAdapters and writing the getPyName value and the name into two
 * TextViews. setSelEmp or invalidateAll marks dirtyFlags and requests a rebind. executeBindings
 * then reads the entity and updates all three views in one pass. No observable fields are
 * registered, so changes inside the entity need another setSelEmp or an invalidateAll.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemSelEmpBindingImpl extends SelectedEmpDeleteBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps tvDelete to slot 4 and the separator to slot 5; slots 0 to 3 are found without ids.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvDelete, 4);
        sViewsWithIds.put(R.id.separator, 5);
    }

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Bit 0x1 marks a new entity and 0x2 a full rebind; -1 sets every bit until the constructor's
     * invalidateAll replaces it with 0x2.
     */
    public long dirtyFlags = -1;
    public ItemSelEmpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ItemSelEmpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AvatarImageView) bindings[1]
            , (View) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // Fails at construction, not at first bind, when the binding component is missing, since
        // bindAvatar is reached through it in executeBindings.
        ensureBindingComponentIsNotNull(app.binding5.BindingAdapters.class);
        this.avatarImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.deptText.setTag(null);
        this.deleteButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 8 is the only variable id accepted; any other returns false.
        if (8 == variableId) {
            setSelEmp((SelEmpEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelEmp(@Nullable SelEmpEntity SelEmp) {
        this.selEmp = SelEmp;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        EmpInfo selEmpObj = this.selEmp;
        int selEmpObjGetEmpID = 0;
        String selEmpObjGetPyName = null;
        String selEmpObjGetName = null;
        long dirtyFlagsFieldSet = dirtyFlags & 0x3L;
        if (dirtyFlagsFieldSet != 0) {
                // A null entity leaves the id 0 and both strings null, so bindAvatar receives 0
                // and null and both text views are emptied.
                if (selEmpObj != null) {
                    selEmpObjGetEmpID = selEmpObj.getEmpID();
                    selEmpObjGetPyName = selEmpObj.getPyName();
                    selEmpObjGetName = selEmpObj.getName();
                }
        }
        // Example: setSelEmp leaves flags 0x1, within the 0x3 mask, so the avatar and both texts
        // are refreshed together.
        if ((dirtyFlags & 0x3L) != 0) {

            // The avatar is rebuilt from the id and name on every pass, even when only the texts
            // changed.
            mBindingComponent.getBindingAdapters().bindAvatar(this.avatarImage, selEmpObjGetEmpID, selEmpObjGetName);
            TextViewBindingAdapter.setText(this.deptText, selEmpObjGetPyName);
            TextViewBindingAdapter.setText(this.deleteButton, selEmpObjGetName);
        }
    }
}
