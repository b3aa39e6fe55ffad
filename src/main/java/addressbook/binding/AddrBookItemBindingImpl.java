/*
 * Binds an AddrBookItemViewModel to the item row views and carries edits of the name back into the
 * model. A long of dirty bits records what changed: setItem sets 0x1, invalidateAll sets 0x2, and
 * each then requests a rebind. executeBindings later takes and clears those bits under the
 * object's lock, reads the model once, and writes the texts and visibilities. The text watcher
 * that drives the inverse listener is installed only when a full invalidate is processed, not on
 * plain item changes.
 */
package addressbook.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import app.model4.AddrBookItemViewModel;

import com.valdavo.m2.module.addressbook.R;

import binding.BR;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class AddrBookItemBindingImpl extends AddrBookItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 6, the content layout, is found by this ID, while mapBindings finds the other six
        // slots through their binding tags.
        sViewsWithIds.put(R.id.linearImage, 6);
    }
    // Inverse Binding Event Handlers
    public InverseBindingListener nameandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the watcher on nameText reports a change. It copies the current text of
        // nameText into the model through setName.
        @Override
        public void onChange() {
            // Inverse of item.name
            //         is item.setName(newValue)
            String isItemName = TextViewBindingAdapter.getTextString(nameText);
            // item != null
            boolean itemJavaLangObjectNull = false;
            // item
            AddrBookItemViewModel item = mItem;



            // With no model bound, the typed text is simply dropped rather than stored anywhere.
            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {




                item.setName(((java.lang.String) (isItemName)));
            }
        }
    };

    public AddrBookItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a seven-slot array, indexes 0 to 6, from the root's view tree, and the
        // second constructor then casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public AddrBookItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 0 root RelativeLayout, 1 nameText, 2 titleText, 3 avatarImage, 4
        // checkImage, 5 arrowImage and 6 contentLayout. A view of another type in a slot throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (ImageView) bindings[5]
            , (TextView) bindings[2]
            , (ImageView) bindings[4]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[6]
            , (RelativeLayout) bindings[0]
            );
        // Clears the tags that mapBindings used to locate these views. contentLayout is skipped
        // because it was found by ID, not by tag.
        this.avatarImage.setTag(null);
        this.arrowImage.setTag(null);
        this.titleText.setTag(null);
        this.checkImage.setTag(null);
        this.nameText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass fills every view and installs the name watcher
        // even before an item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR. A pending 0x1 bit is still covered,
                // because 0x2 also passes the 0x3 checks in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work. The lock matches the one held
            // by the writers in setItem and invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the item variable ID is accepted. Any other ID returns false, telling the caller
        // that the variable does not belong to this layout.
        if (BR.item == variableId) {
            setItem((AddrBookItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable AddrBookItemViewModel Item) {
        // The field is written before the dirty bit is set, and executeBindings reads mItem only
        // after taking the bits, so the pass sees the new model.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers that the item property changed, then schedules the pass that ends in
        // executeBindings.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the local field count is 0, so there is
        // never a field change to handle.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so any bit set by another thread
            // during the rest of this pass triggers a further rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isHasAvar = false;
        int CheckImageCheckedVISIBLEINVISIBLE = 0;
        boolean itemChecked = false;
        java.lang.String itemTitle = null;
        boolean isHasArrow = false;
        AddrBookItemViewModel item = mItem;
        java.lang.String itemName = null;
        boolean itemHasAvatar = false;
        boolean itemHasArrow = false;

        // This check passes after either setItem (0x1) or invalidateAll (0x2). With a null item
        // every read keeps its default, so both texts become null and all three images turn GONE.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.checked
                    itemChecked = item.isChecked();
                    // read item.hasAvatar
                    itemHasAvatar = item.hasAvatar();
                    // read item.hasArrow
                    itemHasArrow = item.hasArrow();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemChecked) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemHasAvatar) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemHasArrow) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read item.checked ? View.VISIBLE : View.GONE
                CheckImageCheckedVISIBLEINVISIBLE = itemChecked ? View.VISIBLE : View.GONE;
                // read item.hasAvatar ? true : false
                isHasAvar = itemHasAvatar ? true : false;
                // read item.hasArrow ? true : false
                isHasArrow = itemHasArrow ? true : false;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // hasAvatar true gives VISIBLE and false gives GONE, and the arrow follows hasArrow
            // the same way.
            this.avatarImage.setVisibility((isHasAvar) ? View.VISIBLE : View.GONE);
            this.arrowImage.setVisibility((isHasArrow) ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
            // checked false gives GONE, so an unchecked row reserves no space for the check mark.
            this.checkImage.setVisibility(CheckImageCheckedVISIBLEINVISIBLE);
            TextViewBindingAdapter.setText(this.nameText, itemName);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only on a full invalidate. It attaches a watcher to nameText that calls
            // nameandroidTextAttrChanged on each text change, so user edits reach item.setName.
            TextViewBindingAdapter.setTextWatcher(this.nameText, null, null, null, nameandroidTextAttrChanged);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
