/*
 * Binds a VacationHaveUse to a LinearLayout row made of name, days and my-days text views and a
 * separator view. Unlike the other concrete bindings in this document, its superclass takes no
 * views, so this class declares and casts all five itself. setLeaves stores the value, sets bit 1
 * and schedules a rebind. executeBindings snapshots and clears the flags, reads name, days, myDays
 * and the display flag, and writes them out. It shows the separator only when the display flag is
 * true.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdavo.m2.network.models.flowAddUp.VacationHaveUse;

public class VacationDetailBinding extends FlowHrkqLeavesItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView daysText;

    @NonNull
    public final TextView myDaysText;

    @NonNull
    public final View separatorView;

    // 1: bound variable changed, 2: full rebind requested
    public long mDirtyFlags = -1L;

    
    public VacationDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, 1 the name, 2 the days, 3 the my-days text and 4 the
        // separator.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public VacationDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the observed-field count (zero) goes to the superclass, so the view fields are
        // assigned below.
        super(bindingComponent, root, 0
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.daysText = (TextView) bindings[2];
        this.daysText.setTag(null);
        this.myDaysText = (TextView) bindings[3];
        this.myDaysText.setTag(null);
        this.separatorView = (View) bindings[4];
        this.separatorView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only this id is accepted, and other ids return false. A value that is not a
        // VacationHaveUse fails the cast.
        if (8 == variableId) {
            setLeaves((VacationHaveUse) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLeaves(@Nullable VacationHaveUse leaves) {
        this.mLeaves = leaves;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(8);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdavo.m2.network.models.flowAddUp.VacationHaveUse leaves = this.mLeaves;
        java.lang.String stringValueOfMyDaysBooleanTrueMyDaysBooleanNullVacationHaveUseMyDaysBooleanFalseMyDaysNull = null;
        java.lang.String stringValueOfDays = null;
        int displayViewGONEViewVISIBLE = 0;
        java.lang.String name = null;
        java.lang.String myDays = null;
        boolean isDisplay = false;
        java.lang.String days = null;

        if ((dirtyFlags & 3L) != 0) {

                // With a null leaves every local keeps its default: isDisplay stays false and the
                // three strings stay null.
                if (leaves != null) {
                    // read leaves.display
                    isDisplay = leaves.isDisplay();
                    // read leaves.myDays
                    myDays = leaves.getMyDays();
                    // read leaves.name
                    name = leaves.getName();
                    // read leaves.days
                    days = leaves.getDays();
                }
            if((dirtyFlags & 3L) != 0) {
                if(isDisplay) {
                        dirtyFlags |= 8L;
                }
                else {
                        dirtyFlags |= 4L;
                }
            }


                // read String.valueOf(leaves.myDays)
                stringValueOfMyDaysBooleanTrueMyDaysBooleanNullVacationHaveUseMyDaysBooleanFalseMyDaysNull = String.valueOf(myDays);
                // read View.VISIBLE : View.GONE
                displayViewGONEViewVISIBLE = ((isDisplay) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read String.valueOf(leaves.days)
                stringValueOfDays = String.valueOf(days);
        }
        if ((dirtyFlags & 3L) != 0) {

            // The name is passed without conversion, so a null name leaves the view empty rather
            // than showing the text null.
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.daysText, stringValueOfDays);
            TextViewBindingAdapter.setText(this.myDaysText, stringValueOfMyDaysBooleanTrueMyDaysBooleanNullVacationHaveUseMyDaysBooleanFalseMyDaysNull);
            this.separatorView.setVisibility(displayViewGONEViewVISIBLE);
        }
    }
}
