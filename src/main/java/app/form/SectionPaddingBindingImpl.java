/*
 * Concrete padding binding. It maps the root layout and the separator, stores the model passed to
 * setModel, and accepts only the footer variable id. setModel does not set a dirty bit, send a
 * notification or request a rebind. executeBindings only clears the mask, so no view state is
 * derived from the model.
 */
package app.form;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valdavo.m2.widget.form.R;

import binding.BR;
import form.item.FooterBean;

public class SectionPaddingBindingImpl extends SectionPaddingBinding {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    @NonNull
    public final LinearLayout layout;

    static {
        // Maps the separator id to slot 1; slot 0 is the root layout.
        sViewsWithIds.put(R.id.separator, 1);
    }

    public SectionPaddingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    public SectionPaddingBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view, 0, (View) views[1]);
        // No binding component is required here, because executeBindings calls no binder.
        this.layout = (LinearLayout) views[0];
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
            // Sets the refresh bit and requests a rebind; the resulting pass only clears the mask.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the footer variable id is handled; any other id returns false.
        if (BR.footer == variableId) {
            setModel((FooterBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable FooterBean model) {
        // Only the field is updated, so hasPendingBindings does not report a pending pass after
        // this call.
        this.model = model;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the mask makes hasPendingBindings return false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
