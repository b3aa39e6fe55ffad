/*
 * Binds one attachment row. mapBindings fills a seven-slot array with the layout's views, the
 * constructor copies them into fields and clears their binding tags, and invalidateAll schedules
 * the first bind. setModel, or setVariable with id 6, stores the AttachmentSectionModel and sets
 * dirty bit 0x1. executeBindings later reads the model's file type icon, name, size, poster name
 * and status icon and writes them into the views, while bit 0x2 of mDirtyFlags asks for a full
 * refresh.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import hf.iOffice.module.common.bean.AttachmentSectionModel;

/**
 * A row of the deprecated attachment section (adapter_attachment): the file's type icon, name, size and poster, and
 * its status button (open, download or delete) in ivStatus. The section binds the row's AttachmentSectionModel under 6.
 */
public class AdapterAttachmentBindingImpl extends ViewDataBinding {
    /**
     * Lists views found by id rather than by a binding tag: the separator goes into slot 6 of the
     * bindings array.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.hf.iOffice.R.id.separator, 6);
    }

    @NonNull
    public final ImageView fileTypeView;
    @NonNull
    public final TextView fileNameView;
    @NonNull
    public final TextView fileSizeView;
    @NonNull
    public final TextView postEmpNameView;
    @NonNull
    public final ImageButton ivStatus;
    @NonNull
    public final View separator;
    @Nullable
    public AttachmentSectionModel mModel;
    /**
     * Starts with every bit set, and the constructor's invalidateAll then sets it to 0x2.
     */
    public long mDirtyFlags = -1L;

    public AdapterAttachmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    public AdapterAttachmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.fileTypeView = (ImageView) bindings[1];
        this.fileNameView = (TextView) bindings[2];
        this.fileSizeView = (TextView) bindings[3];
        this.postEmpNameView = (TextView) bindings[4];
        this.ivStatus = (ImageButton) bindings[5];
        this.separator = (View) bindings[6];
        root.setTag(null);
        this.fileTypeView.setTag(null);
        this.fileNameView.setTag(null);
        this.fileSizeView.setTag(null);
        this.postEmpNameView.setTag(null);
        this.ivStatus.setTag(null);
        // Stores this binding on the root view so that a later bind of the same view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone passes the 0x3 test in executeBindings, so every view is rewritten on the
            // next pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id is refused with false and leaves the binding unchanged.
        if (6 == variableId) {
            setModel((AttachmentSectionModel) variable);
            return true;
        }
        return false;
    }

    public void setModel(@Nullable AttachmentSectionModel Model) {
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of id 6 before the rebind is scheduled.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared under the lock. A setModel during the bind therefore sets new
        // bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AttachmentSectionModel model = mModel;
        int modelFileTypeResId = 0;
        String modelFileName = null;
        String modelFileSize = null;
        String modelPostEmpName = null;
        int modelFileStatusResId = 0;
        // With a null model the defaults stay: resource 0 for both icons and null for the three
        // texts.
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            modelFileTypeResId = model.getFileTypeResId();
            modelFileName = model.getFileName();
            modelFileSize = model.getFileSize();
            modelPostEmpName = model.getPostEmpName();
            modelFileStatusResId = model.getFileStatusResId();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.fileTypeView.setImageResource(modelFileTypeResId);
            TextViewBindingAdapter.setText(this.fileNameView, modelFileName);
            TextViewBindingAdapter.setText(this.fileSizeView, modelFileSize);
            TextViewBindingAdapter.setText(this.postEmpNameView, modelPostEmpName);
            this.ivStatus.setImageResource(modelFileStatusResId);
        }
    }
}
