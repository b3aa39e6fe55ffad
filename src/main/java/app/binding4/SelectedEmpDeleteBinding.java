/*
 * Declares the binding type for the item_selected_emp_delete layout: a bindable SelEmpEntity and
 * five views (an AvatarImageView, a divider, name and department texts, and a deleteButton
 * TextView). A concrete subclass passes in the views and implements setSelEmp. The static inflate
 * and bind overloads supply DataBindingUtil's default component when none is given and cast the
 * library's result to this type.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

public abstract class SelectedEmpDeleteBinding extends ViewDataBinding {
    /**
     * getSelEmp returns this field unchanged; it is null until assigned.
     */
    @androidx.databinding.Bindable
    public SelEmpEntity selEmp;

    @androidx.annotation.NonNull
    public final AvatarImageView avatarImage;
    @androidx.annotation.NonNull
    public final TextView deleteButton;
    @androidx.annotation.NonNull
    public final View divider;
    @androidx.annotation.NonNull
    public final TextView deptText;
    @androidx.annotation.NonNull
    public final TextView nameText;

    /**
     * The three TextView parameters arrive as name, dept, delete. Because they share a type, a
     * subclass passing them in another order would compile yet bind the wrong views.
     */
    public SelectedEmpDeleteBinding(Object _bindingComponent, View _root,
        int _localFieldCount, AvatarImageView avatarImage, View divider, TextView nameText,
        TextView deptText, TextView deleteButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.divider = divider;
        this.nameText = nameText;
        this.deptText = deptText;
        this.deleteButton = deleteButton;
    }
    public abstract void setSelEmp(@androidx.annotation.Nullable SelEmpEntity selEmp);
    @androidx.annotation.Nullable
    public SelEmpEntity getSelEmp() {
        return selEmp;
    }

    @androidx.annotation.NonNull
    public static SelectedEmpDeleteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SelectedEmpDeleteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static SelectedEmpDeleteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast assumes item_selected_emp_delete generates a binding that extends this class;
        // otherwise it throws ClassCastException.
        return ((SelectedEmpDeleteBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_selected_emp_delete, root, attachToRoot, component));
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static SelectedEmpDeleteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Detached inflation: no parent and no attach.
        return ((SelectedEmpDeleteBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_selected_emp_delete, null, false, component));
    }

    public static SelectedEmpDeleteBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SelectedEmpDeleteBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Recovers the binding for a view already inflated from item_selected_emp_delete.
        return (SelectedEmpDeleteBinding)bind(component, view, R.layout.item_selected_emp_delete);
    }
}
