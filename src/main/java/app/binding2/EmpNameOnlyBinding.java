/*
 * Abstract binding for the name-only employee layout: it exposes one name TextView and the
 * bindable employee model, and leaves setEmployee to the subclass. Its inflate and bind overloads
 * funnel into ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id. They
 * use DataBindingUtil.getDefaultComponent() when the caller gives no component.
 */
package app.binding2;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.mbmp.R;

import list.DetailListModel;

public abstract class EmpNameOnlyBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView nameText;
    @Bindable
    public DetailListModel employee;

    public EmpNameOnlyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView nameText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
    }

    public abstract void setEmployee(@Nullable DetailListModel employee);

    @Nullable
    public DetailListModel getEmployee() {
        return employee;
    }

    @NonNull
    public static EmpNameOnlyBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static EmpNameOnlyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns the inflated root detached, with no parent
        // layout params applied.
        return (EmpNameOnlyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_mbmp_emp_name_only, null, false, bindingComponent);
    }

    @NonNull
    public static EmpNameOnlyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static EmpNameOnlyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true, the root is added to the given parent as part of inflation.
        return (EmpNameOnlyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_mbmp_emp_name_only, root, attachToRoot, bindingComponent);
    }

    public static EmpNameOnlyBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EmpNameOnlyBinding bindWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only for views inflated from the name-only layout.
        return (EmpNameOnlyBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.section_mbmp_emp_name_only);
    }

}
