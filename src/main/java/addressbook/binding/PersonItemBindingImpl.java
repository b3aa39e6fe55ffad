/*
 * Keeps a person row's views in step with the Employee2 stored in mItem. setItem sets bit 0x1 and
 * invalidateAll sets bit 0x2 in mDirtyFlags, and each then asks for a rebind. executeBindings
 * copies and clears those bits under the object's lock. If bit 0x1 or 0x2 was set, it reads
 * department, empId, empName, man and see from the item and writes them into the avatar image, the
 * avatar view and the two text views. A null item still writes default values into every view.
 */
package addressbook.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.addressbook.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class PersonItemBindingImpl extends PersonalCenterInfoBinding  {

    /**
     * With both tables null, mapBindings finds every view by its binding tag rather than by id,
     * and no included layouts are expected.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final RelativeLayout mboundView0;

    // Stale state flags for reusing
    public long mDirtyFlags = -1L;

    /**
     * mapBindings collects five views into an array. Slot 0 is the root RelativeLayout, and slots
     * 1 to 4 are handed to the superclass constructor in the order it takes them.
     */
    public PersonItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The superclass is given 0 local fields, so nothing inside an Employee2 is observed. A change
     * to an item's properties shows only after setItem or invalidateAll.
     */
    public PersonItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (cn.carbs.android.avatarimageview.library.AvatarImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // The views are now held in fields, so the tags mapBindings used to find them are cleared.
        this.avatarImage.setTag(null);
        this.avatarView.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.descText.setTag(null);

        // setRootTag associates the root view with this binding. invalidateAll then schedules the
        // first pass, so the views are filled even if setItem is never called.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * This is true while any bit is set, including the initial -1 before the constructor's
     * invalidateAll replaces it with 2.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This replaces the flags rather than ORing into them. 2 & 0x3 is nonzero, so the next
            // executeBindings() still rebinds every view.
            mDirtyFlags = 2;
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
        // Only the item id is accepted. Any other id returns false and leaves item as it was.
        if (binding.BR.item == variableId) {
                 setItem((app.model4.Employee2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * notifyPropertyChanged tells listeners on this binding that item changed. requestRebind then
     * schedules executeBindings instead of running it immediately.
     */
    @Override
    public void setItem(@Nullable app.model4.Employee2 Item) {
        this.mItem = Item;
        synchronized(this) {
            // Set under the lock executeBindings() clears with, so a change made during a pass triggers another
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(binding.BR.item);
        super.requestRebind();
    }

    @Override
        public void executeBindings() {
        // Copying and zeroing the flags under the lock means a setItem that arrives while views
        // are being written sets a fresh bit. That triggers another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start at the values used when item is null: no text, id 0, and man and see
        // both false.
        java.lang.String itemDepartment = null;
        java.lang.String itemEmpName = null;
        int itemEmpId = 0;
        boolean itemMan = false;
        int avatarImageVISIBLEGONE = 0;
        boolean itemSee = false;
        android.graphics.drawable.Drawable itemManDrawable = null;

        app.model4.Employee2 item = this.mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // Example: with a null item, man and see stay false. The image gets woman_new and
                // is set to GONE, bindEmpAvatar receives 0 and null, and both texts are set to
                // null.
                if (item != null) {
                    // read item.department
                    itemDepartment = item.getDepartment();
                    // read item.empId
                    itemEmpId = item.getEmpId();
                    // read item.empName
                    itemEmpName = item.getEmpName();
                    // read item.man
                    itemMan = item.getMan();
                    // read item.see
                    itemSee = item.getSee();
                }
            if((dirtyFlags & 0x3L) != 0) {

                // These bits only record which branch of each ternary applied. They go into the
                // local copy, not into mDirtyFlags.
                dirtyFlags |= itemMan ? 0x8L : 0x4L;
            }
            if((dirtyFlags & 0x3L) != 0) {

                dirtyFlags |= itemSee ? 0x20L : 0x10L;
            }
                // read item.see ? View.VISIBLE : View.GONE
                avatarImageVISIBLEGONE = ((itemSee) ? (View.VISIBLE) : (View.GONE));
            // read item.man ? man_new : woman_new
            itemManDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatarImage.getContext(), itemMan ? R.drawable.man_new : R.drawable.woman_new);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All five values are written whenever bit 0x1 or 0x2 was set. There is no per-field
            // check, so one setItem rewrites every view.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.avatarImage, itemManDrawable);
            this.avatarImage.setVisibility(avatarImageVISIBLEGONE);
            app.binding.ImageBindingAdapters.bindEmpAvatar(this.avatarView, itemEmpId, itemEmpName);
            TextViewBindingAdapter.setText(this.descText, itemDepartment);
            TextViewBindingAdapter.setText(this.nameText, itemEmpName);
        }
    }
}
