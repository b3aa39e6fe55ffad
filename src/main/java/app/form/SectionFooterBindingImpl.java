/*
 * Concrete footer binding that keeps a dirty-bit mask and, when bindings run, sets the root
 * layout's background from the model's bgColor through the component's view binder. setModel sets
 * bit 0x1 and invalidateAll sets bit 0x2, and both request a rebind. executeBindings reads and
 * clears the mask under a lock, then applies the background only if either bit was raised.
 */
package app.form;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valdavo.m2.widget.form.R;

import binding.adapters.ViewBinder;
import binding.BR;
import form.item.FooterBean;

public class SectionFooterBindingImpl extends SectionFooterBinding {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x2.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final LinearLayout layout;

    static {
        sViewsWithIds.put(R.id.separator, 1);
    }

    public SectionFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Two slots are mapped: the root layout and the separator.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    public SectionFooterBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view, 0, (View) views[1]);
        // Fails during construction if there is no binding component, because executeBindings
        // calls its view binder.
        ensureBindingComponentIsNotNull(ViewBinder.class);
        this.layout = (LinearLayout) views[0];
        this.layout.setTag(null);
        // Stores this binding on the root view so a later bind call on the same view can find it.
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
            // Assigning rather than OR-ing replaces any pending bits with the single "refresh all"
            // bit.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the footer variable id is handled. Any other id leaves the model untouched and
        // returns false.
        if (BR.footer == variableId) {
            setModel((FooterBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable FooterBean model) {
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.footer);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The mask is copied and cleared together under the lock. A setModel that runs during
            // the pass raises the bit again, and the next pass picks it up.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FooterBean model = this.model;
        // With a null model, resource 0 is passed to setBackgroundResource.
        int colorBg = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                colorBg = model.getBgColor();
            }
        }
        // Example: after setModel alone the mask is 0x1, and 0x1 & 0x3 is nonzero, so the
        // background is applied. With a mask of 0, no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            mBindingComponent.getViewBinder().setBackgroundResource(this.layout, colorBg);
        }
    }
}
