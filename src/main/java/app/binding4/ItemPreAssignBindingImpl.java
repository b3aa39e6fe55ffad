/*
 * Binds one pre-assign row, putting a PreAssignItem's employee name into nameView and letting its
 * select flag choose between a selected and an unselected drawable for iconImage. setAssignItem or
 * invalidateAll marks dirtyFlags and requests a rebind. executeBindings then reads the item,
 * resolves the drawable and hands it to the ImageBinder that the binding component must provide.
 * Nothing inside the item is observed, so its changes show only after it is set again or bindings
 * are invalidated.
 */
package app.binding4;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import hf.iOffice.module.flow.v2.model.PreAssignItem;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.adapters.ImageBinder;
import androidx.appcompat.content.res.AppCompatResources;

public class ItemPreAssignBindingImpl extends FlowStepAssignItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the separator is found by id, in slot 3; slots 0 to 2 hold the root, the icon and the
     * name.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.separator, 3);
    }

    /**
     * Declared here, not in the superclass, so it is filled from slot 2 after the super call.
     */
    @NonNull
    public final TextView nameView;

    /**
     * Bit 0x1 marks a new item and 0x2 a full rebind; the starting -1 is replaced by 0x2 in the
     * constructor.
     */
    public long dirtyFlags = -1;
    public ItemPreAssignBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ItemPreAssignBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[1]
            , (View) bindings[3]
            );
        // Fails at construction when the binding component is missing, since executeBindings calls
        // getImageBinder on it in every pass.
        ensureBindingComponentIsNotNull(ImageBinder.class);
        // rootLayout and iconImage are superclass fields filled by the super call above.
        this.rootLayout.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.iconImage.setTag(null);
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
        // 29 is the only variable id accepted; any other returns false.
        if (29 == variableId) {
            setAssignItem((PreAssignItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAssignItem(@Nullable PreAssignItem AssignItem) {
        this.assignItem = AssignItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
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
        PreAssignItem assignItemObj = this.assignItem;
        Boolean assignItemObjGetSelect = null;
        Drawable iconImageViewAndroidDrawableIcFlowStepPersionSelectViewAndroidDrawableIcFlowStepPersionUnselect = null;
        String assignItemObjGetEmpName = null;
        long dirtyFlagsFieldSet = dirtyFlags & 0x3L;
        if (dirtyFlagsFieldSet != 0) {
                // With a null item or a null getSelect, safeUnbox below yields false, so the
                // unselected drawable is shown and the name is cleared.
                if (assignItemObj != null) {
                    assignItemObjGetEmpName = assignItemObj.getEmpName();
                    assignItemObjGetSelect = assignItemObj.getSelect();
                }
    // read assignItem.Select ? @drawable/ic_flow_step_persion_select : @drawable/ic_flow_step_persion_unselect
                boolean assignItemObjGetSelectAndroidDrawableIcFlowStepPersonSelectAndroidDrawableIcFlowStepPersonUnselect = ViewDataBinding.safeUnbox(assignItemObjGetSelect);
            if((dirtyFlagsFieldSet) != 0) {
                dirtyFlags |= assignItemObjGetSelectAndroidDrawableIcFlowStepPersonSelectAndroidDrawableIcFlowStepPersonUnselect ? 0x8L : 0x4L;
            }
                // Resolved with the icon's own context so the drawable matches its theme; it is
                // looked up again on every pass.
                iconImageViewAndroidDrawableIcFlowStepPersionSelectViewAndroidDrawableIcFlowStepPersionUnselect = AppCompatResources.getDrawable(this.iconImage.getContext(),
                        assignItemObjGetSelectAndroidDrawableIcFlowStepPersonSelectAndroidDrawableIcFlowStepPersonUnselect ? R.drawable.ic_flow_step_persion_select : R.drawable.ic_flow_step_persion_unselect);
        }
        // Example: setAssignItem with select true sets 0x1, which passes the 0x3 mask, so the name
        // and the selected drawable are applied together.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.nameView, assignItemObjGetEmpName);
            // mBindingComponent is known non-null here because the constructor checked it.
            mBindingComponent.getImageBinder().setImage(this.iconImage, iconImageViewAndroidDrawableIcFlowStepPersionSelectViewAndroidDrawableIcFlowStepPersionUnselect);
        }
    }
}
