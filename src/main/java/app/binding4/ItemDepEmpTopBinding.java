/*
 * Declares the abstract binding for the item_depemp_top layout, with the bindable
 * WeldaLorBranchDep shown in the row and a final reference to its accessory ImageView. The static
 * inflate and bind methods resolve the binding through ViewDataBinding for
 * R.layout.item_depemp_top. The plain overloads forward with DataBindingUtil's default component,
 * and a concrete subclass supplies setDep.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemDepEmpTopBinding extends ViewDataBinding {

    /**
     * Written by a subclass's setDep; assigning it directly schedules no rebind.
     */
    @Bindable
    public WeldaLorBranchDep dep;

    @NonNull
    public final ImageView accessoryView;

    /**
     * _localFieldCount is the number of observable slots ViewDataBinding reserves for this
     * binding.
     */
    public ItemDepEmpTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 ImageView accessoryView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accessoryView = accessoryView;
    }

    public abstract void setDep(@Nullable WeldaLorBranchDep dep);

    @Nullable
    public WeldaLorBranchDep getDep() {
        return dep;
    }

    @NonNull
    public static ItemDepEmpTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemDepEmpTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated row is added to root; the cast relies on this layout
        // resolving to this binding type.
        return (ItemDepEmpTopBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_depemp_top, root, attachToRoot, component);
    }

    @NonNull
    public static ItemDepEmpTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemDepEmpTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attachment, so layout parameters from a parent are not applied.
        return (ItemDepEmpTopBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_depemp_top, null, false, component);
    }

    public static ItemDepEmpTopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemDepEmpTopBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to a view already inflated from item_depemp_top.
        return (ItemDepEmpTopBinding)ViewDataBinding.bind(component, view, R.layout.item_depemp_top);
    }
}
