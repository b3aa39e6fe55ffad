/*
 * Declares the binding type for the adapter_flow_list_item layout, holding its view references and
 * a bindable FlowListRow. A subclass implements setFlowStep and copies the row's values into the
 * views. All inflate and bind overloads route to the library's inflateInternal or bind with this
 * layout id. They use DataBindingUtil.getDefaultComponent() when no component is passed.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.flow.model.FlowListRow;

// file: adapter_flow_list_item.xml
public abstract class FlowListItemBinding extends ViewDataBinding {

    /**
     * Set through setFlowStep and read by getFlowStep; a direct assignment marks nothing dirty, so
     * the views are not refreshed.
     */
    @Bindable
    public FlowListRow flowStep;
    @NonNull
    public final ImageView ivAttachment, ivLastStepContent, ivLastStepEmpName, ivTime;
    @NonNull
    public final LinearLayout llStep;
    @NonNull
    public final TextView statusTextView, attachmentCountView, empNameView, currentStepView, lastReplyNameView, createDateView, titleView;
    @NonNull
    public final View viewSeparator;

    /**
     * Views are taken by position, and the subclass must pass them in exactly this order. It
     * differs from the field declarations: statusTextView comes fourth, after three image views.
     */
    public FlowListItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivAttachment, ImageView ivLastStepContent, ImageView ivLastStepEmpName, TextView statusTextView, ImageView ivTime, LinearLayout llStep, TextView attachmentCountView, TextView empNameView, TextView currentStepView, TextView lastReplyNameView, TextView createDateView, TextView titleView, View viewSeparator) {
        super(bindingComponent, root, localFieldCount);
        this.ivAttachment = ivAttachment;
        this.ivLastStepContent = ivLastStepContent;
        this.ivLastStepEmpName = ivLastStepEmpName;
        this.statusTextView = statusTextView;
        this.ivTime = ivTime;
        this.llStep = llStep;
        this.attachmentCountView = attachmentCountView;
        this.empNameView = empNameView;
        this.currentStepView = currentStepView;
        this.lastReplyNameView = lastReplyNameView;
        this.createDateView = createDateView;
        this.titleView = titleView;
        this.viewSeparator = viewSeparator;

    }

    /**
     * Implementations must mark the row dirty and request a rebind for the views to change.
     */
    public abstract void setFlowStep(@Nullable FlowListRow flowStepModel);

    @Nullable
    public FlowListRow getFlowStep() {
        return flowStep;
    }

    @NonNull
    public static FlowListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FlowListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FlowListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Throws ClassCastException if the library maps this layout to a type that is not a
        // FlowListItemBinding.
        return (FlowListItemBinding) inflateInternal(inflater, com.hf.iOffice.R.layout.adapter_flow_list_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static FlowListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FlowListItemBinding) inflateInternal(inflater, com.hf.iOffice.R.layout.adapter_flow_list_item, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from adapter_flow_list_item without inflating it again.
     */
    public static FlowListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FlowListItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FlowListItemBinding) bind(bindingComponent, view, com.hf.iOffice.R.layout.adapter_flow_list_item);
    }

}
