/*
 * Concrete binding for a flow step section header: it shows a PreAssignGroup's name and picks a
 * selected or unselected icon from the group's select flag. Views come from a five-slot array,
 * slots 0 to 2 found by binding tags and 3 to 4 through the id map. setGroup and invalidateAll set
 * dirty bits 0x1 and 0x2 and request a rebind; executeBindings clears them under the lock and,
 * when either was set, writes the name and hands the icon drawable to the ImageBinder of the
 * binding component, so that component has to exist.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.adapters.ImageBinder;

import com.hf.iOffice.R;

import hf.iOffice.module.flow.v2.model.PreAssignGroup;

public class SectionFlowStepHeadBindingImpl extends SectionFlowStepHeadBinding  {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        // itemView and separator carry no binding tags, so they are placed by id in slots 3 and 4
        // after the tagged slots.
        viewIdMap.put(R.id.itemView, 3);
        viewIdMap.put(R.id.separator, 4);
    }
    // views
    @androidx.annotation.NonNull
    public final LinearLayout rootLayout;
    @androidx.annotation.NonNull
    public final TextView nameText;

    // property used for invalidating the layout on different threads
    public long dirtyFlags = -1;
    public SectionFlowStepHeadBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }
    public SectionFlowStepHeadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes the container, slot 1 the icon and slot 4 the separator in the base class
        // fields.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (View) bindings[4]
            );
        // executeBindings calls getImageBinder on mBindingComponent, so a missing component is
        // rejected here at construction instead of at the first bind.
        ensureBindingComponentIsNotNull(ImageBinder.class);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        // Only tagged views have their tag cleared; the container and separator were found by id.
        this.iconImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x2 so the next pass rebinds everything, whatever else was pending.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the starting -1, means a binding pass is still owed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object,int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 29 is handled, the id setGroup reports; other ids return false.
        if (29 == variableId) {
            setGroup((PreAssignGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGroup(@androidx.annotation.Nullable PreAssignGroup Group) {
        this.group = Group;
        synchronized(this) {
            // OR keeps a full rebind that is already pending.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Copying and clearing under the lock lets a setGroup arriving during the writes below
            // set new bits and get another pass.
            this.dirtyFlags = 0;
        }
        android.graphics.drawable.Drawable imageSelectR_drawable_ic_flow_step_all_selectR_drawable_ic_flow_step_all_unselect = null;
        java.lang.String groupName = null;
        java.lang.Boolean groupSelect = null;
        boolean selected = false;

        PreAssignGroup group = this.group;

        if ((dirtyFlags & 0x3L) != 0) {
                        if(group != null) {
                                     groupName = group.getName();
                                     groupSelect = group.getSelect();
                        }
            // getSelect gives a boxed Boolean; safeUnbox turns null, including the null left by a
            // missing group, into false, so a null group shows the unselected icon and no name.
            selected = ViewDataBinding.safeUnbox(groupSelect);
                if((dirtyFlags & 0x3L) != 0) {
                            if(selected) {
                                        dirtyFlags |= 0x8L;
                            } else {
                                        dirtyFlags |= 0x4L;
                            }
                }
                    // The drawable is loaded with the icon view's context on every pass with 0x1
                    // or 0x2; for example select true gives ic_flow_step_all_select, false or null
                    // gives ic_flow_step_all_unselect.
                    imageSelectR_drawable_ic_flow_step_all_selectR_drawable_ic_flow_step_all_unselect = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.iconImage.getContext(), ((selected) ? (R.drawable.ic_flow_step_all_select) : (R.drawable.ic_flow_step_all_unselect)));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, groupName);
            // The icon is set through the component's ImageBinder rather than on the ImageView
            // directly.
            this.mBindingComponent.getImageBinder().setImage(this.iconImage, imageSelectR_drawable_ic_flow_step_all_selectR_drawable_ic_flow_step_all_unselect);
        }
    }

}
