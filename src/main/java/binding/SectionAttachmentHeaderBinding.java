/*
 * Keeps a section header row in sync with a SectionHeader: the header's title text and the image
 * resource returned by getExpandIcon. setHeader and invalidateAll only raise dirty bits and
 * request a rebind; the drawing itself happens in executeBindings once the framework runs it. Only
 * ivCollapse is looked up by id, while the root and titleText come from their binding tags.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdavo.m2.common.R;

import app.attachment.SectionHeader;

/**
 * Binding for common_section_attachment_header: the header's title and its expand or fold icon.
 */
public class SectionAttachmentHeaderBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivCollapse, 2);
    }

    public final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView titleText;
    public final android.widget.ImageView ivCollapse;

    public SectionHeader mHeader;

    public long mDirtyFlags = -1L;

    public SectionAttachmentHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, titleText at 1 and ivCollapse at 2, as set in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public SectionAttachmentHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.ivCollapse = (android.widget.ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 2 marks a full redraw and bit 1, set by setHeader, marks a new header; either
            // one makes executeBindings redraw.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.header == variableId) {
            setHeader((SectionHeader) variable);
            return true;
        }
        return false;
    }

    public void setHeader(SectionHeader header) {
        this.mHeader = header;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.header);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the super call passes 0), so no field change ever
        // needs a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a setHeader that arrives during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SectionHeader header = mHeader;
        if ((dirtyFlags & 3L) != 0 && header != null) {
            TextViewBindingAdapter.setText(titleText, header.getTitle());
            ivCollapse.setImageResource(header.getExpandIcon());
        }
    }
}
