/*
 * Implements the flow list row binding. Each rebind copies a FlowListRow's status, title, title
 * color, names, step, document label, attachment count and formatted creation date into the row's
 * views. setFlowStep and invalidateAll set bits in mDirtyFlags and schedule a rebind;
 * executeBindings takes and clears the bits and writes every view whenever either bit is set. Date
 * formatting goes through the TextBinder from the DataBindingComponent, so the binding needs a
 * component. Changes inside the row object are not observed.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.flow.model.FlowListRow;

import binding.adapters.TextBinder;

import java.util.Date;

public class FlowStepBindingImpl extends FlowListItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 9 to 14 are found by id; slots 0 to 8 are the expression-bound views, whose tags the
     * constructor clears.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.hf.iOffice.R.id.llStep, 9);
        sViewsWithIds.put(com.hf.iOffice.R.id.ivLastStepEmpName, 10);
        sViewsWithIds.put(com.hf.iOffice.R.id.ivLastStepContent, 11);
        sViewsWithIds.put(com.hf.iOffice.R.id.viewSeparator, 12);
        sViewsWithIds.put(com.hf.iOffice.R.id.ivAttachment, 13);
        sViewsWithIds.put(com.hf.iOffice.R.id.ivTime, 14);
    }
    // views
    @NonNull
    public final LinearLayout llRoot;
    @NonNull
    public final TextView tvDate;

    public long mDirtyFlags = -1L;

    public FlowStepBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots cover indexes 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    public FlowStepBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                // views
                , (ImageView) bindings[13]
                , (ImageView) bindings[11]
                , (ImageView) bindings[10]
                , (TextView) bindings[1]
                , (ImageView) bindings[14]
                , (LinearLayout) bindings[9]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[8]
                , (TextView) bindings[2]
                , (View) bindings[12]
        );
        // Throws IllegalStateException here when no binding component was supplied, since
        // executeBindings calls mBindingComponent.getTextBinder().
        ensureBindingComponentIsNotNull(TextBinder.class);
        this.statusTextView.setTag(null);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvDate = (TextView) bindings[7];
        this.tvDate.setTag(null);
        this.attachmentCountView.setTag(null);
        this.empNameView.setTag(null);
        this.currentStepView.setTag(null);
        this.lastReplyNameView.setTag(null);
        this.createDateView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (21 == variableId) {
            setFlowStep((FlowListRow) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFlowStep(@Nullable FlowListRow flowStep) {
        this.flowStep = flowStep;
        synchronized(this) {
            // The flowStep bit is set under the lock before listeners are notified and the rebind
            // is queued.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the flags together means a setFlowStep call during the view
            // writes queues another full pass.
            mDirtyFlags = 0;
        }
        FlowListRow localFlowStep = flowStep;

        // flag 0x1: flowStep, flag 0x2: invalidate all
        final boolean state0 = (dirtyFlags & 0x3L) != 0;
        final String valueOfFlowStepStatusText = state0? (localFlowStep!= null ? localFlowStep.getStatusText(): null): null;
        // A null row yields 0, which setTextColor applies as the color int 0 (fully transparent).
        final int valueOfFlowStepTitleColorResId = state0? (localFlowStep!= null? localFlowStep.getTitleColorResId(): 0): 0;
        // hasStatus true gives 0 (View.VISIBLE); false or a null row hides the status view with
        // View.GONE. The trailing 0 is never used, because views are only written when state0 is
        // true.
        final int flowStepHasStatusGONE0 = state0?((localFlowStep!= null? localFlowStep.hasStatus(): false) ? 0 : View.GONE):0;
        // A null row still shows "0"; a count of 3 becomes "3".
        final String valueOfString_flowStepAttachmentCount1 = state0? String.valueOf((localFlowStep!= null? localFlowStep.getAttachmentCount(): 0)) : null;
        final String valueOfFlowStepEmpName = state0? (localFlowStep!= null ? localFlowStep.getEmpName(): null): null;
        final String valueOfFlowStepCurrentStep = state0? (localFlowStep!= null ? localFlowStep.getCurrentStep(): null): null;
        final String valueOfFlowStepLastReplyName = state0? (localFlowStep!= null ? localFlowStep.getLastReplyName(): null): null;
        final Date valueOfFlowStepCreateDate = state0? (localFlowStep!= null ? localFlowStep.getCreateDate(): null): null;
        final String valueOfFlowStepDateFormat = state0? (localFlowStep!= null ? localFlowStep.getDateFormat(): null): null;
        final String valueOfFlowStepDocIdLabel = state0? (localFlowStep!= null ? localFlowStep.getDocIdLabel(): null): null;
        final String valueOfFlowStepTitle = state0? (localFlowStep!= null ? localFlowStep.getTitle(): null): null;

        if(state0) {
            TextViewBindingAdapter.setText(this.statusTextView, valueOfFlowStepStatusText);
            this.statusTextView.setVisibility((flowStepHasStatusGONE0));
            // tvDate receives the document id label, not a date; the date goes to createDateView
            // below.
            TextViewBindingAdapter.setText(this.tvDate, valueOfFlowStepDocIdLabel);
            TextViewBindingAdapter.setText(this.attachmentCountView, valueOfString_flowStepAttachmentCount1);
            TextViewBindingAdapter.setText(this.empNameView, valueOfFlowStepEmpName);
            TextViewBindingAdapter.setText(this.currentStepView, valueOfFlowStepCurrentStep);
            TextViewBindingAdapter.setText(this.lastReplyNameView, valueOfFlowStepLastReplyName);
        }
        if(state0) {
            // setDateFormatted receives the Date and the row's own format pattern, both null for a
            // null row.
            mBindingComponent.getTextBinder().setDateFormatted(this.createDateView, valueOfFlowStepCreateDate, valueOfFlowStepDateFormat);
            TextViewBindingAdapter.setText(this.titleView, valueOfFlowStepTitle);
            this.titleView.setTextColor((valueOfFlowStepTitleColorResId));
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: the row is not registered as an observable field (local field count 0).
        return false;
    }
}
