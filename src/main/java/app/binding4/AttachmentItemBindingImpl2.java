/*
 * Implements the attachment item binding, copying an AttachmentItem's name, size and date into the
 * layout's text views on each rebind. setAttachment and invalidateAll set bits in mDirtyFlags
 * under the object lock and schedule a rebind. executeBindings later takes and clears those bits
 * and writes the views. Changes inside the AttachmentItem itself are not observed, so new values
 * only show after setAttachment or invalidateAll.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.message.request.AttachmentItem;

public class AttachmentItemBindingImpl2 extends AttachmentItemBinding2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array built by mapBindings. Slots 7 to 15 come from this
     * table; slots 0 to 6 are the seven views whose tags the constructor clears.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.hf.iOffice.R.id.attchment_img, 7);
        sViewsWithIds.put(com.hf.iOffice.R.id.delete, 8);
        sViewsWithIds.put(com.hf.iOffice.R.id.section_normal, 9);
        sViewsWithIds.put(com.hf.iOffice.R.id.ivFileType, 10);
        sViewsWithIds.put(com.hf.iOffice.R.id.ivStatus, 11);
        sViewsWithIds.put(com.hf.iOffice.R.id.separator, 12);
        sViewsWithIds.put(com.hf.iOffice.R.id.section_second, 13);
        sViewsWithIds.put(com.hf.iOffice.R.id.attchment_add, 14);
        sViewsWithIds.put(com.hf.iOffice.R.id.attchment_add_text, 15);
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true before the constructor's
     * invalidateAll replaces the value with 0x2.
     */
    public long mDirtyFlags = -1L;

    public AttachmentItemBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots cover the indexes 0 to 15 read by the other constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    public AttachmentItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                // views
                , (ImageView) bindings[14]
                , (TextView) bindings[15]
                , (ImageView) bindings[7]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (ImageView) bindings[8]
                , (ImageView) bindings[10]
                , (ImageButton) bindings[11]
                , (RelativeLayout) bindings[0]
                , (RelativeLayout) bindings[9]
                , (LinearLayout) bindings[13]
                , (TextView) bindings[2]
                , (View) bindings[12]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
        );
        // Clears the tags left on the seven views that occupy slots 0 to 6.
        this.fileName.setTag(null);
        this.fileSize.setTag(null);
        this.rootLayout.setTag(null);
        this.fileDate.setTag(null);
        this.fileSizeText.setTag(null);
        this.fileStatus.setTag(null);
        this.fileExtra.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x2 is the invalidate-all bit, which executeBindings treats
            // the same as a new attachment.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 7 is handled and any other id returns false; a value that is not an
        // AttachmentItem throws ClassCastException in the cast.
        if (7 == variableId) {
            setAttachment((AttachmentItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAttachment(@Nullable AttachmentItem attachment) {
        this.attachment = attachment;
        synchronized(this) {
            // The attachment bit is set before listeners are notified and the rebind is requested,
            // so the scheduled pass sees it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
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
            // Flags are read and cleared together under the lock; a setter running during the view
            // writes sets new bits and gets another pass.
            mDirtyFlags = 0;
        }
        AttachmentItem localAttachment = attachment;

        // flag 0x1: attachment, flag 0x2: invalidate all
        final boolean state0 = (dirtyFlags & 0x3L) != 0;
        // With a null attachment all three values stay null, so every bound text view is passed
        // null and cleared.
        final String valueOfAttachmentDate = state0 && localAttachment!= null? localAttachment.getDate(): null;
        final String valueOfAttachmentSize = state0 && localAttachment!= null? localAttachment.getSize(): null;
        final String valueOfAttachmentName = state0 && localAttachment!= null? localAttachment.getName(): null;

        if(state0) {
            TextViewBindingAdapter.setText(this.fileName, valueOfAttachmentName);
        }
        if(state0) {
            TextViewBindingAdapter.setText(this.fileSize, valueOfAttachmentSize);
        }
        // The size is shown in three views (fileSize, fileSizeText, fileExtra) and the name in two
        // (fileName, fileStatus).
        if(state0) {
            TextViewBindingAdapter.setText(this.fileDate, valueOfAttachmentDate);
            TextViewBindingAdapter.setText(this.fileSizeText, valueOfAttachmentSize);
            TextViewBindingAdapter.setText(this.fileStatus, valueOfAttachmentName);
            TextViewBindingAdapter.setText(this.fileExtra, valueOfAttachmentSize);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no observable fields are registered (local field count 0), so there are no
        // change events to route.
        return false;
    }
}
