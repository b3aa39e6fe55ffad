/*
 * Data binding for one punch-in history row. setItem, or setVariable with BR.item, stores the
 * item, marks the binding dirty and requests a rebind. executeBindings then fills the time, place
 * and note views found inside the root LinearLayout. One dirty flag covers the single variable, so
 * any change redraws all three views.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import com.valdavo.m2.module.punchin.model.PunchTheClockItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

import binding.BR;

/**
 * Binding for adapter_punch_in_history_item: shows the row's PunchTheClockItem (variable item): its time (in the item's
 * format), place and note.
 */
public class AdapterPunchInHistoryItemBindingImpl extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    public final android.widget.LinearLayout mboundView0;

    public PunchTheClockItem item;

    /**
     * Nonzero from the start, so hasPendingBindings reports true until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    public AdapterPunchInHistoryItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 1 tells mapBindings to collect one bound view, the root, which arrives as
        // bindings[0].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public AdapterPunchInHistoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The binding observes 0 fields, which is why onFieldChange has nothing to handle and
        // returns false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setItem(PunchTheClockItem item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false, telling the caller this layout has no such
        // variable.
        if (BR.item == variableId) {
            setItem((PunchTheClockItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The flag is cleared before the views are written, so a setItem arriving during the
            // bind sets it again and queues another pass.
            mDirtyFlags = 0;
        }
        // A null item leaves the views with their previous text. The time is formatted with a new
        // SimpleDateFormat built from the item's own pattern and the default locale, and an
        // invalid pattern makes the constructor throw IllegalArgumentException.
        if (item != null) {
            ((TextView) mboundView0.findViewById(R.id.txtPunchTime)).setText(
                    new SimpleDateFormat(item.getFormat(), Locale.getDefault()).format(item.getTime()));
            ((TextView) mboundView0.findViewById(R.id.txtPunchPlace)).setText(item.getPlace());
            ((TextView) mboundView0.findViewById(R.id.txtPunchNote)).setText(item.getNote());
        }
    }
}
