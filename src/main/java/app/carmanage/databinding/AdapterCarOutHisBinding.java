/*
 * Declares the binding for one trip-history row. It holds final references to an avatar image and
 * five text views for begin time, departure, destination, end time and a car-number field, plus
 * one bindable TripRecord. The static inflate and bind helpers pass the row layout to
 * ViewDataBinding, which builds the implementation class. Callers then call setOutHistory, and the
 * implementation formats the record's fields into the views on its next binding pass.
 */
package app.carmanage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.valdavo.m2.module.carmanage.R;

import app.dispatch.TripRecord;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * {@link ViewDataBinding} subclass for the layout {@code carmanage_adapter_car_out_his}.
 */
public abstract class AdapterCarOutHisBinding extends ViewDataBinding {
    @NonNull
    public final AvatarImageView avatar;
    @NonNull
    public final TextView tvBeginTime;
    @NonNull
    public final TextView tvDeparture;
    @NonNull
    public final TextView tvDestination;
    @NonNull
    public final TextView tvEndTime;
    @NonNull
    public final TextView tvCarNo;
    /**
     * Holds the record last passed to setOutHistory; the views reflect it only after a binding
     * pass, and null clears the car-number text and formats the other labels with null arguments.
     */
    @Bindable
    public TripRecord outHistory;

    /**
     * Receives views already located by the implementation, which passes zero local fields because
     * no observable object is tracked.
     */
    public AdapterCarOutHisBinding(Object bindingComponent, View root, int localFieldCount,
            AvatarImageView avatar, TextView tvBeginTime, TextView tvDeparture,
            TextView tvDestination, TextView tvEndTime, TextView tvCarNo) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.tvBeginTime = tvBeginTime;
        this.tvDeparture = tvDeparture;
        this.tvDestination = tvDestination;
        this.tvEndTime = tvEndTime;
        this.tvCarNo = tvCarNo;
    }

    /**
     * The implementation stores the record and schedules a rebind, so no text changes within this
     * call.
     */
    public abstract void setOutHistory(@Nullable TripRecord outHistory);

    @Nullable
    public TripRecord getOutHistory() {
        return outHistory;
    }

    /**
     * Delegates with the default binding component; root supplies layout parameters even when the
     * row is not attached to it.
     */
    @NonNull
    public static AdapterCarOutHisBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AdapterCarOutHisBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        return (AdapterCarOutHisBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.carmanage_adapter_car_out_his, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root to a
     * container.
     */
    @NonNull
    public static AdapterCarOutHisBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AdapterCarOutHisBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (AdapterCarOutHisBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.carmanage_adapter_car_out_his, null, false, bindingComponent);
    }

    /**
     * Binds a view already inflated from this row layout instead of inflating a new one.
     */
    public static AdapterCarOutHisBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AdapterCarOutHisBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (AdapterCarOutHisBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.carmanage_adapter_car_out_his);
    }
}
