/*
 * Implements the trip-history row binding. The constructor maps seven views, the root plus six
 * children, all of them carrying expressions so no id table is needed, and then triggers a full
 * pass. setOutHistory stores the record, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings snapshots and clears the bits and reads the record's
 * times, places, employee id and name. It formats four of these through string resources and hands
 * the employee id and name to the avatar adapter.
 */
package app.carmanage.databinding;

import app.binding.ImageBindingAdapters;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.valdavo.m2.module.carmanage.R;

import app.dispatch.TripRecord;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.BR;

public class AdapterCarOutHisBindingImpl extends AdapterCarOutHisBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id, because the root and all six children are expression views
     * located during mapping.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set, so a pending pass is reported before invalidateAll runs; 0x1
     * means the record changed and 0x2 means invalidate all.
     */
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final LinearLayout rootLayout;

    public AdapterCarOutHisBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 root, 1 avatar, 2 car number, 3 departure, 4 destination, 5 begin time, 6
        // end time, matching the casts in the next constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7
                , sIncludes, sViewsWithIds));
    }

    public AdapterCarOutHisBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AvatarImageView) bindings[1]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[2]
        );
        // initialize views
        this.avatar.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvBeginTime.setTag(null);
        this.tvDeparture.setTag(null);
        this.tvDestination.setTag(null);
        this.tvEndTime.setTag(null);
        this.tvCarNo.setTag(null);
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
            // Setting 0x2 alone is enough, since the update mask 0x3 includes it.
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
        // Returns true only for the outHistory id; any other id returns false, and a value that is
        // not a TripRecord throws from the cast.
        if (BR.outHistory == variableId) {
            setOutHistory((TripRecord) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOutHistory(@Nullable TripRecord outHistory) {
        // Written before the dirty bit, so the triggered pass reads this record.
        this.outHistory = outHistory;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.outHistory);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared together under the lock, so a setter running
            // mid-pass keeps its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 变量/控件/表达式相关属性值
        TripRecord outHistory = this.outHistory;
        java.lang.String beginTime = null;
        java.lang.String name = null;
        java.lang.String androidStringFormatTvDestinationOutHistoreDe = null;
        java.lang.String androidStringFormatTvDepartureOutHistoreDe = null;
        java.lang.String destination = null;
        // Defaults to 0 and stays 0 when the record is null, so the avatar adapter then receives
        // id 0 and a null name.
        int outHistoryEmpId = 0;
        java.lang.String androidStringFormatTvEndTimeOutHistoreEndTi = null;
        java.lang.String endTime = null;
        java.lang.String departure = null;
        // 按需加载值
        java.lang.String tvBeginTimeAndroidStringFormatTvBeginTimeOutHistoreBeginTimeR = null;

        // Both 0x1 and 0x2 fall within 0x3, so a new record and a full invalidation take the same
        // path; with no bits set, nothing is read or written.
        if ((dirtyFlags & 0x3L) != 0) {

            if (outHistory != null) {
                beginTime = outHistory.getBeginTime();
                name = outHistory.getName();
                destination = outHistory.getDestination();
                departure = outHistory.getDeparture();
                outHistoryEmpId = outHistory.getEmpId();
                endTime = outHistory.getEndTime();
            }
            // Each label is built from a format string resource fetched through its own view's
            // resources; with a null record the argument passed is null, and the label shows
            // whatever the format yields for it.
            tvBeginTimeAndroidStringFormatTvBeginTimeOutHistoreBeginTimeR = this.tvBeginTime.getResources()
                    .getString(R.string.format_beginTime, beginTime);
            androidStringFormatTvDestinationOutHistoreDe = this.tvDestination.getResources()
                    .getString(R.string.format_destination, destination);
            androidStringFormatTvDepartureOutHistoreDe = this.tvDeparture.getResources()
                    .getString(R.string.format_departure, departure);
            androidStringFormatTvEndTimeOutHistoreEndTi = this.tvEndTime.getResources()
                    .getString(R.string.format_endTime, endTime);
        }
        // view数据更新
        if ((dirtyFlags & 0x3L) != 0) {
            // The avatar is drawn from the employee id and the name, and that same name is the
            // text placed in the car-number view below.
            ImageBindingAdapters.bindEmpAvatar(this.avatar, outHistoryEmpId, name);
            TextViewBindingAdapter.setText(this.tvBeginTime, tvBeginTimeAndroidStringFormatTvBeginTimeOutHistoreBeginTimeR);
            TextViewBindingAdapter.setText(this.tvDeparture, androidStringFormatTvDepartureOutHistoreDe);
            TextViewBindingAdapter.setText(this.tvDestination, androidStringFormatTvDestinationOutHistoreDe);
            TextViewBindingAdapter.setText(this.tvEndTime, androidStringFormatTvEndTimeOutHistoreEndTi);
            // The car-number view gets the record's name unformatted, and a null name leaves it
            // empty.
            TextViewBindingAdapter.setText(this.tvCarNo, name);
        }
    }
}
