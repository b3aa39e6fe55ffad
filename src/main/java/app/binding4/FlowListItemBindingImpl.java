/*
 * Pushes one FlowListRow into the flow list item views. The constructor maps the layout into a
 * twelve-slot view array, passes the slots to FlowListItemBinding2 and calls invalidateAll.
 * setFlowItem, or setVariable with id 21, stores the row, sets a dirty bit and requests a rebind.
 * executeBindings then reads each row getter once and writes the values into the views through the
 * binding component's adapters and TextViewBindingAdapter. mDirtyFlags is the only state shared
 * between these steps; it is guarded by synchronized(this) and cleared at the start of each pass.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.binding5.BindingAdapters;
import app.flow.model.FlowListRow;

import com.hf.iOffice.R;

public class FlowListItemBindingImpl extends FlowListItemBinding2 {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Two views have no binding expression and are found by id instead: seperator goes to slot
        // 10 and rlStepInfo to slot 11 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.seperator, 10);
        sViewsWithIds.put(R.id.rlStepInfo, 11);
    }
    // views
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final TextView mboundView1;

    public FlowListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 12 slots because slots 0 to 9 are views carrying expressions and slots 10 and
        // 11 come from sViewsWithIds; sIncludes is null because no layout is included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public FlowListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable object is registered. Each array index
        // picks one view: bindings[1] becomes avatar, bindings[9] icon and bindings[11] stepInfo.
        super(bindingComponent, root, 0
            , (cn.carbs.android.avatarimageview.library.AvatarImageView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // executeBindings calls bindAvatar, the ImageBinder and the TextBinder through
        // mBindingComponent, so construction stops here when no component was supplied rather than
        // failing later during binding.
        ensureBindingComponentIsNotNull(BindingAdapters.class);
        // The tags used to find each view while mapping are cleared once the views are stored.
        this.avatar.setTag(null);
        this.icon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[8];
        this.mboundView1.setTag(null);
        this.tvTitle.setTag(null);
        this.tvTime.setTag(null);
        this.tvStatus.setTag(null);
        this.tvDept.setTag(null);
        this.tvUser.setTag(null);
        this.tvTip.setTag(null);
        // The root view is tagged with this binding so that a later bind on the same view can find
        // it.
        setRootTag(root);
        // Calling invalidateAll here makes the first pass fill every view, even if no row is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x2 belongs to no variable. It still falls inside the 0x3 mask tested in
                // executeBindings, so every view is bound, with null and zero values while
                // mFlowItem is null.
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings to run later; it does not run it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, from invalidateAll or from setFlowItem, means a binding pass is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 21: variable id of the flow item
        if (21 == variableId) {
            // A value that is not a FlowListRow throws ClassCastException here.
            setFlowItem((FlowListRow) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFlowItem(@Nullable FlowListRow FlowItem) {
        this.mFlowItem = FlowItem;
        synchronized(this) {
            // OR is used so that bits still pending, such as 0x2 from the constructor, are kept
            // alongside 0x1 for the row.
            mDirtyFlags |= 0x1L;
        }
        // Listeners are told about property 21 before the rebind is queued.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock, so a setFlowItem that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String flowItemEmpName = null;
        int flowItemEmpId = 0;
        java.lang.String flowItemDateFormat = null;
        java.lang.String flowItemTitle = null;
        java.util.Date flowItemCreateDate = null;
        int flowItemStatusResId = 0;
        int flowItemTitleColorResId = 0;
        java.lang.String flowItemLastOpinionContent = null;
        java.lang.String flowItemCurrentStep = null;
        // mFlowItem is read once into a local, so every getter below uses the same row even if the
        // field is replaced during the pass.
        app.flow.model.FlowListRow flowItem = mFlowItem;
        java.lang.String flowItemLastOpinionName = null;
        boolean flowItemHasStatus = false;
        int flowItemHasStatusVisibleInvisible = 0;
        java.lang.String flowItemDocIdLabel = null;

        // Either 0x1 (row set) or 0x2 (invalidateAll) rereads and rewrites every value; changes
        // are not tracked per field.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null row, each local keeps its default: null strings, 0 for the ids and
                // false for hasStatus. In that case the icon ends up INVISIBLE.
                if (flowItem != null) {
                    // read flowItem.empName
                    flowItemEmpName = flowItem.getEmpName();
                    // read flowItem.empId
                    flowItemEmpId = flowItem.getEmpId();
                    // read flowItem.dateFormat
                    flowItemDateFormat = flowItem.getDateFormat();
                    // read flowItem.title
                    flowItemTitle = flowItem.getTitle();
                    // read flowItem.createDate
                    flowItemCreateDate = flowItem.getCreateDate();
                    // read flowItem.statusResId
                    flowItemStatusResId = flowItem.getStatusResId();
                    // read flowItem.titleColorResId
                    flowItemTitleColorResId = flowItem.getTitleColorResId();
                    // read flowItem.lastReplyContent
                    flowItemLastOpinionContent = flowItem.getLastReplyContent();
                    // read flowItem.currentStep
                    flowItemCurrentStep = flowItem.getCurrentStep();
                    // read flowItem.lastReplyName
                    flowItemLastOpinionName = flowItem.getLastReplyName();
                    // read flowItem.hasStatus
                    flowItemHasStatus = flowItem.hasStatus();
                    // read flowItem.docIdLabel
                    flowItemDocIdLabel = flowItem.getDocIdLabel();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(flowItemHasStatus) {
                        dirtyFlags |= 0x8L;
                    }
                    else {
                        dirtyFlags |= 0x4L;
                    }
            }

                // read flowItem.hasStatus ? View.VISIBLE : View.INVISIBLE
                flowItemHasStatusVisibleInvisible = flowItemHasStatus ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The avatar is built from both the employee id and the employee name; a null row
            // passes 0 and null.
            mBindingComponent.getBindingAdapters().bindAvatar(this.avatar, flowItemEmpId, flowItemEmpName);
            mBindingComponent.getImageBinder().setImageResource(this.icon, flowItemStatusResId);
            // INVISIBLE keeps the icon's space in the layout when the row has no status, so the
            // columns next to it do not shift.
            this.icon.setVisibility(flowItemHasStatusVisibleInvisible);
            // mboundView1 is the text view in slot 8, and it shows the row's doc id label.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, flowItemDocIdLabel);
            // Each text view gets one fixed row property: tvTitle shows currentStep, tvTime the
            // employee name, tvStatus the last reply content, tvDept the last reply name, tvUser
            // the create date and tvTip the title.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, flowItemCurrentStep);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, flowItemEmpName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, flowItemLastOpinionContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDept, flowItemLastOpinionName);
            // The date is formatted by the TextBinder using the row's own dateFormat pattern; both
            // values are null when the row is null.
            mBindingComponent.getTextBinder().setDateFormatted(this.tvUser, flowItemCreateDate, flowItemDateFormat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTip, flowItemTitle);
            this.tvTip.setTextColor(flowItemTitleColorResId);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): flowItem
        flag 1 (0x2L): null
        flag 2 (0x4L): flowItem.hasStatus() ? View.VISIBLE : View.INVISIBLE
        flag 3 (0x8L): flowItem.hasStatus() ? View.VISIBLE : View.INVISIBLE
      flag mapping end*/
}
