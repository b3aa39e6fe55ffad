/*
 * Fills seven TextViews of a LinearLayout row from a VocationModel. setItem, reached directly or
 * through setVariable with id 8, stores the model, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings takes and clears the bits under the instance lock.
 * If either bit is set, it reads seven string getters from the model and pushes each result into
 * its own view. A null model pushes null into all seven views.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import hf.iOffice.module.flow.v3.activity.VocationModel;

public class FlowDetailBinding extends HrkqLeavesItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first pass clears
     * the flags.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView ownerText;
    @NonNull
    public final TextView typeText;
    @NonNull
    public final TextView remarkText;

    public FlowDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns eight slots: slot 0 is the root LinearLayout and slots 1 to 7 are
        // the text views, in the order the other constructor assigns them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public FlowDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives no views, so every view field of this row is held by this class.
        super(bindingComponent, root, 0
            );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.dateText = (TextView) bindings[3];
        this.dateText.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.ownerText = (TextView) bindings[5];
        this.ownerText.setTag(null);
        this.typeText = (TextView) bindings[6];
        this.typeText.setTag(null);
        this.remarkText = (TextView) bindings[7];
        this.remarkText.setTag(null);
        setRootTag(root);
        // setRootTag ties the root to this binding, and invalidateAll schedules a first pass, so
        // the views are filled even before an item is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag, including the initial -1, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Overwrites any pending 0x1 with 0x2; both bits are inside the 0x3 mask, so the
                // pass still rewrites every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A non-null value that is not a VocationModel throws ClassCastException at the cast; null
        // is accepted and blanks the row.
        if (8 == variableId) {
            setItem((VocationModel) variable);
        }
        else {
            // Returning false tells the caller that id was not handled here.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared inside the lock, so a setItem racing this pass sets new bits
            // and leads to another pass.
            mDirtyFlags = 0;
        }
        // mItem is read once, so all seven views come from the same model even if setItem runs
        // meanwhile.
        VocationModel item = mItem;
        java.lang.String itemLastDisdaysText = null;
        java.lang.String itemNameText = null;
        java.lang.String itemDisdaysText = null;
        java.lang.String itemDaysText = null;
        java.lang.String itemLastDaysText = null;
        java.lang.String itemNoteText = null;
        java.lang.String itemMyDaysText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // On a null item every local stays null, and each view is set with null below.
                if (item != null) {
                    // read item.lastDisdaysText
                    itemLastDisdaysText = item.getLastDisdays();
                    // read item.nameText
                    itemNameText = item.getName();
                    // read item.disdaysText
                    itemDisdaysText = item.getDisdays();
                    // read item.daysText
                    itemDaysText = item.getDays();
                    // read item.lastDaysText
                    itemLastDaysText = item.getLastDays();
                    // read item.noteText
                    itemNoteText = item.getNote();
                    // read item.myDaysText
                    itemMyDaysText = item.getMyDays();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Fixed pairing of getters to views: dateText gets myDays, ownerText lastDays,
            // remarkText note, statusText disdays, subtitleText days, titleText name and typeText
            // lastDisdays.
            TextViewBindingAdapter.setText(this.dateText, itemMyDaysText);
            TextViewBindingAdapter.setText(this.ownerText, itemLastDaysText);
            TextViewBindingAdapter.setText(this.remarkText, itemNoteText);
            TextViewBindingAdapter.setText(this.statusText, itemDisdaysText);
            TextViewBindingAdapter.setText(this.subtitleText, itemDaysText);
            TextViewBindingAdapter.setText(this.titleText, itemNameText);
            TextViewBindingAdapter.setText(this.typeText, itemLastDisdaysText);
        }
    }
    @Override
    public void setItem(@Nullable VocationModel Item) {
        // The model is stored before the dirty bit, so the pass that requestRebind schedules reads
        // the new value.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 8 matches the id that setVariable maps to this setter.
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count passed to super is 0,
        // so nothing is handled here.
        return false;
    }
}
