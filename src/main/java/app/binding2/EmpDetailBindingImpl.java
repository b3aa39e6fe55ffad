/*
 * Binds one DetailListModel to three TextViews inside a RelativeLayout. setItem stores the model
 * and marks it dirty, and executeBindings later reads its name, note, time and time format into
 * the views. A dirtyFlags bitmask, read and written under a lock on this object, carries pending
 * work from the setters to the binding pass. Bit 0x1 is set when the item changes and bit 0x2 by
 * invalidateAll. The time text goes through the TextBinder from the binding component, so
 * construction needs a component that supplies one.
 */
package app.binding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import binding.adapters.TextBinder;
import list.DetailListModel;

public class EmpDetailBindingImpl extends SectionMbmpDetailItemBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts pages = null;
    @Nullable
    public static final android.util.SparseIntArray views = null;
    // views
    @NonNull
    public final RelativeLayout root;

    public EmpDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns an array of 4 tagged views, with the
        // RelativeLayout root at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, pages, views));
    }

    public EmpDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Construction fails when the supplied component cannot provide a TextBinder, because
        // executeBindings calls getTextBinder on it.
        this.ensureBindingComponentIsNotNull(TextBinder.class);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.tvLabel.setTag(null);
        this.tvValue.setTag(null);
        this.tvExtra.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any earlier item bit is dropped; 0x2 alone
                // still passes the 0x3 test in executeBindings.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((DetailListModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable DetailListModel Item) {
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared together under the lock, so a setItem arriving during
            // this pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String itemGetNameValue = null;
        String itemGetNoteValue = null;
        String itemGetTimeFormat = null;
        java.util.Date itemGetTimeValue = null;
        DetailListModel Item = item;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves every value null, so all three views are emptied rather than
                // keeping stale text.
                if (Item != null) {
                    // read Item.nameValue
                    itemGetNameValue = Item.getName();
                    // read Item.noteValue
                    itemGetNoteValue = Item.getNote();
                    // read Item.timeFormat
                    itemGetTimeFormat = Item.getTimeFormat();
                    // read Item.timeValue
                    itemGetTimeValue = Item.getTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mBindingComponent.getTextBinder().setDateFormatted(this.tvLabel, itemGetTimeValue, itemGetTimeFormat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue, itemGetNameValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvExtra, itemGetNoteValue);
        }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
