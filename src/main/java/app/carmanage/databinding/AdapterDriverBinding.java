/*
 * Declares the binding for a driver list row, with one bindable Driver value and no view
 * references of its own, since the implementation keeps the name text view. The static inflate and
 * bind helpers hand the row layout to ViewDataBinding, and once callers set the driver, the name
 * shows after the next binding pass.
 */
package app.carmanage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.carmanage.R;
import com.valdavo.m2.module.carmanage.network.model.Driver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * {@link ViewDataBinding} subclass for the layout {@code adapter_driver}.
 */
public abstract class AdapterDriverBinding extends ViewDataBinding {
    /**
     * Last value passed to setDriver, returned unchanged by getDriver.
     */
    @Bindable
    public Driver driver;

    /**
     * Takes no views, because the implementation keeps its own root and name-view references.
     */
    public AdapterDriverBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * The implementation stores the driver and requests a rebind; a null driver shows an empty
     * name.
     */
    public abstract void setDriver(@Nullable Driver driver);

    @Nullable
    public Driver getDriver() {
        return driver;
    }

    /**
     * Delegates with the default component; root supplies layout parameters even when the row is
     * not attached.
     */
    @NonNull
    public static AdapterDriverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AdapterDriverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        return (AdapterDriverBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.adapter_driver, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent, so the caller must attach the returned root itself.
     */
    @NonNull
    public static AdapterDriverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AdapterDriverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (AdapterDriverBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.adapter_driver, null, false, bindingComponent);
    }

    /**
     * Wraps an already inflated driver row instead of inflating a new one.
     */
    public static AdapterDriverBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AdapterDriverBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (AdapterDriverBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.adapter_driver);
    }
}
