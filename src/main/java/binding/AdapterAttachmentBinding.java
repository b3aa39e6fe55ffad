/*
 * Keeps one attachment row in sync with an AttachmentItem. setAttachment stores the item and
 * raises bit 1, invalidateAll raises bit 2, and both ask the data binding framework for a rebind.
 * The framework later runs executeBindings, which takes and clears the flags under the object
 * lock. If either bit is set and an item is present, it pushes the item's type icon, name, size
 * and status icon into the views. The second constructor works on the view array that mapBindings
 * builds in the first.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdavo.m2.common.R;

import app.attachment.AttachmentItem;

/**
 * Binding for common_adapter_attachment: the attachment's type icon, file name, size and status icon.
 */
public class AdapterAttachmentBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views located by id rather than by binding tag, each mapped to its slot in the bindings
     * array: ivStatus to 4 and separator to 5.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivStatus, 4);
        sViewsWithIds.put(R.id.separator, 5);
    }

    public final android.widget.LinearLayout mboundView0;
    public final android.widget.ImageView fileTypeIcon;
    public final android.widget.TextView fileName;
    public final android.widget.TextView fileSize;
    public final android.widget.ImageButton ivStatus;
    public final android.view.View separator;

    public AttachmentItem mAttachment;

    /**
     * Bit 1 means the attachment changed and bit 2 means everything must be redrawn;
     * executeBindings tests both at once with the mask 3.
     */
    public long mDirtyFlags = -1L;

    public AdapterAttachmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public AdapterAttachmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view; ivStatus and separator are found
        // by id and skip this step.
        this.mboundView0.setTag(null);
        this.fileTypeIcon = (android.widget.ImageView) bindings[1];
        this.fileTypeIcon.setTag(null);
        this.fileName = (android.widget.TextView) bindings[2];
        this.fileName.setTag(null);
        this.fileSize = (android.widget.TextView) bindings[3];
        this.fileSize.setTag(null);
        this.ivStatus = (android.widget.ImageButton) bindings[4];
        this.separator = (android.view.View) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.attachment == variableId) {
            setAttachment((AttachmentItem) variable);
            return true;
        }
        // False tells the caller that this layout has no variable with that id.
        return false;
    }

    public void setAttachment(AttachmentItem attachment) {
        this.mAttachment = attachment;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.attachment);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null item leaves all four views showing whatever they were last given.
        AttachmentItem attachment = mAttachment;
        if ((dirtyFlags & 3L) != 0 && attachment != null) {
            fileTypeIcon.setImageResource(attachment.getFileTypeIcon());
            TextViewBindingAdapter.setText(fileName, attachment.getFileName());
            TextViewBindingAdapter.setText(fileSize, attachment.getFileSize());
            ivStatus.setImageResource(attachment.getFileIcon());
        }
    }
}
