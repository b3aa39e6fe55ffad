/*
 * Implements the car-info row binding: the constructor maps the seven views of the layout, and
 * setItem marks the row dirty and asks the runtime for a rebind. When the runtime later runs
 * executeBindings, it copies and clears the dirty bits under the object lock, reads every
 * CarInfoModel getter once, and pushes the values into the text and image views. Image resources
 * and text color go through the ImageBinder and TextBinder of the binding component, so that
 * component must exist.
 */
package app.mivelio.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.adapters.ImageBinder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import car.use.CarInfoModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import binding.BR;

public class AdapterCarUseInfoBindingImpl extends AdapterCarUseInfoBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView tvCarNo;
    @NonNull
    public final TextView tvDriver;
    @NonNull
    public final TextView tvStartTime;
    @NonNull
    public final TextView tvEndTime;
    /**
     * Starts with all bits set; bit 0x1 means a new item and 0x2 a full invalidation, and
     * executeBindings acts when either is present.
     */
    public long mDirtyFlags = -1L;

    public AdapterCarUseInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public AdapterCarUseInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 becomes ivTimeOne and slot 1 becomes ivTimeTwo; the remaining slots are cast to
        // the card and text views below.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ImageView) bindings[1]
            );
        // executeBindings calls getImageBinder and getTextBinder on mBindingComponent, so a
        // missing component is rejected here rather than during the first rebind.
        ensureBindingComponentIsNotNull(ImageBinder.class);
        this.ivTimeOne.setTag(null);
        this.ivTimeTwo.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.tvCarNo = (TextView) bindings[2];
        this.tvCarNo.setTag(null);
        this.tvDriver = (TextView) bindings[3];
        this.tvDriver.setTag(null);
        this.tvStartTime = (TextView) bindings[5];
        this.tvStartTime.setTag(null);
        this.tvEndTime = (TextView) bindings[6];
        this.tvEndTime.setTag(null);
        setRootTag(root);
        // Sets the dirty bits to 0x2 and schedules the first bind, so the row is filled even
        // before setItem is called.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so field change
        // callbacks never trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((CarInfoModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CarInfoModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing together means a setItem arriving during this pass sets a fresh
            // bit and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        int ItemArrowResId = 0;
        int viewModelDotResId = 0;
        java.lang.String ItemCarType = null;
        java.lang.String stringValueOfInto10 = null;
        int viewModelMaxCarryManInto0 = 0;
        java.lang.String ItemStatusText = null;
        java.lang.String ItemCarSign = null;
        int viewModelColorResId = 0;
        CarInfoModel Item = mItem;


        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item every value keeps its default: 0 for the resource ids and the
                // count, null for the strings.
                if (Item != null) {
                    // read Item.carType
                    ItemCarType = Item.getCarType();
                    // read Item.maxCarryMan
                    viewModelMaxCarryManInto0 = Item.getMaxCarryMan();
                    // read Item.carSign
                    ItemCarSign = Item.getCarSign();
                    // read Item.arrowResId
                    ItemArrowResId = Item.getArrowResId();
                    // read Item.statusText
                    ItemStatusText = Item.getStatusText();
                    // read Item.colorResId
                    viewModelColorResId = Item.getColorResId();
                    // read Item.dotResId
                    viewModelDotResId = Item.getDotResId();
                }


                // read String.valueOf(Item.maxCarryMan)
                stringValueOfInto10 = String.valueOf(viewModelMaxCarryManInto0);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The two image views get arrowResId and dotResId unchanged, including 0 when the item
            // is null.
            mBindingComponent.getImageBinder()
                .setImageResourceIfPositive(this.ivTimeOne, ItemArrowResId);
            mBindingComponent.getImageBinder()
                .setImageResourceIfPositive(this.ivTimeTwo, viewModelDotResId);
            TextViewBindingAdapter.setText(this.tvCarNo, ItemCarSign);
            TextViewBindingAdapter.setText(this.tvDriver, ItemStatusText);
            // tvDriver receives both the status text and a color resource id from the item.
            mBindingComponent.getTextBinder()
                .setTextColor(this.tvDriver, viewModelColorResId);
            TextViewBindingAdapter.setText(this.tvStartTime, ItemCarType);
            TextViewBindingAdapter.setText(this.tvEndTime, stringValueOfInto10);
        }
    }
}
