package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import com.valdavo.m2.network.models.flow.FlowOpinionModel;

import e.i0_2;
import e.j0_2;

/**
 * Base binding for the activity_flow_opinion_edit layout. It holds the opinion text field, the
 * button row, the submit button and the bindable opinion model.
 */
public abstract class ActivityFlowOpinionEditBinding extends ViewDataBinding {

    @i0_2
    public final Button btnSubmit;

    @i0_2
    public final EditText etOpinion;

    @i0_2
    public final LinearLayout layoutButtons;

    @Bindable
    public FlowOpinionModel opinion;

    /**
     * Subclasses hand views over by position, so the parameter order here is part of the contract
     * with them.
     */
    public ActivityFlowOpinionEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText etOpinion, LinearLayout layoutButtons, Button btnSubmit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etOpinion = etOpinion;
        this.layoutButtons = layoutButtons;
        this.btnSubmit = btnSubmit;
    }

    @i0_2
    public static ActivityFlowOpinionEditBinding inflate(@i0_2 LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @i0_2
    public static ActivityFlowOpinionEditBinding inflate(@i0_2 LayoutInflater inflater, @j0_2 ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @i0_2
    public static ActivityFlowOpinionEditBinding inflate(@i0_2 LayoutInflater inflater, @j0_2 ViewGroup root,
            boolean attachToRoot, @j0_2 Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_flow_opinion_edit, root, attachToRoot,
                component);
    }

    @Deprecated
    @i0_2
    public static ActivityFlowOpinionEditBinding inflate(@i0_2 LayoutInflater inflater,
            @j0_2 Object component) {
        // A null parent with attachToRoot false returns a detached root, to be added to a
        // container by the caller.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_flow_opinion_edit, null, false, component);
    }

    public static ActivityFlowOpinionEditBinding bind(@i0_2 View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityFlowOpinionEditBinding bind(@i0_2 View view, @j0_2 Object component) {
        // The cast assumes the view was inflated from activity_flow_opinion_edit.
        return (ActivityFlowOpinionEditBinding) ViewDataBinding.bind(component, view,
                R.layout.activity_flow_opinion_edit);
    }

    /**
     * Storing the field directly skips the rebind, so callers should set the opinion through this
     * method.
     */
    public abstract void setOpinion(@j0_2 FlowOpinionModel opinion);

    @j0_2
    public FlowOpinionModel getOpinion() {
        return opinion;
    }
}
