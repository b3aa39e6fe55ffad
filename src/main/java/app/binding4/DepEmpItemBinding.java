/*
 * Declares the binding type for the item_depemp_dep layout: a bindable WeldaLorBranchDep named dep
 * and four views (avatarImage, divider, nameText, deptText). A concrete subclass supplies the
 * views through the constructor and implements setDep. The static inflate and bind overloads add
 * the default component when none is passed and cast the library's result to this class.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep;

public abstract class DepEmpItemBinding extends ViewDataBinding {
    /**
     * getDep returns this field directly; it is null until assigned.
     */
    @androidx.databinding.Bindable
    public WeldaLorBranchDep dep;

    @androidx.annotation.NonNull
    public final ImageView avatarImage;
    @androidx.annotation.NonNull
    public final View divider;
    @androidx.annotation.NonNull
    public final TextView nameText;
    @androidx.annotation.NonNull
    public final TextView deptText;

    /**
     * Parameter order is avatar, divider, name, dept. The two TextViews can be swapped by a caller
     * without any compile error, which would put each text in the other's field.
     */
    public DepEmpItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView avatarImage, View divider, TextView nameText,
        TextView deptText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.divider = divider;
        this.nameText = nameText;
        this.deptText = deptText;
    }
    public abstract void setDep(@androidx.annotation.Nullable WeldaLorBranchDep dep);
    @androidx.annotation.Nullable
    public WeldaLorBranchDep getDep() {
        return dep;
    }

    @androidx.annotation.NonNull
    public static DepEmpItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static DepEmpItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static DepEmpItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast assumes item_depemp_dep's generated binding extends this class; otherwise it
        // throws ClassCastException.
        return ((DepEmpItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_depemp_dep, root, attachToRoot, component));
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static DepEmpItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Inflates detached: no parent and no attach.
        return ((DepEmpItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_depemp_dep, null, false, component));
    }

    public static DepEmpItemBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DepEmpItemBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Finds the binding for a view already inflated from item_depemp_dep.
        return (DepEmpItemBinding)bind(component, view, R.layout.item_depemp_dep);
    }
}
