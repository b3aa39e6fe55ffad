/*
 * Implements the receiver binding with a two-way name sync. The model's name fills receiverHint,
 * its time becomes the hint of receiverName, and text typed into receiverHint is written back
 * through setName. The model is registered in observable slot 0, so its change events arrive in
 * onFieldChange and set dirty bits through onChangeReceiver. They then lead to an executeBindings
 * pass that writes only the views those bits cover.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hf.iOffice.R;

import app.message.request.MessageHeaderModel;

public class ReceiverBindingImpl extends ReceiverBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the avatar (slot 3) is found by id; slots 0 to 2 are the bound views found through
        // their tags.
        sViewsWithIds.put(R.id.imgItem, 3);
    }
    // Inverse Binding Event Handlers
    public InverseBindingListener nameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of receiver.name
            //         is receiver.setName(((java.lang.String) callbackArg_0))
            String callbackArg_0 = TextViewBindingAdapter.getTextString(receiverHint);
            MessageHeaderModel receiver = ReceiverBindingImpl.this.receiver;
            // receiver != null
            boolean receiverJavaLangObjectNull = false;


            receiverJavaLangObjectNull = (receiver) != (null);
            if (receiverJavaLangObjectNull) {


                receiver.setName(((String) (callbackArg_0)));
            }
        }
    };

    public long mDirtyFlags = -1L;

    public ReceiverBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ReceiverBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the observable slot that setReceiver registers the model
        // in.
        super(bindingComponent, root, 1
                // views
                , (ImageView) bindings[3]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.receiverRoot.setTag(null);
        this.receiverName.setTag(null);
        this.receiverHint.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is the only one that installs the text watcher, and it also refreshes the
            // hint and the text.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (29 == variableId) {
            setReceiver((MessageHeaderModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the receiver and no other slot exists, so other ids are ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeReceiver((MessageHeaderModel) object, fieldId);
    }

    @Override
    public void setReceiver(@Nullable MessageHeaderModel receiver) {
        // updateRegistration moves the change listener from the previous model to this one, or
        // drops it for null, before the field changes.
        updateRegistration(0, receiver);
        this.receiver = receiver;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    // flag 0x1: receiver, flag 0x2: receiver.name, flag 0x4: invalidate all
    public final boolean onChangeReceiver(MessageHeaderModel receiver, int fieldId) {
        // fieldId 0 signals a change to the whole model and is treated like a new receiver (0x1),
        // while id 36 marks only the name (0x2). Any other property change returns false and
        // triggers no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 36) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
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
            mDirtyFlags = 0;
        }
        // receiver
        MessageHeaderModel receiver = this.receiver;
        // receiver.name
        String receiverName = null;
        // receiver.time
        String receiverTime = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // Only 0x1 or 0x4 reread the time. A name-only change skips it, since 0x2 & 0x5 = 0,
            // so the hint is left as it was.
            if ((dirtyFlags & 0x5L) != 0 && receiver != null) {
                receiverTime = receiver.getTime();
            }
            if (receiver != null) {
                receiverName = receiver.getName();
            }
        }

        if((dirtyFlags & 0x5L) != 0) {
            this.receiverName.setHint(receiverTime);
        }
        if((dirtyFlags & 0x7L) != 0) {
            // setText runs before setTextWatcher in the same pass, so the initial text does not
            // fire nameWatcher. Later, setText leaves the view untouched when the text is
            // unchanged, which stops the name bouncing between model and view.
            TextViewBindingAdapter.setText(this.receiverHint, receiverName);
        }
        if((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.receiverHint, null, null, null, nameWatcher);
        }
    }
}
