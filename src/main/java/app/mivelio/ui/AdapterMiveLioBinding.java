/*
 * Declares the binding type for the adapter_car_use_record layout, which shows one MiveLio record:
 * it exposes two image views and the bound record, and its static factories inflate or bind that
 * layout through the data binding runtime. Overloads without a component argument delegate to the
 * deprecated ones with DataBindingUtil.getDefaultComponent(). Subclasses implement setRecord,
 * which stores the value in mRecord for getRecord to return.
 */
package app.mivelio.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.mivelio.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import car.use.MiveLio;

public abstract class AdapterMiveLioBinding extends ViewDataBinding {

    public abstract void setRecord(@Nullable MiveLio record);

    public AdapterMiveLioBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView ivTimeOne
        , ImageView ivTimeTwo
        ) {
        super(bindingComponent, root, localFieldCount);
        this.ivTimeOne = ivTimeOne;
        this.ivTimeTwo = ivTimeTwo;
    }
    @Nullable
    public MiveLio getRecord() {
        return mRecord;
    }


    @Deprecated
    
    @NonNull
    public static AdapterMiveLioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast depends on the runtime creating a subclass of this type for
        // R.layout.adapter_car_use_record.
        return (AdapterMiveLioBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_car_use_record, root, attachToRoot, component);
    }

    @Deprecated
    
    @NonNull
    public static AdapterMiveLioBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (AdapterMiveLioBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_car_use_record, null, false, component);
    }

    
    @NonNull
    public static AdapterMiveLioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    
    @NonNull
    public static AdapterMiveLioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    
    public static AdapterMiveLioBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from adapter_car_use_record instead of inflating a new
        // row.
        return (AdapterMiveLioBinding)ViewDataBinding.bind(component, view, R.layout.adapter_car_use_record);
    }

    
    public static AdapterMiveLioBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Public and not final, so the subclass can write it in setRecord and read it in
     * executeBindings; getRecord returns it as is.
     */
    @Bindable
    public MiveLio mRecord;
    @NonNull
    public final ImageView ivTimeOne;
    @NonNull
    public final ImageView ivTimeTwo;
}
