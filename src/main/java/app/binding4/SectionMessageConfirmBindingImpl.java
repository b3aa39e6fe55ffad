/*
 * Keeps the input and confirm views in step with an observable MessageHeaderModel. mDirtyFlags
 * uses 0x1 for a new or wholly changed message, 0x2 for a change notified under field 13, and 0x4
 * for invalidateAll. setMessage registers the model in observer slot 0, so its notifications
 * arrive in onFieldChange and set those bits. executeBindings then refreshes only what the set
 * bits touch, and the input's text watcher is the reverse path back into the model.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hf.iOffice.R;

import app.message.request.MessageHeaderModel;

/**
 * The opinion row of the message confirm (section_message_confirm): the model's extra labels it, its footer is the
 * input's hint and its subtitle fills the input, which writes back to subtitle. ActionItemAdapter binds it under 29.
 */
public class SectionMessageConfirmBindingImpl extends SectionMessageConfirmBinding {
    /**
     * Views with an id but no expression: buttonLayout takes slot 3 and inputLayout slot 4 of the
     * mapped array.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.buttonLayout, 3);
        sViewsWithIds.put(R.id.inputLayout, 4);
    }

    public long mDirtyFlags = -1L;

    public SectionMessageConfirmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    public SectionMessageConfirmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the observed message; slots 1 and 2 are the input and confirm views
        // that carry expressions.
        super(bindingComponent, root, 1, (android.widget.LinearLayout) bindings[3], (android.widget.RelativeLayout) bindings[4],
                (android.widget.EditText) bindings[1], (android.widget.TextView) bindings[2]);
        root.setTag(null);
        this.inputView.setTag(null);
        this.confirmView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed: 0x4 alone makes executeBindings refresh every view and attach
            // the watcher.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (29 == variableId) {
            setMessage((MessageHeaderModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setMessage(@Nullable MessageHeaderModel Message) {
        // Moves the observer from the previous model to this one, so the old message stops sending
        // changes here.
        updateRegistration(0, Message);
        this.message = Message;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 is the all-properties notice and counts as a new message; 13 sets only 0x2,
        // which refreshes the input's text alone.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 13)) {
            synchronized (this) {
                mDirtyFlags |= fieldId == 0 ? 0x1L : 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageHeaderModel message = this.message;
        String messageSubtitle = null;
        String messageFooter = null;
        String messageExtra = null;
        if ((dirtyFlags & 0x7L) != 0 && message != null) {
            messageSubtitle = message.getSubtitle();
            messageFooter = message.getFooter();
            messageExtra = message.getExtra();
        }
        // Runs for any bit, so a field 13 change redraws the text while the hint and label keep
        // their values.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.inputView, messageSubtitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The watcher is attached only on the full 0x4 pass, not on each setMessage.
            TextViewBindingAdapter.setTextWatcher(this.inputView, null, null, null, this.inputViewTextWatcher);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.inputView.setHint(messageFooter);
            TextViewBindingAdapter.setText(this.confirmView, messageExtra);
        }
    }

    public InverseBindingListener inputViewTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The message is read when the text changes, not when the watcher was built, so typing
            // goes to whichever model is bound now; with none bound, the text stays only in the
            // view.
            MessageHeaderModel message = SectionMessageConfirmBindingImpl.this.message;
            if (message != null) {
                message.setSubtitle(TextViewBindingAdapter.getTextString(inputView));
            }
        }
    };
}
