/*
 * Concrete binding for the flow search row: it finds the root RelativeLayout and two TextViews and
 * copies a SelFlowItem's flow name and module name into them. A long of dirty bits records what
 * changed: setItem sets 0x1, invalidateAll sets 0x2, and both then request a rebind.
 * executeBindings later takes and clears those bits under the lock and, when either is set, reads
 * both strings from the item, null for a null item, and writes them to the views.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import hf.iOffice.module.flow.v2.model.addup.SelFlowItem;

public class FlowAddSearchItemBindingImpl extends FlowAddSearchItemBinding  {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray viewIdMap = null;
    // views
    @androidx.annotation.NonNull
    public final RelativeLayout rootLayout;
    @androidx.annotation.NonNull
    public final TextView titleText;
    @androidx.annotation.NonNull
    public final TextView modNameText;

    // property used for invalidating the layout on different threads
    public long dirtyFlags = -1;
    public FlowAddSearchItemBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings walks the inflated hierarchy and fills a three-slot array: slot 0 the root,
        // 1 the title text, 2 the module-name text; there are no included layouts and no id map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }
    public FlowAddSearchItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag mapBindings used to locate the view.
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.modNameText = (TextView) bindings[2];
        this.modNameText.setTag(null);
        // Stores this binding on the root so a later bind on the same view can find it.
        setRootTag(root);
        // Sets 0x2 so the first pass binds whatever item is present, even if setItem is never
        // called.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing: a pending 0x1 is folded into the full rebind, which reads
            // the item anyway.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the starting value -1, means executeBindings still has work
            // to do.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object,int fieldId) {
        // No observable fields are registered (local field count 0), so no change is ever
        // reported.
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 29 is accepted; any other id returns false so the caller learns the
        // variable is not part of this layout.
        if (29 == variableId) {
            setItem((SelFlowItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@androidx.annotation.Nullable SelFlowItem Item) {
        this.item = Item;
        synchronized(this) {
            // OR keeps a pending full rebind; for example 0x2 | 0x1 gives 0x3.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Copying and clearing under the lock means a setItem that runs while the views are
            // being written sets fresh bits and gets another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        java.lang.String itemModName = null;
        java.lang.String itemFlowName = null;

        SelFlowItem item = this.item;

        // Mask 0x3 covers both a changed item and a full invalidation; with neither bit set the
        // views are left untouched.
        if ((dirtyFlags & 0x3L) != 0) {
                        if(item != null) {
                                     itemModName = item.getModName();
                                     itemFlowName = item.getFlowName();
                        }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemFlowName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.modNameText, itemModName);
        }
    }

}
