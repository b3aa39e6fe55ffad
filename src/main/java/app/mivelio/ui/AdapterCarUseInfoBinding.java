/*
 * Declares the binding type for the adapter_car_use_info row layout: it exposes the row's two
 * image views and the bound CarInfoModel, and its static factories inflate or bind that layout
 * through the data binding runtime. The overloads without a component argument delegate to the
 * deprecated ones, passing DataBindingUtil.getDefaultComponent(). Subclasses implement setItem,
 * which must store the model in mItem so that getItem can return it.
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
import car.use.CarInfoModel;

public abstract class AdapterCarUseInfoBinding extends ViewDataBinding {

    public abstract void setItem(@Nullable CarInfoModel item);

    public AdapterCarUseInfoBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView ivTimeOne
        , ImageView ivTimeTwo
        ) {
        super(bindingComponent, root, localFieldCount);
        this.ivTimeOne = ivTimeOne;
        this.ivTimeTwo = ivTimeTwo;
    }
    @Nullable
    public CarInfoModel getItem() {
        return mItem;
    }


    @Deprecated
    
    @NonNull
    public static AdapterCarUseInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on the runtime creating a subclass of this type for
        // R.layout.adapter_car_use_info; attachToRoot decides whether the inflated row is added to
        // root.
        return (AdapterCarUseInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_car_use_info, root, attachToRoot, component);
    }

    @Deprecated
    
    @NonNull
    public static AdapterCarUseInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (AdapterCarUseInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_car_use_info, null, false, component);
    }

    
    @NonNull
    public static AdapterCarUseInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    
    @NonNull
    public static AdapterCarUseInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    
    public static AdapterCarUseInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from adapter_car_use_info instead of inflating a new row.
        return (AdapterCarUseInfoBinding)ViewDataBinding.bind(component, view, R.layout.adapter_car_use_info);
    }

    
    public static AdapterCarUseInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Holds the current model; it is public and not final, so the subclass writes it in setItem
     * and reads it in executeBindings, and getItem returns it as is.
     */
    @Bindable
    public CarInfoModel mItem;
    @NonNull
    public final ImageView ivTimeOne;
    @NonNull
    public final ImageView ivTimeTwo;
}
