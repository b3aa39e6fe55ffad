/*
 * Binds a SectionItem approval onto a step-header row. The item's title fills valueText, and its
 * background color goes to layoutButtons. Three flags each show or hide one view: highlighted
 * controls divider2, clickable controls divider, and expanded controls cardView. setApproval
 * records the item and requests a rebind. executeBindings takes and clears the dirty bits under
 * the lock and applies all five values whenever bit 0x1 or 0x2 is set. A null approval makes all
 * three views GONE, sets the title to null and passes 0 as the background.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import binding.adapters.ViewBinder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import form.item.SectionItem;

public class FlowApprovalBindingImpl extends SectionFlowSelectStepHeaderBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * These views are found by id instead of binding tag: loButtons goes in slot 5 and tvApproval
     * in slot 6. Both are only passed to the base class as buttonLayout and titleText.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.loButtons, 5);
        sViewsWithIds.put(R.id.tvApproval, 6);
    }

    /**
     * Slot 0 of the bindings array. It receives the approval's background value.
     */
    @NonNull
    public final LinearLayout layoutButtons;

    /**
     * Slot 1. It is visible only while the approval is highlighted.
     */
    @NonNull
    public final View divider2;

    /**
     * 0x1 marks a new approval and 0x2 a full invalidation. The initial -1 keeps
     * hasPendingBindings true until the first pass.
     */
    public long dirtyFlags = -1L;

    public FlowApprovalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public FlowApprovalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[5], (android.view.View) bindings[4],
                (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[3], (androidx.cardview.widget.CardView) bindings[2]
                );
        // A DataBindingComponent is required because executeBindings reaches ViewBinder through
        // mBindingComponent. Without one, construction fails here rather than at bind time.
        ensureBindingComponentIsNotNull(ViewBinder.class);

        this.layoutButtons = (LinearLayout) bindings[0];
        this.layoutButtons.setTag(null);
        this.divider2 = (View) bindings[1];
        this.divider2.setTag(null);
        this.divider.setTag(null);
        this.valueText.setTag(null);
        this.cardView.setTag(null);
        setRootTag(root);
        // Queues the first pass, so the views are set before any approval arrives.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the pending bits with 0x2, which alone passes the 0x3 test and refreshes
            // all five view properties.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Changes inside the SectionItem are not observed. Calling setApproval again is the only
        // way to refresh the row.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean result = true;
        // Variable id 26 is the one setApproval announces. Other ids return false and are ignored.
        if (26 == variableId) {
            this.setApproval((SectionItem) variable);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void setApproval(@Nullable SectionItem Approval) {
        this.approval = Approval;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a setApproval call that lands
            // during the view writes queues a new pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String approvalTitle = null;
        SectionItem approval = this.approval;
        int approvalHighlightedVISIBLEGONE = 0;
        int approvalBackgroundColor = 0;
        boolean approvalExpand = false;
        int approvalClickableVISIBLEGONE = 0;
        int approvalExpandVISIBLEGONE = 0;
        boolean approvalClickable = false;
        boolean approvalHighlighted = false;

        // The item is read once when either dirty bit is set. Otherwise the initial defaults stay
        // in place and no view is written.
        if ((dirtyFlags & 0x3L) != 0) {
            if (approval != null) {
                // read approval.isHighlighted()
                approvalHighlighted = approval.isHighlighted();
                // read approval.isExpand()
                approvalExpand = approval.isExpanded();
                // read approval.getTitle()
                approvalTitle = approval.getTitle();
                // read approval.getBackgroundColor()
                approvalBackgroundColor = approval.getBackgroundColor();
                // read approval.isClickable()
                approvalClickable = approval.isClickable();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (approvalHighlighted) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (approvalExpand) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (approvalClickable) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }


            // read approval.isHighlighted() ? View.VISIBLE : View.GONE
            approvalHighlightedVISIBLEGONE = ((approvalHighlighted) ? (View.VISIBLE) : (View.GONE));
            // read approval.isExpand() ? View.VISIBLE : View.GONE
            approvalExpandVISIBLEGONE = ((approvalExpand) ? (View.VISIBLE) : (View.GONE));
            // read approval.isClickable() ? View.VISIBLE : View.GONE
            approvalClickableVISIBLEGONE = ((approvalClickable) ? (View.VISIBLE) : (View.GONE));
        }
        // Example: highlighted true, clickable false and expanded true leave divider2 VISIBLE,
        // divider GONE and cardView VISIBLE. GONE removes the view from layout instead of just
        // hiding it.
        if ((dirtyFlags & 0x3L) != 0) {
            // The background goes through the component's ViewBinder rather than being set on the
            // view directly.
            mBindingComponent.getViewBinder().setBackgroundResource(this.layoutButtons, approvalBackgroundColor);
            this.divider2.setVisibility(approvalHighlightedVISIBLEGONE);
            this.divider.setVisibility(approvalClickableVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, approvalTitle);
            this.cardView.setVisibility(approvalExpandVISIBLEGONE);
        }
    }

}
