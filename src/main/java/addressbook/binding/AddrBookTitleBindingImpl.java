/*
 * Binds a MessageItem to the address-book title layout. Its content becomes the title text, and
 * its icon flag shows or hides a plain View. setItem sets dirty bit 0x1 and invalidateAll sets
 * 0x2, and each requests a rebind. executeBindings takes and clears the bits under the lock and
 * then writes the views. Both bits lead to the same writes, because this layout registers no
 * inverse binding.
 */
package addressbook.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model4.MessageItem;

import com.valdavo.m2.module.addressbook.R;

import binding.BR;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class AddrBookTitleBindingImpl extends AddrBookTitleBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 3 is found by this ID, which is why rootView keeps its tag in the constructor while
        // the other three views have theirs cleared.
        sViewsWithIds.put(R.id.rootView, 3);
    }
    // views
    @NonNull
    public final LinearLayout mboundView0;
    /**
     * This plain View sits at slot 1, and its visibility follows messageItem.icon. Slot 0,
     * mboundView0, is the layout's root LinearLayout.
     */
    @NonNull
    public final View mboundView1;

    public AddrBookTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, 0 to 3, are mapped from the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public AddrBookTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is cast to RelativeLayout and slot 2 to TextView for the superclass, while slots
        // 0 and 1 are kept in this class.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Starts with a full invalidate, so the first pass writes the title and icon state even
        // before an item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only BR.messageItem, not BR.item, and refuses a variable under any other ID by
        // returning false.
        if (BR.messageItem == variableId) {
            setItem((MessageItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable MessageItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies under BR.messageItem, the same ID that setVariable accepts.
        notifyPropertyChanged(BR.messageItem);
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
        MessageItem messageItem = mItem;
        int messageIconVisibility = 0;
        boolean messageIcon = false;
        java.lang.String messageItemContent = null;

        // With a null item the content stays null and icon stays false, so the title text clears
        // and the view at slot 1 turns GONE.
        if ((dirtyFlags & 0x3L) != 0) {



                if (messageItem != null) {
                    // read messageItem.content
                    messageItemContent = messageItem.getContent();
                    // read messageItem.icon
                    messageIcon = messageItem.getIcon();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(messageIcon) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read messageItem.icon ? View.VISIBLE : View.GONE
                messageIconVisibility = messageIcon ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // icon true gives VISIBLE, and icon false gives GONE, which removes the view from the
            // layout.
            this.mboundView1.setVisibility(messageIconVisibility);
            TextViewBindingAdapter.setText(this.titleText, messageItemContent);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
