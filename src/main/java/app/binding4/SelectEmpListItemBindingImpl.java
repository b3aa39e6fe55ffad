/*
 * Concrete binding for an employee pick row: from an EmpAccessRecord it fills an avatar through
 * BindingAdapters, sets department and employee name texts, and shows two side images unless the
 * record reports an empty mobile. Six slots from mapBindings hold the root and five tagged views;
 * there is no id map. setEmployee and invalidateAll set dirty bits 0x1 and 0x2 and request a
 * rebind, and executeBindings takes and clears them under the lock, reading the record once and
 * updating every view when either bit was set. The binding component has to supply
 * BindingAdapters, which the constructor checks.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding5.BindingAdapters;
import app.model3.EmpAccessRecord;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

public class SelectEmpListItemBindingImpl extends SelectEmpListItemBinding  {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray viewIdMap = null;
    // views
    @androidx.annotation.NonNull
    public final LinearLayout rootLayout;

    // property used for invalidating the layout on different threads
    public long dirtyFlags = -1;
    public SelectEmpListItemBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Six slots: 0 the root, then tagged views in slots 1 to 5; viewIdMap is null, so nothing
        // is found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIdMap));
    }
    public SelectEmpListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes to leftImage and slot 1 to rightImage; titleText is slot 5 and subtitleText
        // slot 4.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (AvatarImageView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        // executeBindings calls getBindingAdapters on mBindingComponent, so a null component is
        // rejected here instead of at the first bind.
        ensureBindingComponentIsNotNull(BindingAdapters.class);
        this.leftImage.setTag(null);
        this.rightImage.setTag(null);
        this.avatarImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        // Stores this binding on the root so a later bind on the same view finds it.
        setRootTag(root);
        // Marks a full rebind so the first pass runs even if setEmployee is never called.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x2, folding any pending 0x1 into the full rebind.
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
    public boolean onFieldChange(int localFieldId, Object object,int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 8 is handled, the same id setEmployee reports through
        // notifyPropertyChanged; other ids return false.
        if (8 == variableId) {
            setEmployee((EmpAccessRecord) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmployee(@androidx.annotation.Nullable EmpAccessRecord Employee) {
        this.employee = Employee;
        synchronized(this) {
            // OR keeps a full rebind that is already pending.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Taking and clearing under the lock lets a setEmployee arriving during the writes
            // below get its own pass.
            this.dirtyFlags = 0;
        }
        // These defaults stand for a null record: id 0, names null and mobile not empty, so both
        // side images end up visible.
        int itemEmpId = 0;
        java.lang.String itemDepName = null;
        int itemIsMobileEmptyViewGONEViewVISIBLE = 0;
        boolean itemIsMobileEmpty = false;
        java.lang.String itemEmpName = null;

        EmpAccessRecord item = this.employee;


                if((dirtyFlags & 0x3L) != 0) {
                            if(item != null) {
                                         itemEmpId = item.getEmpId();
                                         itemDepName = item.getDepName();
                                         itemIsMobileEmpty = item.isMobileEmpty();
                                         itemEmpName = item.getEmpName();
                            }
                            if(itemIsMobileEmpty) {
                                        dirtyFlags |= 0x8L;
                            } else {
                                        dirtyFlags |= 0x4L;
                            }

                            // Inverted mapping: isMobileEmpty true gives GONE, while false or a
                            // null record gives VISIBLE.
                            itemIsMobileEmptyViewGONEViewVISIBLE = ((itemIsMobileEmpty) ? (View.GONE) : (View.VISIBLE));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Both side images always get the same visibility.
            this.leftImage.setVisibility(itemIsMobileEmptyViewGONEViewVISIBLE);
            this.rightImage.setVisibility(itemIsMobileEmptyViewGONEViewVISIBLE);

            // The avatar adapter gets the id and name read above; with a null record that is 0 and
            // null.
            this.mBindingComponent.getBindingAdapters().bindAvatar(this.avatarImage, itemEmpId, itemEmpName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemDepName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemEmpName);

        }
    }

}
