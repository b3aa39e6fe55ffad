/*
 * Concrete binding for the employee row: setEmployee stores the model and sets a dirty bit, and
 * executeBindings copies the department name, formatted time and name into three TextViews.
 * dirtyFlags, guarded by synchronizing on this object, is the state the setter and the binding
 * pass share. Bit 0x1 marks a new employee and 0x2 is set by invalidateAll; either one makes
 * executeBindings rewrite all three views. The time goes through the component's TextBinder, which
 * the constructor requires.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import binding.adapters.TextBinder;
import list.DetailListModel;

public class EmpItemBindingImpl extends EmpItemBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts pages = null;
    @Nullable
    public static final android.util.SparseIntArray views = null;
    // views
    @NonNull
    public final android.widget.RelativeLayout root;
    @NonNull
    public final android.widget.TextView descText;

    public EmpItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the count of tagged views: index 0 is the root, 1 the name, 2 the code and 3
        // the description text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, pages, views));
    }

    public EmpItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.ensureBindingComponentIsNotNull(TextBinder.class);
        this.root = (android.widget.RelativeLayout) bindings[0];
        // mapBindings found these views by their tags; the tags are cleared once the views are
        // held in fields.
        this.root.setTag(null);
        this.descText = (android.widget.TextView) bindings[3];
        this.descText.setTag(null);
        this.codeText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // This sets dirtyFlags to 0x2 and requests a pass, so the first pass writes null, that is
        // empty, text unless setEmployee runs before it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // The id checked is BR.item, not a separate employee id, so callers bind this row through
        // BR.item.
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
            // The flags are taken and zeroed together, so a change made while the views are being
            // written sets new bits and is bound on the next pass.
            this.dirtyFlags = 0;
        }
        String employeeGetDepNameValue = null;
        java.util.Date employeeGetTimeValue = null;
        String employeeGetNameValue = null;
        String employeeGetTimeFormat = null;
        DetailListModel employee = this.employee;

        if ((dirtyFlags & 0x3L) != 0) {

                if (employee != null) {
                    // read employee.depNameValue
                    employeeGetDepNameValue = employee.getDepName();
                    // read employee.timeValue
                    employeeGetTimeValue = employee.getTime();
                    // read employee.nameValue
                    employeeGetNameValue = employee.getName();
                    // read employee.timeFormat
                    employeeGetTimeFormat = employee.getTimeFormat();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descText, employeeGetDepNameValue);
            this.mBindingComponent.getTextBinder().setDateFormatted(this.codeText, employeeGetTimeValue, employeeGetTimeFormat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, employeeGetNameValue);
        }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
