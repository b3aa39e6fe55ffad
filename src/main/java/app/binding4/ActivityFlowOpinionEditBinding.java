/*
 * Gives typed access to the opinion-edit screen's text field, submit button and button row, and
 * holds a bindable FlowOpinionModel. The static inflate overloads build views from
 * activity_flow_opinion_edit. The bind overloads wrap views already built from that layout.
 * Overloads without a component argument delegate with DataBindingUtil.getDefaultComponent(). A
 * subclass decides how a model reaches the views, through the abstract setOpinion.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ActivityFlowOpinionEditBinding extends ViewDataBinding {

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final EditText etOpinion;

    @NonNull
    public final LinearLayout layoutButtons;

    @Bindable
    public FlowOpinionModel opinion;

    /**
     * The three view references are final, so they are fixed once the base ViewDataBinding is set
     * up and cannot be swapped later.
     */
    public ActivityFlowOpinionEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText etOpinion, LinearLayout layoutButtons, Button btnSubmit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etOpinion = etOpinion;
        this.layoutButtons = layoutButtons;
        this.btnSubmit = btnSubmit;
    }

    @NonNull
    public static ActivityFlowOpinionEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFlowOpinionEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityFlowOpinionEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters, and the caller must add
        // the returned root view to a parent itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_flow_opinion_edit, root, attachToRoot,
                component);
    }

    @Deprecated
    @NonNull
    public static ActivityFlowOpinionEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent is given, so the inflated root gets no layout parameters from a container and
        // is not attached anywhere.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_flow_opinion_edit, null, false, component);
    }

    public static ActivityFlowOpinionEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityFlowOpinionEditBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityFlowOpinionEditBinding) ViewDataBinding.bind(component, view,
                R.layout.activity_flow_opinion_edit);
    }

    /**
     * This is the only update hook for opinion. getOpinion below returns the field as last stored
     * and does nothing to the views.
     */
    public abstract void setOpinion(@Nullable FlowOpinionModel opinion);

    @Nullable
    public FlowOpinionModel getOpinion() {
        return opinion;
    }
}
