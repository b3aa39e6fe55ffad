/*
 * Binds a MessageHeaderModel's title both ways to an EditText. Model changes flow into the text,
 * and user edits flow back through the mCallback inverse listener. setUser registers the model as
 * an observable at local field slot 0, so property notifications arrive in onFieldChange and
 * onChangeModel, which mark dirty bits. executeBindings reads and clears those bits under the lock
 * and sets the text when any of bits 0x1, 0x2 or 0x4 is set. It installs the text watcher only on
 * a full refresh.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.message.request.MessageHeaderModel;
import com.hf.iOffice.R;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class FlowTitleInputBinding extends SectionTitleBinding {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // R.id.te_title has no expression, so it is mapped by id to index 2 of the three-slot
        // bindings array.
        sViewsWithIds.put(R.id.te_title, 2);
    }
    // Inverse binding: writes the edited text back to user.title
    public androidx.databinding.InverseBindingListener mCallback = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text and copies it into the bound model; when no model is set, the
            // edit is dropped.
            String title = TextViewBindingAdapter.getTextString(etInput);
            // localize variables for thread safety
            // user
            app.message.request.MessageHeaderModel user = FlowTitleInputBinding.this.user;
            // user != null
            boolean userJavaLangObjectNull = false;

            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {

                user.setTitle(((java.lang.String) (title)));
            }
        }
    };

    public FlowTitleInputBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public FlowTitleInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 leaves room for the single observable registration that setUser
        // makes at slot 0.
        super(bindingComponent, root, 1
            , (RelativeLayout) bindings[0]
            , (EditText) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.etInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (29 == variableId) {
            setUser((app.message.request.MessageHeaderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@androidx.annotation.Nullable app.message.request.MessageHeaderModel User) {
        // Registers the new model for change notifications and unregisters the previous one,
        // before the field is replaced.
        updateRegistration(0, User);
        this.user = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((app.message.request.MessageHeaderModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeModel(MessageHeaderModel Model, int fieldId) {
        // Property id 0 is the library's id for a change to every property, so it marks the whole
        // user dirty; id 56 marks only the title bit. Any other property returns false and
        // requests no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String userTitle = null;
        app.message.request.MessageHeaderModel user = this.user;
        // user != null
        boolean userJavaLangObjectNull = false;

        userJavaLangObjectNull = (user) != (null);
        // Example: a title change sets 0x2, and 0x2 & 0x7 is non-zero, so the title is read again
        // and pushed into the field; 0x2 & 0x4 is zero, so the watcher is not reinstalled.
        if ((dirtyFlags & 0x7L) != 0 && userJavaLangObjectNull) {

            userTitle = user.getTitle();
        }

        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.etInput, userTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Installed once per full refresh; from then on each text change runs mCallback, which
            // writes the text back to user.title.
            TextViewBindingAdapter.setTextWatcher(this.etInput, null, null, null, mCallback);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): user.title
    flag mapping end*/
}
