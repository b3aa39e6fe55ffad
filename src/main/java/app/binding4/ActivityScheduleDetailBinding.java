package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;

import form.item.FormInputItem;

/**
 * Binding for activity_schedule_detail. The bound schedule variable is typed FormInputItem, and
 * the layout's only exposed view is recyclerView.
 */
public abstract class ActivityScheduleDetailBinding extends ViewDataBinding {

    @Bindable
    public FormInputItem schedule;

    public ActivityScheduleDetailBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        // recyclerView is final and assigned only here, so it is never null after construction
        // when the layout supplies it.
        this.recyclerView = recyclerView;
    }

    /**
     * Subclasses must request a rebind here. Setting the schedule field alone leaves the views
     * unchanged.
     */
    public abstract void setSchedule(@e.j0_2 FormInputItem schedule);

    @e.j0_2
    public FormInputItem getSchedule() {
        return schedule;
    }

    @e.i0_2
    public static ActivityScheduleDetailBinding inflate(@e.i0_2 LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @e.i0_2
    public static ActivityScheduleDetailBinding inflate(@e.i0_2 LayoutInflater inflater, @e.j0_2 ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @e.i0_2
    public static ActivityScheduleDetailBinding inflate(@e.i0_2 LayoutInflater inflater, @e.j0_2 ViewGroup parent, boolean attachToParent, @e.j0_2 Object bindingComponent) {
        return (ActivityScheduleDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_schedule_detail, parent, attachToParent, bindingComponent);
    }

    @Deprecated
    @e.i0_2
    public static ActivityScheduleDetailBinding inflate(@e.i0_2 LayoutInflater inflater, @e.j0_2 Object bindingComponent) {
        return (ActivityScheduleDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_schedule_detail, null, false, bindingComponent);
    }

    public static ActivityScheduleDetailBinding bind(@e.i0_2 View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityScheduleDetailBinding bind(@e.i0_2 View view, @e.j0_2 Object bindingComponent) {
        // Binds an already inflated view. It must come from activity_schedule_detail for the cast
        // to hold.
        return (ActivityScheduleDetailBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_schedule_detail);
    }

    @e.i0_2
    public final RecyclerView recyclerView;
}
