/*
 * Concrete operation-button binding. setModel sets dirty bit 0x1 and invalidateAll sets 0x2, and
 * both request a rebind. executeBindings copies and clears the mask under a lock. If either bit is
 * set, it applies the model's title as the button text and the model's button color through the
 * view binder's setBackgroundResource.
 */
package app.form;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.adapters.ViewBinder;
import binding.BR;
import form.item.ButtonItem;

public class SectionOperationBtnBindingImpl extends SectionOperationBtnBinding {
    
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    /**
     * With no id table, both views are located through the binding tags in the layout.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    public long mDirtyFlags = -1L;

    @NonNull
    public final RelativeLayout layout;

    public SectionOperationBtnBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Two slots are mapped: 0 is the root RelativeLayout and 1 is the button.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    public SectionOperationBtnBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view, 0, (Button) views[1]);
        // Fails during construction without a binding component, because executeBindings uses its
        // view binder.
        ensureBindingComponentIsNotNull(ViewBinder.class);
        // Clears the button's binding tag once it has been mapped.
        this.button.setTag(null);
        this.layout = (RelativeLayout) views[0];
        this.layout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (mDirtyFlags != 0);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the single "refresh all" bit.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the button variable id is handled; any other id returns false.
        if (BR.button == variableId) {
            setModel((ButtonItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable ButtonItem model) {
        this.model = model;
        synchronized (this) {
            // Bit 0x1 marks the model as changed, so the next executeBindings pass rewrites the
            // text and background.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.button);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing in one locked step means a setModel during the pass raises the
            // bit again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String text = null;
        // A null model leaves text null and background 0, and both are still applied.
        int background = 0;
        ButtonItem model = this.model;

        // Example: after setModel the mask is 0x1, and 0x1 & 0x3 is nonzero, so the model is read.
        // With a mask of 0, nothing is read or set.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                text = model.getTitle();
                background = model.getBtnColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The background is set before the text.
            mBindingComponent.getViewBinder().setBackgroundResource(this.button, background);
            TextViewBindingAdapter.setText(this.button, text);
        }
    }
}
