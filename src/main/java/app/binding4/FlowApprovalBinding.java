/*
 * Binds a SelectableAddress to one list row: the address text goes into addressText, and the
 * selection flag decides whether imageView is shown. setAddress, reached directly or through
 * setVariable, stores the value, sets dirty bit 0x1 and requests a rebind, while invalidateAll
 * sets bit 0x2 instead. executeBindings later takes and clears those bits under the instance lock.
 * When either bit is set, it reads the address fields and writes both views. Each read and write
 * of mDirtyFlags inside the methods happens within synchronized(this).
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.SelectableAddress;

public class FlowApprovalBinding extends LoginServerHistoryItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Starts with every bit set, so the binding counts as pending from the moment it exists; the
     * constructor's invalidateAll then replaces this with 0x2.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout root;

    public FlowApprovalBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills three slots from the view tree; the other constructor reads slot 0 as
        // the root RelativeLayout, slot 1 as the address TextView and slot 2 as the ImageView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public FlowApprovalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
            );
        this.imageView.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.addressText.setTag(null);
        // setRootTag ties the root view to this binding, and invalidateAll forces a first pass, so
        // the row is filled even if no address is ever set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, so a pending 0x1 is replaced by 0x2; both bits fall
                // inside the 0x3 mask that executeBindings tests, so the next pass still runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 29 stores the value into mAddress. A value that is not a SelectableAddress fails
        // the cast.
        if (29 == variableId) {
            setAddress((SelectableAddress) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell that this binding did not take the
            // value.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and zeroed inside the lock, so a setter that runs during this
            // pass sets fresh bits and triggers another pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String addressItemAddress = null;
        boolean addressItemSelected = false;
        // mAddress is read once into a local, so both views are written from the same snapshot
        // even if setAddress runs meanwhile.
        SelectableAddress addressItem = mAddress;
        int imageViewVISIBLEVISIBLEGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null address the text stays null and selected stays false, so the row
                // shows no text and the image ends up GONE.
                if (addressItem != null) {
                    // read addressItem.address
                    addressItemAddress = addressItem.getAddress();
                    // read addressItem.selected
                    addressItemSelected = addressItem.isSelected();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(addressItemSelected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read addressItem.selected ? View.VISIBLE : View.GONE
            if((dirtyFlags & 0x3L) != 0) {
                // Example: an address whose isSelected() is true gives VISIBLE; false, or a null
                // address, gives GONE, which also frees the image's layout space.
                if(addressItemSelected) {
                        imageViewVISIBLEVISIBLEGONE = View.VISIBLE;
                }
                else {
                        imageViewVISIBLEVISIBLEGONE = View.GONE;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.imageView.setVisibility(imageViewVISIBLEVISIBLEGONE);
            TextViewBindingAdapter.setText(this.addressText, addressItemAddress);
        }
    }
    @Override
    public void setAddress(@Nullable SelectableAddress Address) {
        // The field is written before the dirty bit is set, so the pass scheduled by requestRebind
        // sees the new address.
        this.mAddress = Address;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners on this binding with id 29, the same id that setVariable
        // routes to this setter.
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passes a local field count of 0, so no observable fields are registered
        // and there is no field change to react to.
        return false;
    }
}
