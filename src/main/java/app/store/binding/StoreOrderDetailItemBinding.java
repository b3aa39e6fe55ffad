/*
 * Binds one goods row of an order detail list from a CheckableGoods and a Boolean selected flag.
 * It reuses the image, layout and text view fields of SectionOrderConfirmGoodBinding and adds the
 * outer LinearLayout and a taken label. Each setter ORs its own bit into mDirtyFlags (0x1 for
 * goods, 0x2 for selected) and requests a rebind. executeBindings snapshots and clears the bits.
 * Under mask 0x5 it builds the goods strings, visibilities and check drawable; under mask 0x6 it
 * sets the row visibility. invalidateAll sets 0x4, which both masks include, so the constructor's
 * call binds everything once.
 */
package app.store.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdavo.m2.module.store.R;

import app.binding.ImageBindingAdapters;
import binding.BR;
import order.CheckableGoods;

public class StoreOrderDetailItemBinding extends SectionOrderConfirmGoodBinding

{

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout rootLayout3;
    @NonNull
    public final TextView takenLabel;
    /**
     * Bits are 0x1 for goods changed, 0x2 for selected changed and 0x4 for a full rebind; -1 marks
     * everything pending until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    public StoreOrderDetailItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine views are collected. The second constructor passes indices 1 and 3 to 8 to the
        // parent class and keeps 0 (outer LinearLayout) and 2 (taken label) itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public StoreOrderDetailItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 1 goes to the parent as the RelativeLayout, 3 and 4 as the two ImageViews, and 8,
        // 5, 7 and 6 as text views, in that argument order; the setTag calls below reach them
        // through the parent's fields.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (ImageView) bindings[4], (RelativeLayout) bindings[1], (TextView) bindings[8], (TextView) bindings[5]
                , (TextView) bindings[7], (TextView) bindings[6]);
        this.goodsImage.setTag(null);
        this.selectImage.setTag(null);
        this.rootLayout.setTag(null);
        this.rootLayout3 = (LinearLayout) bindings[0];
        this.rootLayout3.setTag(null);
        this.takenLabel = (TextView) bindings[2];
        this.takenLabel.setTag(null);
        this.nameText.setTag(null);
        this.priceText.setTag(null);
        this.countText.setTag(null);
        this.specText.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the first bind sees all views.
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
        synchronized (this) {
            // Overwrites any pending bits with 0x4; both the goods mask 0x5 and the selected mask
            // 0x6 include it, so neither section is skipped.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false; a value for BR.selected that is not a Boolean fails the cast.
        if (BR.confirmGood == variableId) {
            setConfirmGood((CheckableGoods) variable);
        } else if (BR.selected == variableId) {
            setSelected((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setConfirmGood(@Nullable CheckableGoods ConfirmGood) {
        this.mConfirmGood = ConfirmGood;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified first; requestRebind schedules executeBindings, which reads
        // mConfirmGood then.
        notifyPropertyChanged(BR.confirmGood);
        super.requestRebind();
    }

    @Override
    public void setSelected(@Nullable Boolean Selected) {
        this.mSelected = Selected;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter that runs during binding schedules
            // another pass rather than losing its bit.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CheckableGoods confirmGood = this.mConfirmGood;
        String confirmGoodUrl = null;
        int confirmGoodCount = 0;
        float confirmGoodPrice = 0f;
        String confirmGoodName = null;
        String confirmGoodTakeTime = null;
        boolean confirmGoodTakenBooleanTaken = false;
        boolean confirmGoodChecked = false;
        Boolean selected = this.mSelected;
        // safeUnbox turns a null selected into false, so an unset flag hides the row.
        boolean selectedBoolean = false;
        // Row visibility: VISIBLE when selected is true, GONE when it is false or null.
        int selectImageViewVISIBLEANDGONE = 0;
        // Built from R.string.store_order_detail_price with the float price as its format
        // argument.
        String confirmGoodPricePricesRESANDROIDSTRINGSTORE_ORDER_DETAILAND = null;
        // Built from R.string.store_order_detail_take_time with the take-time string, which may be
        // null.
        String confirmGoodTakeTimeSpecsRESANDROIDSTRINGSTORE_ORDER_DETAILAND = null;
        // Built from R.string.store_order_detail_count with the int count; for example, count 3
        // passes 3 to the format.
        String confirmGoodTakenBooleanCountCountRESANDROIDSTRINGSTORE_ORDER_DETAILAN = null;
        // Visibility for takenLabel: VISIBLE when taken, INVISIBLE otherwise, so the label keeps
        // its space either way.
        int confirmGoodTakenBooleanVISIBLEINVISIBLE = 0;
        // The check or uncheck circle drawable, chosen by checked. It is loaded with goodsImage's
        // context but set on selectImage.
        Drawable confirmGoodTakenBooleanImageGOODSIMAGEIMAGEVIEWGETCONTEXTANDR = null;
        // Visibility applied to selectImage: INVISIBLE when taken, VISIBLE otherwise.
        int confirmGoodTakenBooleanImageGOODSIMAGE = 0;

        // 0x5 means the goods bit or the full-rebind bit is set.
        if ((dirtyFlags & 0x5L) != 0) {


            // With a null goods item the name, take time and url stay null, count and price stay
            // 0, and taken and checked stay false. The row then shows the uncheck icon, a visible
            // selectImage and an invisible taken label.
            if (confirmGood != null) {
                // read confirmGood.name
                confirmGoodName = confirmGood.getName();
                // read confirmGood.count
                confirmGoodCount = confirmGood.getCount();
                // read confirmGood.taken
                confirmGoodTakenBooleanTaken = confirmGood.getTaken();
                // read confirmGood.checked
                confirmGoodChecked = confirmGood.getChecked();
                // read confirmGood.takeTime
                confirmGoodTakeTime = confirmGood.getTakeTime();
                // read confirmGood.price
                confirmGoodPrice = confirmGood.getPrice();
                // read confirmGood.url
                confirmGoodUrl = confirmGood.getUrl();
            }

            if ((dirtyFlags & 0x5L) != 0) {
                if (confirmGoodTakenBooleanTaken) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                // checked only picks the drawable; it has no effect on any visibility.
                if (confirmGoodChecked) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // read RES.android.string.store_order_detail_count
            confirmGoodTakenBooleanCountCountRESANDROIDSTRINGSTORE_ORDER_DETAILAN = nameText.getResources().getString(R.string.store_order_detail_count, (int) confirmGoodCount);
            // read confirmGood.taken ? View.INVISIBLE : View.VISIBLE
            confirmGoodTakenBooleanImageGOODSIMAGE = confirmGoodTakenBooleanTaken ? View.INVISIBLE : View.VISIBLE;
            // read confirmGood.taken ? View.VISIBLE : View.INVISIBLE
            confirmGoodTakenBooleanVISIBLEINVISIBLE = confirmGoodTakenBooleanTaken ? View.VISIBLE : View.INVISIBLE;
            // read RES.android.string.store_order_detail_take_time
            confirmGoodTakeTimeSpecsRESANDROIDSTRINGSTORE_ORDER_DETAILAND = specText.getResources().getString(R.string.store_order_detail_take_time, confirmGoodTakeTime);
            // read RES.android.string.store_order_detail_price
            confirmGoodPricePricesRESANDROIDSTRINGSTORE_ORDER_DETAILAND = countText.getResources().getString(R.string.store_order_detail_price, confirmGoodPrice);
            // read confirmGood.checked ? R.drawable.ic_check_circle_black_24dp : R.drawable.ic_uncheck_circle_black_24dp
            confirmGoodTakenBooleanImageGOODSIMAGEIMAGEVIEWGETCONTEXTANDR = androidx.appcompat.content.res.AppCompatResources.getDrawable(goodsImage.getContext(), confirmGoodChecked ? R.drawable.ic_check_circle_black_24dp : R.drawable.ic_uncheck_circle_black_24dp);
        }

        // 0x6 means the selected bit or the full-rebind bit is set. This section is independent of
        // the goods section, so changing only selected does not reformat the goods strings.
        if ((dirtyFlags & 0x6L) != 0) {

            // read selected
            selectedBoolean = ViewDataBinding.safeUnbox(selected);
            if ((dirtyFlags & 0x6L) != 0) {
                if (selectedBoolean) {
                    dirtyFlags |= 0x0100L;
                } else {
                    dirtyFlags |= 0x0080L;
                }
            }
            // read selected ? View.VISIBLE : View.GONE
            selectImageViewVISIBLEANDGONE = selectedBoolean ? View.VISIBLE : View.GONE;
        }

        // Every value written here was computed under the same 0x5 mask above, so none of them are
        // stale defaults unless the goods item is null.
        if ((dirtyFlags & 0x5L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.selectImage, confirmGoodTakenBooleanImageGOODSIMAGEIMAGEVIEWGETCONTEXTANDR);
            this.selectImage.setVisibility(confirmGoodTakenBooleanImageGOODSIMAGE);
            // The url is null when no goods item is set; bindThumbnail receives it unchanged.
            ImageBindingAdapters.bindThumbnail(this.goodsImage, confirmGoodUrl);
            // Always the opposite of selectImage visibility: exactly one of the two shows.
            this.takenLabel.setVisibility(confirmGoodTakenBooleanVISIBLEINVISIBLE);
            // The strings land in the parent's fields as assigned here: nameText gets the count
            // string, priceText the name, countText the price string and specText the take-time
            // string.
            TextViewBindingAdapter.setText(this.nameText, confirmGoodTakenBooleanCountCountRESANDROIDSTRINGSTORE_ORDER_DETAILAN);
            TextViewBindingAdapter.setText(this.priceText, confirmGoodName);
            TextViewBindingAdapter.setText(this.countText, confirmGoodPricePricesRESANDROIDSTRINGSTORE_ORDER_DETAILAND);
            TextViewBindingAdapter.setText(this.specText, confirmGoodTakeTimeSpecsRESANDROIDSTRINGSTORE_ORDER_DETAILAND);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Only the inner RelativeLayout from index 1 is hidden or shown; this binding never
            // changes the visibility of rootLayout3.
            this.rootLayout.setVisibility(selectImageViewVISIBLEANDGONE);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
