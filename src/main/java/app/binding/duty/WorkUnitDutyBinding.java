/*
 * Holds typed references to the duty screen's app bar, toolbar, back image, title row, title text
 * and schedule view, plus a bindable Boolean flag. It also offers static factories that inflate
 * that layout or bind an existing view to it. Each factory hands the layout resource to the data
 * binding library and casts the result, so the returned instance is the subclass the library pairs
 * with this layout. The flag is written only through the abstract setDutyFlag(), which the
 * subclass implements to schedule a rebind.
 */
package app.binding.duty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.valdavo.m2.module.hrkqwork.R;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleView;

public abstract class WorkUnitDutyBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final ImageView imBack;
    @NonNull
    public final RelativeLayout rvTitle;
    @NonNull
    public final ScheduleView scheduleView;
    @NonNull
    public final Toolbar toolBar;
    @NonNull
    public final TextView tvTitle;
    /**
     * Boxed, so it can be null. The subclass treats null as false when binding.
     */
    @Bindable
    public Boolean mDutyFlag;

    /**
     * Only stores the views it is given, since looking them up is left to the subclass.
     */
    public WorkUnitDutyBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBarLayout, ImageView imBack, RelativeLayout rvTitle, ScheduleView scheduleView, Toolbar toolBar, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.imBack = imBack;
        this.rvTitle = rvTitle;
        this.scheduleView = scheduleView;
        this.toolBar = toolBar;
        this.tvTitle = tvTitle;
    }

    @Nullable
    public Boolean getDutyFlag() {
        return mDutyFlag;
    }

    public abstract void setDutyFlag(@Nullable Boolean dutyFlag);

    @NonNull
    public static WorkUnitDutyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WorkUnitDutyBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable Object component) {
        // Passes no parent and false, so the inflated root is returned detached.
        return (WorkUnitDutyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.hrkqwork_layout_work_unit_duty, null, false, component);
    }

    @NonNull
    public static WorkUnitDutyBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component and leaves attachment to attachToRoot.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WorkUnitDutyBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (WorkUnitDutyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.hrkqwork_layout_work_unit_duty, root, attachToRoot, component);
    }

    /**
     * Binds a view already inflated from this layout instead of creating a new hierarchy.
     */
    public static WorkUnitDutyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WorkUnitDutyBinding bind(@NonNull View view, @Nullable Object component) {
        return (WorkUnitDutyBinding) bind(component, view, R.layout.hrkqwork_layout_work_unit_duty);
    }
}
