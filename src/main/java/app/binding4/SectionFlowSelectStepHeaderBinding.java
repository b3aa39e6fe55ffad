/*
 * Holds typed references to the step-header layout's button row, card, divider and two text views,
 * plus a bindable SectionItem named approval. The inflate overloads build
 * section_flow_select_step_header, and the bind overloads wrap views already built from it.
 * Overloads without a component argument fall back to DataBindingUtil.getDefaultComponent(). The
 * abstract setApproval is where a subclass such as FlowApprovalBindingImpl pushes the item into
 * the views.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import form.item.SectionItem;

public abstract class SectionFlowSelectStepHeaderBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    /**
     * getApproval returns this field. FlowApprovalBindingImpl copies it into a local at the start
     * of each pass, so one pass works with one item.
     */
    @Bindable
    public SectionItem approval;

    /**
     * The views arrive in the order the subclass passes its binding slots. All five are final, so
     * they cannot be swapped after construction.
     */
    public SectionFlowSelectStepHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout buttonLayout, View divider, TextView titleText, TextView valueText, CardView cardView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonLayout = buttonLayout;
        this.divider = divider;
        this.titleText = titleText;
        this.valueText = valueText;
        this.cardView = cardView;
    }

    @NonNull
    public static SectionFlowSelectStepHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SectionFlowSelectStepHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SectionFlowSelectStepHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters, and the caller must add
        // the returned root view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.section_flow_select_step_header, root, attachToRoot,
                component);
    }

    @Deprecated
    @NonNull
    public static SectionFlowSelectStepHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent is given, so the inflated root gets no layout parameters and is not attached
        // anywhere.
        return ViewDataBinding.inflateInternal(inflater, R.layout.section_flow_select_step_header, null, false,
                component);
    }

    public static SectionFlowSelectStepHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SectionFlowSelectStepHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the binding found for a view built from section_flow_select_step_header to this
        // type.
        return (SectionFlowSelectStepHeaderBinding) ViewDataBinding.bind(component, view,
                R.layout.section_flow_select_step_header);
    }

    /**
     * FlowApprovalBindingImpl implements this by storing the item, marking bit 0x1 dirty and
     * requesting a rebind.
     */
    public abstract void setApproval(@Nullable SectionItem approval);

    @Nullable
    public SectionItem getApproval() {
        return approval;
    }
}
