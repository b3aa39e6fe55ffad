/*
 * Binds an HrkqDetail to a LinearLayout section of six text fields, one of them an EditText, and
 * writes edits of that EditText back into the detail. setDetail stores the detail, sets bit 1 and
 * schedules a rebind. executeBindings snapshots and clears the flags under the lock, reads six
 * strings from the detail and pushes them into the views. On a full rebind (bit 2) it also
 * installs remarkInputandroidTextAttrChanged as the EditText's text watcher. That watcher reads
 * the typed text and calls setNote on whichever detail is current, so data flows to the views on
 * each rebind and back into the detail on each edit.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdavo.m2.network.models.flowAddUp.HrkqDetail;

public class HrkqDetailBinding extends HrkqAnomalySectionBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Views with no binding expression are found by id, so these four ids fill slots 7 to 10
        // of the bindings array. Slots 0 to 6 come from tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.hf.iOffice.R.id.unSelect, 7);
        sViewsWithIds.put(com.hf.iOffice.R.id.required, 8);
        sViewsWithIds.put(com.hf.iOffice.R.id.ano_note, 9);
        sViewsWithIds.put(com.hf.iOffice.R.id.separator, 10);
    }

    @NonNull
    public final LinearLayout rootLayout;

    // 1: bound variable changed, 2: full rebind requested
    public long mDirtyFlags = -1L;

    
    public HrkqDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots, one more than the highest index (10) read in the constructor below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public HrkqDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes its ten views in its own parameter order, which differs from the
        // slot order. Any change on either side must keep each cast matched to the right slot.
        super(bindingComponent, root, 0
            , (TextView) bindings[9]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[8]
            , (View) bindings[10]
            , (TextView) bindings[1]
            , (EditText) bindings[6]
            , (ImageView) bindings[7]
            );
        this.dateText.setTag(null);
        this.statusText.setTag(null);
        this.timeText.setTag(null);
        this.typeText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.remarkText.setTag(null);
        this.remarkInput.setTag(null);
        setRootTag(root);
        // invalidateAll sets bit 2, so the first executeBindings both fills the texts and attaches
        // the watcher.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only this id is accepted, and other ids return false. A value that is not an HrkqDetail
        // fails the cast.
        if (29 == variableId) {
            setDetail((HrkqDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDetail(@Nullable HrkqDetail detail) {
        this.mDetail = detail;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdavo.m2.network.models.flowAddUp.HrkqDetail detail = this.mDetail;
        java.lang.String detailWDate = null;
        java.lang.String detailEndStatus1 = null;
        java.lang.String detailEndStatus2 = null;
        java.lang.String detailNote = null;
        java.lang.String detailBeginStatus1 = null;
        java.lang.String detailBeginStatus2 = null;

        if ((dirtyFlags & 3L) != 0) {

                if (detail != null) {
                    // read detail.WDate
                    detailWDate = detail.getWDate();
                    // read detail.endStatus1
                    detailEndStatus1 = detail.getEndStatus1();
                    // read detail.endStatus2
                    detailEndStatus2 = detail.getEndStatus2();
                    // read detail.note
                    detailNote = detail.getNote();
                    // read detail.beginStatus1
                    detailBeginStatus1 = detail.getBeginStatus1();
                    // read detail.beginStatus2
                    detailBeginStatus2 = detail.getBeginStatus2();
                }
        }
        // Mask 3 refreshes all six views on either a new detail or a full invalidation. With a
        // null detail every string stays null and each view is given null.
        if ((dirtyFlags & 3L) != 0) {

            TextViewBindingAdapter.setText(this.dateText, detailBeginStatus1);
            TextViewBindingAdapter.setText(this.statusText, detailBeginStatus2);
            TextViewBindingAdapter.setText(this.timeText, detailEndStatus1);
            TextViewBindingAdapter.setText(this.typeText, detailEndStatus2);
            TextViewBindingAdapter.setText(this.remarkText, detailWDate);
            TextViewBindingAdapter.setText(this.remarkInput, detailNote);
        }
        // Only bit 2 attaches the watcher, so it is set once per full rebind. setDetail alone sets
        // bit 1 and leaves the watcher already attached in place.
        if ((dirtyFlags & 2L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.remarkInput, null, null, null, remarkInputandroidTextAttrChanged);
        }
    }
    // Two-way binding: writes the edited remark back into detail.note
    public InverseBindingListener remarkInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Takes the current text of remarkInput as a String each time it changes.
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(remarkInput);
            // Reads mDetail at edit time, so an edit goes to the latest detail passed to
            // setDetail, even before that detail has been rebound.
            com.valdavo.m2.network.models.flowAddUp.HrkqDetail detail = mDetail;
            // detail != null
            boolean detailJavaLangObjectNull = false;



            detailJavaLangObjectNull = (detail) != (null);
            // With no detail set, the edit is dropped and kept nowhere else. This binding observes
            // no fields, so writing the note does not lead to a rebind of the EditText from here.
            if (detailJavaLangObjectNull) {




                detail.setNote(((java.lang.String) (callbackArg_0)));
            }
        }
    };

}
