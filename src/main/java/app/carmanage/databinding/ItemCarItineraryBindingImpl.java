/*
 * Implements the itinerary item binding. It maps six views, the root plus five text views, and
 * each pass copies five display strings from the DispatchOrder into them. setItem sets dirty bit
 * 0x1 and invalidateAll sets 0x2. executeBindings takes and clears the bits under the lock and
 * writes every text when either bit is set. The order's getters already return display text, so no
 * formatting happens here.
 */
package app.carmanage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dispatch.DispatchOrder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.BR;

public class ItemCarItineraryBindingImpl extends ItemCarItineraryBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * All bits are set at start; 0x1 marks a new order and 0x2 a full invalidation, and both are
     * read and changed only under synchronized(this).
     */
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView tvItemName;
    @NonNull
    public final TextView tvItemTime;
    @NonNull
    public final TextView tvItemCode;
    @NonNull
    public final TextView tvItemDate;
    @NonNull
    public final TextView tvItemNote;

    public ItemCarItineraryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, 0 to 5: the root, then the name, time, code, date and note views; there is no
        // id table because all of them are expression views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6
                , sIncludes, sViewsWithIds));
    }

    public ItemCarItineraryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        // initialize views
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvItemName = (TextView) bindings[1];
        this.tvItemName.setTag(null);
        this.tvItemTime = (TextView) bindings[2];
        this.tvItemTime.setTag(null);
        this.tvItemCode = (TextView) bindings[3];
        this.tvItemCode.setTag(null);
        this.tvItemDate = (TextView) bindings[4];
        this.tvItemDate.setTag(null);
        this.tvItemNote = (TextView) bindings[5];
        this.tvItemNote.setTag(null);
        setRootTag(root);
        // invalidate 根据脏变量更新view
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
            // Bit 0x2 falls in the update mask 0x3, so the following pass rewrites all texts.
            mDirtyFlags = 0x2L;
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
        // Only the item id is accepted; other ids return false, and a value that is not a
        // DispatchOrder throws from the cast.
        if (BR.item == variableId) {
            setItem((DispatchOrder) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable DispatchOrder item) {
        // Written before the bit is set, so the scheduled pass sees this order.
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear happen together, so a setItem call arriving mid-pass keeps its
            // own bit.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 变量/控件/表达式相关属性值
        DispatchOrder item = this.item;
        java.lang.String timeRange = null;
        java.lang.String creatorText = null;
        java.lang.String carInfo = null;
        java.lang.String destinationText = null;
        java.lang.String motormanText = null;
        // 按需加载值

        if ((dirtyFlags & 0x3L) != 0) {

            // A null order leaves all five strings null, so every text view is emptied.
            if (item != null) {
                timeRange = item.getTimeRange();
                creatorText = item.getCreatorText();
                carInfo = item.getCarInfo();
                destinationText = item.getDestinationText();
                motormanText = item.getMotormanText();
            }
        }
        // view数据更新
        if ((dirtyFlags & 0x3L) != 0) {
            // Texts are assigned by getter, not by view name: the code view shows the time range,
            // the date view the motorman text, the name view the car info, the note view the
            // creator text and the time view the destination.
            TextViewBindingAdapter.setText(this.tvItemCode, timeRange);
            TextViewBindingAdapter.setText(this.tvItemDate, motormanText);
            TextViewBindingAdapter.setText(this.tvItemName, carInfo);
            TextViewBindingAdapter.setText(this.tvItemNote, creatorText);
            TextViewBindingAdapter.setText(this.tvItemTime, destinationText);
        }
    }
}
