/*
 * Binds a layout made of a relative-layout root and one button, and stores a selection-state
 * callback. Construction maps the tagged views into an array, clears their tags and marks the
 * whole layout dirty. setVariable routes the one accepted variable id to setCallback.
 * executeBindings only clears the dirty bits, so no view is written from here.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import app.flow.section.AssignFooterSection;

public class ButtonItemBinding extends GeneratedButtonItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Holds the dirty bits. Bit 2 is the whole-layout bit that invalidateAll sets, and zero means
     * no binding is pending.
     */
    public long dirtyFlags = -1;

    static {
        viewsWithIds.put(R.id.btn_next, 1);
    }

    public ButtonItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are two slots: index 0 is the tagged root and index 1 is the view found by the
        // btn_next id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    public ButtonItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[1]
                , (RelativeLayout) bindings[0]
                );
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (29 == variableId) {
            setCallback((AssignFooterSection.SelectState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void setCallback(@Nullable AssignFooterSection.SelectState Callback) {
        this.callback = Callback;
    }
}
