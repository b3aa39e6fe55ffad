/*
 * Binds a NameValue to a layout made of a root RelativeLayout and two text views held by the
 * superclass. setItem stores the item, sets bit 1 of mDirtyFlags and schedules a rebind, while
 * invalidateAll sets bit 2. executeBindings later takes and clears the flags under the lock and,
 * if either bit is set, copies the item's value and key into the two text views. Every read and
 * write of the flags goes through synchronized(this), because setters and the binding pass may run
 * on different threads.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import model.NameValue;

public class ApprovalItemBinding extends ListItemStyle1Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final RelativeLayout rootLayout;

    // 1: bound variable changed, 2: full rebind requested
    public long mDirtyFlags = -1L;

    
    public ApprovalItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array from the tagged views of the layout: slot 0 is the
        // root and slots 1 and 2 are the text views. No included layouts or id lookups are needed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ApprovalItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero is the count of observed fields, so onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tags mapBindings used to locate each view. setRootTag then ties this binding
        // to root, and invalidateAll forces the first full bind.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only this id is accepted, and any other id returns false. A value that is not a
        // NameValue throws ClassCastException at the cast.
        if (27 == variableId) {
            setItem((NameValue) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable NameValue item) {
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(27);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        model.NameValue item = this.mItem;
        java.lang.String itemValue = null;
        java.lang.String itemKey = null;

        // Mask 3 covers both bit 1 and bit 2, so a new item and a full invalidation both refresh
        // the texts. With a null item both strings stay null and are passed to the views as null.
        if ((dirtyFlags & 3L) != 0) {

                if (item != null) {
                    // read item.value
                    itemValue = item.getValue();
                    // read item.key
                    itemKey = item.getKey();
                }
        }
        if ((dirtyFlags & 3L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, itemValue);
            TextViewBindingAdapter.setText(this.valueText, itemKey);
        }
    }
}
