/*
 * Concrete header binding that copies an OrderSummary into four TextViews. setHeader and
 * invalidateAll only record bits in mDirtyFlags and request a rebind. The framework later calls
 * executeBindings, which takes and clears the bits under the lock. If the header bit or the
 * full-rebind bit is set, it reads the summary and writes the shop name, order time, formatted
 * total and status text. The constructor runs invalidateAll last, so the first frame is bound even
 * if no header is ever set.
 */
package app.store.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdavo.m2.module.store.R;

import binding.BR;
import order.OrderSummary;

public class SectionOrderHeaderBindingImpl extends SectionOrderHeaderBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView totalPriceText;
    @NonNull
    public final TextView statusText;
    /**
     * Bit 0x1 means the header changed and bit 0x2 means a full rebind; starting at -1 sets every
     * bit, so hasPendingBindings reports true before the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    public SectionOrderHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns five views in the order the second
        // constructor indexes them: 0 is the LinearLayout root and 1 to 4 are the title, date,
        // total price and status texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public SectionOrderHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is tracked, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        // Each setTag(null) clears the tag that mapBindings used to locate the view.
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.dateText = (TextView) bindings[2];
        this.dateText.setTag(null);
        this.totalPriceText = (TextView) bindings[3];
        this.totalPriceText.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        setRootTag(root);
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
            // Assigns rather than ORs, so a pending header bit is folded into the full rebind; 2
            // falls inside the 0x3 mask tested in executeBindings.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Lets generic code set the header by BR id; any other id returns false and leaves the
        // binding untouched.
        if (BR.header == variableId) {
            setHeader((OrderSummary) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHeader(@Nullable OrderSummary Header) {
        this.header = Header;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified first; requestRebind then schedules executeBindings, which reads
        // the new value from the field.
        notifyPropertyChanged(BR.header);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing in one synchronized block means a setHeader that arrives during
            // binding sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderSummary header = this.header;
        String headerStatus = null;
        float headerTotalPrice = 0f;
        String headerOrderTime = null;
        String headerShopName = null;
        String headerTotalPriceRESANDROIDSTRINGSTORE_ORDER_HEADER_TOTAL_PRICE = null;

        // 0x3 covers both the header bit (0x1) and the full-rebind bit (0x2).
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null header all four strings stay null and the total stays 0f. The title,
            // date and status texts are then cleared, and the price text shows the total-price
            // template formatted with 0.
            if (header != null) {
                // read header.shopName
                headerShopName = header.getShopName();
                // read header.status
                headerStatus = header.getStatusText();
                // read header.orderTime
                headerOrderTime = header.getOrderTimeText();
                // read header.totalPrice
                headerTotalPrice = header.getTotalPrice();
            }


            // read RES.android.string.store_order_header_total_price
            headerTotalPriceRESANDROIDSTRINGSTORE_ORDER_HEADER_TOTAL_PRICE = totalPriceText.getResources().getString(R.string.store_order_header_total_price, headerTotalPrice);
        }
        // Uses the same mask as the read block, so the views are written only when the values
        // above were recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, headerShopName);
            TextViewBindingAdapter.setText(this.dateText, headerOrderTime);
            TextViewBindingAdapter.setText(this.totalPriceText, headerTotalPriceRESANDROIDSTRINGSTORE_ORDER_HEADER_TOTAL_PRICE);
            TextViewBindingAdapter.setText(this.statusText, headerStatus);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
