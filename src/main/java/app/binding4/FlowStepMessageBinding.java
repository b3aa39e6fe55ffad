/*
 * Concrete binding that shows a step's selection state as an icon: ic_flow_step_message_select
 * when the bound SelectState's isSelect is true, otherwise ic_flow_step_message_unselect. setStep
 * and invalidateAll set dirty bits and request a rebind. executeBindings then takes and clears
 * those bits under the lock, resolves the drawable and hands it to the component's ImageBinder.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import binding.adapters.ImageBinder;

import com.hf.iOffice.R;

public class FlowStepMessageBinding extends SectionFlowStepAssignFooterBinding {

    /**
     * There are no included layouts and no id-only views, so both slots are found through binding
     * tags.
     */
    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    public FlowStepMessageBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Two slots: 0 is the root footer layout and 1 is the icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public FlowStepMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[1]
            );
        // executeBindings calls mBindingComponent.getImageBinder(). Checking here makes a missing component
        // fail when the binding is built, not at the first bind.
        ensureBindingComponentIsNotNull(ImageBinder.class);
        this.footer.setTag(null);
        this.icon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit; like 0x1, it falls inside the 0x3 mask that
                // executeBindings checks.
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
        // 29 is the step id, matching the notifyPropertyChanged call in setStep; other ids return
        // false.
        if (29 == variableId) {
            setStep((app.flow.section.AssignFooterSection.SelectState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStep(@androidx.annotation.Nullable app.flow.section.AssignFooterSection.SelectState Step) {
        this.step = Step;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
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
            // Taking and zeroing the bits in one locked block lets a concurrent setStep queue its
            // own pass instead of being erased.
            mDirtyFlags = 0;
        }
        app.flow.section.AssignFooterSection.SelectState step = this.step;
        android.graphics.drawable.Drawable stepSelectDrawableRStringRStringFlowStepMessageSelectDrawableRStringRStringFlowStepMessageUnselect = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // read step.select
                boolean stepSelect = false;
                // A null step leaves stepSelect false, so the unselected icon is shown.
                if (step != null) {
                    // read step.select
                    stepSelect = step.isSelect();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(stepSelect) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read step.select? @drawable/ic_flow_step_message_select : @drawable/ic_flow_step_message_unselect
                stepSelectDrawableRStringRStringFlowStepMessageSelectDrawableRStringRStringFlowStepMessageUnselect = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.icon.getContext(), stepSelect ? R.drawable.ic_flow_step_message_select : R.drawable.ic_flow_step_message_unselect);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The drawable goes through the component's ImageBinder rather than straight onto the
            // ImageView, so the supplied component decides how icons are applied.
            mBindingComponent.getImageBinder().setImage(this.icon, stepSelectDrawableRStringRStringFlowStepMessageSelectDrawableRStringRStringFlowStepMessageUnselect);
        }
    }
}
