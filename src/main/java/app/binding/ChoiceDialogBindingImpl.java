/*
 * Binds a ChoiceDialogModel to a choice dialog row made of a root RelativeLayout, a text view and
 * an icon. setModel sets bit 0x1 and invalidateAll sets bit 0x2 in mDirtyFlags, and both request a
 * rebind. executeBindings takes and clears the bits under the object's lock, reads content and
 * icon from the model, sets the row text and shows or hides the icon. A null model writes null
 * text and hides the icon.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.common.widget.dialog.ChoiceDialogModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.BR;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ChoiceDialogBindingImpl extends ChoiceDialogItemBinding  {

    /**
     * Both tables are null, so all three views, including the icon in slot 2, are found by binding
     * tag.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final RelativeLayout mboundView0;
    @NonNull
    public final TextView mboundView1;

    // Stale state flags for reusing
    public long mDirtyFlags = -1L;

    public ChoiceDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * The icon view is passed to the superclass as iconView along with 0 local fields, so no model
     * property is observed. Changes show only after setModel or invalidateAll.
     */
    public ChoiceDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            );
        this.iconView.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * This stays true until a pass has cleared every bit, including the 2 set by the constructor.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This replaces the flags rather than ORing into them, so a pending 0x1 is dropped. 2
            // & 0x3 is still nonzero, so the next executeBindings() rebinds everything.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * With no local fields registered, no change can arrive, so the binding is never marked dirty
     * from here.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only BR.model is accepted. Any other id returns false without touching model.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.model == variableId) {
                 setModel((ChoiceDialogModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ChoiceDialogModel Model) {
        this.model = Model;
        synchronized(this) {
            // Bit 0x1 marks a model change. It is set under the same lock executeBindings() clears it with, so a
            // change made during a pass is kept for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
        public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start at the null-model values: no text and the icon hidden.
        java.lang.String modelContent = null;
        boolean modelIcon = false;
        int iconViewVISIBLEINVISIBLE = 0;

        ChoiceDialogModel model = this.model;

        if ((dirtyFlags & 0x3L) != 0) {



                // Example: model null gives modelContent null and modelIcon false, so the icon
                // becomes INVISIBLE and the text is cleared.
                if (model != null) {
                    // read model.content
                    modelContent = model.getContent();
                    // read model.icon
                    modelIcon = model.isIcon();
                }
            if((dirtyFlags & 0x3L) != 0) {

                // This bit records which ternary branch applied. It goes into the local copy only,
                // not into mDirtyFlags.
                dirtyFlags |= modelIcon ? 0x8L : 0x4L;
            }
                // read model.icon ? View.VISIBLE : View.INVISIBLE
                iconViewVISIBLEINVISIBLE = ((modelIcon) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // Both views are rewritten whenever bit 0x1 or 0x2 was set. There is no separate check per
        // property.
        if ((dirtyFlags & 0x3L) != 0) {

            // Unlike GONE, INVISIBLE keeps the space the icon occupies in the layout.
            this.iconView.setVisibility(iconViewVISIBLEINVISIBLE);
            TextViewBindingAdapter.setText(this.mboundView1, modelContent);
        }
    }
}
