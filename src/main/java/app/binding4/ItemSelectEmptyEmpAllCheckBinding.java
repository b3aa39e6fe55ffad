/*
 * Gives typed access to the check icon and the container of the item_select_empty_emp_all_check
 * layout, and holds the checked state shown by the icon. The inflate overloads build the layout,
 * and the bind overloads wrap an existing root view. Both return the concrete subclass, which must
 * implement setChecked. The overloads without a component pass DataBindingUtil's default component
 * to the deprecated overloads.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

public abstract class ItemSelectEmptyEmpAllCheckBinding extends ViewDataBinding {
    @NonNull
    public final ImageView checkIcon;

    /**
     * This is a plain View reached by the layout id margin rather than by an expression.
     */
    @NonNull
    public final View container;

    /**
     * The checked state is a boxed Boolean, so it may be null; the subclass treats null as
     * unchecked.
     */
    @Bindable
    public Boolean mChecked;

    public ItemSelectEmptyEmpAllCheckBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView checkIcon, View container
    ) {
        // The superclass receives the component, the root and the local field count before the two
        // view references are kept.
        super(_bindingComponent, _root, _localFieldCount);
        this.checkIcon = checkIcon;
        this.container = container;
    }

    public abstract void setChecked(@Nullable Boolean checked);

    @Nullable
    public Boolean getChecked() {
        return mChecked;
    }

    @NonNull
    public static ItemSelectEmptyEmpAllCheckBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With no registered default component this passes null, and the subclass needs a
        // component that provides an ImageBinder.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSelectEmptyEmpAllCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemSelectEmptyEmpAllCheckBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The layout is inflated without a parent and is not attached.
        return ViewDataBinding.<ItemSelectEmptyEmpAllCheckBinding>inflateInternal(inflater, R.layout.item_select_empty_emp_all_check, null, false, component);
    }

    @NonNull
    @Deprecated
    public static ItemSelectEmptyEmpAllCheckBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the layout is added to root as soon as it is built.
        return ViewDataBinding.<ItemSelectEmptyEmpAllCheckBinding>inflateInternal(inflater, R.layout.item_select_empty_emp_all_check, root, attachToRoot, component);
    }

    public static ItemSelectEmptyEmpAllCheckBinding bind(@NonNull View view) {
        // The view must be an inflated item_select_empty_emp_all_check root.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemSelectEmptyEmpAllCheckBinding bind(@NonNull View view, @Nullable Object component) {
        // The general binding for item_select_empty_emp_all_check is cast to this type.
        return (ItemSelectEmptyEmpAllCheckBinding)bind(component, view, R.layout.item_select_empty_emp_all_check);
    }
}
