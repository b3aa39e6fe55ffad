/*
 * Binds a MessageHeaderModel two ways. The model's subtitle goes into the input field and typed
 * text flows back into setSubtitle; the extra text goes to the title, which is visible only when
 * checked is true. setFormField registers the model as observed object 0, so model notifications
 * reach onFieldChange, which sets dirty bits. executeBindings reads only the properties those bits
 * cover. TextWatcherImpl reads the current mFormField on each edit and writes the input text back
 * to it.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import app.message.request.MessageHeaderModel;

public class SectionContentBindingImpl extends SectionContentBinding {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // sViewsWithIds is null because every view carries an expression and is found by its
        // binding tag.
        sViewsWithIds = null;
    }

    public SectionContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The three slots hold the RelativeLayout at 0, the title at 1 and the input at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public SectionContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1, reserving slot 0 for the observed form field.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.root.setTag(null);
        this.input.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // For example, invalidateAll sets 0x4, which passes the 0x7, 0x4 and 0x5 tests alike, so
        // the first pass sets both texts, the visibility and the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit that installs the text watcher, so the watcher is attached
                // only after invalidateAll.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 29: variable id of the form field
        if (29 == variableId) {
            // A value of the wrong type throws ClassCastException; null clears the model and
            // unregisters slot 0.
            setFormField((MessageHeaderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFormField(@Nullable MessageHeaderModel FormField) {
        // The slot 0 observer moves from the previous model to the new one before the field is
        // replaced, so change notifications come only from the current model.
        updateRegistration(0, FormField);
        this.mFormField = FormField;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFormField((MessageHeaderModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeFormField(MessageHeaderModel FormField, int fieldId) {
        // 0: the whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // The flag map pairs field id 13 with formField.subtitle. Setting only 0x2 reruns the
        // subtitle read and the input text, but not the title block guarded by 0x5.
        if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Changes to other properties do not trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock, so a change arriving during the pass
        // schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.message.request.MessageHeaderModel formField = mFormField;
        boolean formFieldChecked = false;
        java.lang.String formFieldExtra = null;
        int formFieldCheckedViewGONE = 0;
        java.lang.String formFieldSubtitle = null;

        // Any of 0x1, 0x2 or 0x4 enters this block.
        if ((dirtyFlags & 0x7L) != 0) {

            // Extra and checked are read again only for 0x1 or 0x4; a subtitle-only change (0x2)
            // skips them.
            if ((dirtyFlags & 0x5L) != 0) {

                if (formField != null) {
                    // read formField.extra
                    formFieldExtra = formField.getExtra();
                    // read formField.checked
                    formFieldChecked = formField.isChecked();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(formFieldChecked) {
                        dirtyFlags |= 0x10L;
                    }
                    else {
                        dirtyFlags |= 0x8L;
                    }
            }

                // read formField.checked ? View.VISIBLE : View.GONE
                formFieldCheckedViewGONE = ((formFieldChecked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

                // The subtitle is read for any bit in 0x7; with a null model it stays null.
                if (formField != null) {
                    // read formField.subtitle
                    formFieldSubtitle = formField.getSubtitle();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // TextViewBindingAdapter.setText returns early when the contents are unchanged, which
            // keeps the cursor in place when an edit comes back from the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.input, formFieldSubtitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only the after-change inverse listener is installed; the before and on-change
            // callbacks are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.input, null, null, null, this.textWatcher);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, formFieldExtra);
            // GONE removes the title from the layout whenever checked is false or the model is
            // null.
            this.title.setVisibility(formFieldCheckedViewGONE);
        }
    }
    // Listener Stub Implementations
    public class TextWatcherImpl implements InverseBindingListener{
        /**
         * mFormField is read on each call, so a model replaced through setFormField receives the
         * edits made after the swap.
         */
        @Override
        public void onChange() {
            // Inverse of FormField.subtitle
            //         is FormField.setSubtitle((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(SectionContentBindingImpl.this.input);
            // localize variables for thread safety
            // formField
            app.message.request.MessageHeaderModel formField = mFormField;

            // formField != null
            boolean formFieldJavaLangObjectNull = false;

            formFieldJavaLangObjectNull = (formField) != (null);
            if (formFieldJavaLangObjectNull) {

                // If setSubtitle notifies field 13, the rebind that follows sets the same text on
                // input, and setText skips it because the contents match.
                formField.setSubtitle(((java.lang.String) callbackArg_0));
            }
        }
    }
    /**
     * A single listener instance lives for the whole binding and is passed to setTextWatcher.
     */
    public InverseBindingListener textWatcher = new TextWatcherImpl();
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): formField
        flag 1 (0x2L): formField.subtitle
        flag 2 (0x4L): null
        flag 3 (0x8L): formField.checked ? View.VISIBLE : View.GONE
        flag 4 (0x10L): formField.checked ? View.VISIBLE : View.GONE
      flag mapping end*/
}
