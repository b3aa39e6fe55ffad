/*
 * Concrete name-only binding: setEmployee stores the model, sets bit 0x1 in dirtyFlags and
 * requests a rebind, and executeBindings later writes the employee's name into the single
 * TextView. It needs no TextBinder, so the constructor makes no binding component check.
 * dirtyFlags, synchronized on this object, is the only hand-off between the setter and the binding
 * pass.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import list.DetailListModel;

public class EmpNameOnlyBindingImpl extends EmpNameOnlyBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts pages = null;
    @Nullable
    public static final android.util.SparseIntArray views = null;
    // views
    @NonNull
    public final android.widget.RelativeLayout root;

    public EmpNameOnlyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 2 tagged views: the RelativeLayout root at index 0 and the name TextView at
        // index 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, pages, views));
    }

    public EmpNameOnlyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidateAll bit; together with 0x1 for a new employee it forms the
                // 0x3 mask checked in executeBindings.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setEmployee((DetailListModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmployee(@Nullable DetailListModel Employee) {
        this.employee = Employee;
        synchronized(this) {
            // The OR keeps a pending 0x2 bit; either bit alone is enough for the next pass to
            // rewrite the name.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String employeeGetNameValue = null;
        DetailListModel employee = this.employee;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null employee the name stays null and the TextView is emptied.
                if (employee != null) {
                    // read employee.nameValue
                    employeeGetNameValue = employee.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, employeeGetNameValue);
        }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
