/*
 * Abstract data-binding holder for the activity_schedule_detail layout: it exposes that layout's
 * RecyclerView and a nullable FormInputItem variable named schedule, and leaves setSchedule to the
 * concrete subclass the library creates. Every static factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id, casts the result to
 * this type, and uses DataBindingUtil's default binding component when the caller passes none.
 */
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

public abstract class ActivityScheduleDetailBinding extends ViewDataBinding {

    /**
     * Holds the last value given to setSchedule; the subclass writes it and getSchedule hands it
     * back unchanged, null until first set.
     */
    @Bindable
    public FormInputItem schedule;

    public ActivityScheduleDetailBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setSchedule(@androidx.annotation.Nullable FormInputItem schedule);

    @androidx.annotation.Nullable
    public FormInputItem getSchedule() {
        return schedule;
    }

    @androidx.annotation.NonNull
    public static ActivityScheduleDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Goes through the overload with no parent, so the root view is created detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ActivityScheduleDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static ActivityScheduleDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent, @androidx.annotation.Nullable Object bindingComponent) {
        // The cast relies on the library returning the binding class it has registered for this
        // layout id.
        return (ActivityScheduleDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_schedule_detail, parent, attachToParent, bindingComponent);
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static ActivityScheduleDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        // Null parent and no attachment, so the root gets no layout parameters from a container.
        return (ActivityScheduleDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_schedule_detail, null, false, bindingComponent);
    }

    public static ActivityScheduleDetailBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityScheduleDetailBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
        // The view is expected to be the root of an activity_schedule_detail hierarchy, since the
        // lookup is made by that layout id.
        return (ActivityScheduleDetailBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_schedule_detail);
    }

    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;
}
