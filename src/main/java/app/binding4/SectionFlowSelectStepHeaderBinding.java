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

import e.i0_2;
import e.j0_2;
import form.item.SectionItem;

/**
 * Base for bindings of the section_flow_select_step_header layout. It holds the view references
 * and the approval variable; subclasses supply setApproval and the code that pushes values into
 * the views.
 */
public abstract class SectionFlowSelectStepHeaderBinding extends ViewDataBinding {

    @i0_2
    public final LinearLayout buttonLayout;

    @i0_2
    public final CardView cardView;

    @i0_2
    public final View divider;

    @i0_2
    public final TextView titleText;

    @i0_2
    public final TextView valueText;

    @Bindable
    public SectionItem approval;

    /**
     * Subclasses pass views by position from their bindings array. Reordering these parameters
     * would silently swap which view each field holds.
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

    @i0_2
    public static SectionFlowSelectStepHeaderBinding inflate(@i0_2 LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @i0_2
    public static SectionFlowSelectStepHeaderBinding inflate(@i0_2 LayoutInflater inflater,
            @j0_2 ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @i0_2
    public static SectionFlowSelectStepHeaderBinding inflate(@i0_2 LayoutInflater inflater,
            @j0_2 ViewGroup root, boolean attachToRoot, @j0_2 Object component) {
        // Every inflate overload ends here, so all of them use the same layout resource.
        return ViewDataBinding.inflateInternal(inflater, R.layout.section_flow_select_step_header, root, attachToRoot,
                component);
    }

    @Deprecated
    @i0_2
    public static SectionFlowSelectStepHeaderBinding inflate(@i0_2 LayoutInflater inflater,
            @j0_2 Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.section_flow_select_step_header, null, false,
                component);
    }

    public static SectionFlowSelectStepHeaderBinding bind(@i0_2 View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SectionFlowSelectStepHeaderBinding bind(@i0_2 View view, @j0_2 Object component) {
        // The cast assumes the view was inflated from section_flow_select_step_header.
        return (SectionFlowSelectStepHeaderBinding) ViewDataBinding.bind(component, view,
                R.layout.section_flow_select_step_header);
    }

    /**
     * Implementations must store the value and request a rebind. Assigning the field alone
     * refreshes no view.
     */
    public abstract void setApproval(@j0_2 SectionItem approval);

    @j0_2
    public SectionItem getApproval() {
        return approval;
    }
}
