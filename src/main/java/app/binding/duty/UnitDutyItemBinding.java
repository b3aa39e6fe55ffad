/*
 * Holds typed references to the six views of the duty item layout plus a bindable duty record. It
 * also offers static factories that either inflate that layout or bind an already inflated view to
 * it. Every factory passes the layout resource to the data binding library and casts the result,
 * so the object returned is the concrete subclass the library pairs with this layout. Writing the
 * record goes through the abstract setDuty(), which the subclass turns into a scheduled rebind,
 * while getDuty() only reads the field back.
 */
package app.binding.duty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.valdavo.m2.module.hrkqwork.R;
import com.valdavo.m2.network.models.workUnitDuty.EmpUnitDuty;

public abstract class UnitDutyItemBinding extends ViewDataBinding {
    @NonNull
    public final View dutyColorView;
    @NonNull
    public final ImageView ibPhone;
    @NonNull
    public final AvatarImageView imIcon;
    @NonNull
    public final TextView tvDutyName;
    @NonNull
    public final TextView tvDutyTime;
    @NonNull
    public final TextView tvEmpName;
    /**
     * Last record passed to setDuty(). It is null until one is set, and the subclass reads it when
     * bindings run.
     */
    @Bindable
    public EmpUnitDuty mDuty;

    /**
     * Only stores the views it is given, since looking them up in the hierarchy is left to the
     * subclass.
     */
    public UnitDutyItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View dutyColorView, ImageView ibPhone, AvatarImageView imIcon, TextView tvDutyName, TextView tvDutyTime, TextView tvEmpName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dutyColorView = dutyColorView;
        this.ibPhone = ibPhone;
        this.imIcon = imIcon;
        this.tvDutyName = tvDutyName;
        this.tvDutyTime = tvDutyTime;
        this.tvEmpName = tvEmpName;
    }

    @Nullable
    public EmpUnitDuty getDuty() {
        return mDuty;
    }

    public abstract void setDuty(@Nullable EmpUnitDuty duty);

    @NonNull
    public static UnitDutyItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UnitDutyItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable Object component) {
        return (UnitDutyItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.hrkqwork_unit_duty_item, null, false, component);
    }

    @NonNull
    public static UnitDutyItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UnitDutyItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (UnitDutyItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.hrkqwork_unit_duty_item, root, attachToRoot, component);
    }

    /**
     * Wraps a view already inflated from this layout elsewhere instead of inflating a new
     * hierarchy.
     */
    public static UnitDutyItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static UnitDutyItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (UnitDutyItemBinding) bind(component, view, R.layout.hrkqwork_unit_duty_item);
    }
}
