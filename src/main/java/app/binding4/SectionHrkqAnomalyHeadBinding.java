/*
 * Declares the binding for a section head layout that exposes one TextView and a bindable
 * SectionItem. The static factories inflate section_hrkq_anomaly_head or bind an already inflated
 * view of it, using the default binding component unless one is given, and pass the layout id to
 * ViewDataBinding. The constructor stores the TextView once. setModel is abstract, and getModel
 * returns the last stored item.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import form.item.SectionItem;

public abstract class SectionHrkqAnomalyHeadBinding extends ViewDataBinding {

    /**
     * Set once by the constructor from the view the caller located.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    /**
     * Written by the subclass's setModel; null is allowed.
     */
    @Bindable
    public SectionItem model;

    /**
     * The single view comes from the caller, and localFieldCount is passed on unchanged to
     * ViewDataBinding.
     */
    public SectionHrkqAnomalyHeadBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
    }
    /**
     * Implementations decide whether a new item also schedules a rebind.
     */
    public abstract void setModel(@androidx.annotation.Nullable SectionItem model);

    @androidx.annotation.Nullable
    public SectionItem getModel() {
        return model;
    }
    @androidx.annotation.NonNull
    public static SectionHrkqAnomalyHeadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static SectionHrkqAnomalyHeadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.section_hrkq_anomaly_head, root, attachToRoot, bindingComponent);
    }
    @androidx.annotation.NonNull
    public static SectionHrkqAnomalyHeadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static SectionHrkqAnomalyHeadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.section_hrkq_anomaly_head, null, false, bindingComponent);
    }
    /**
     * The view must be the root of an inflated section_hrkq_anomaly_head layout, or the cast of
     * the returned binding fails.
     */
    public static SectionHrkqAnomalyHeadBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SectionHrkqAnomalyHeadBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
        return (SectionHrkqAnomalyHeadBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.section_hrkq_anomaly_head);
    }

}
