/*
 * Binds a ScheduleEmp to a row of three text views next to a divider. setSchedule_emp stores the
 * item, sets dirty bit 0x1 and requests a rebind, and invalidateAll sets the flags to 0x2.
 * executeBindings reads the confirm date, note and employee name and sets them as text. It also
 * shows nameView only when a confirm date exists. Only static TextViewBindingAdapter calls are
 * used, so no binding component is required.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hf.iOffice.R;

import hf.iOffice.module.schedule.v2.model.ScheduleEmp;

@SuppressWarnings("ALL")
public class ScheduleEmpItemBinding2 extends ScheduleEmpItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The divider has no binding expression, so mapBindings finds it by R.id.divider_dot and
    // stores it at index 4.
    sViewsWithIds.put(R.id.divider_dot, 4);
  }

  @NonNull
  public final RelativeLayout mboundView0;

  public long mDirtyFlags = -1;

  public ScheduleEmpItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are 5 slots: the root at index 0, the three text views at indexes 1 to 3, and the
    // divider at index 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  public ScheduleEmpItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Only views found by binding tags have their tags cleared. The divider, found by id, is left
    // alone.
    this.mboundView0.setTag(null);
    this.nameView.setTag(null);
    this.deptView.setTag(null);
    this.statusView.setTag(null);
    setRootTag(root);
    // Queues the first bind, which hides nameView because no schedule_emp is set yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 covers the same full update as bit 0x1, so overwriting the flags loses nothing.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Only id 46, the id setSchedule_emp reports, is accepted; other ids return false. A value
      // of another type fails the cast.
      if (46 == variableId) {
          setSchedule_emp((ScheduleEmp) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setSchedule_emp(@Nullable ScheduleEmp Schedule_emp) {
    // The item is stored before the flag is set, so the rebind it requests reads this item.
    this.mSchedule_emp = Schedule_emp;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(46);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed (local field count 0), so edits inside a ScheduleEmp show only after it
    // is set again.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The copy and the clear happen under one lock, so an update arriving mid-pass marks the
      // flags again.
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    // schedule_emp
    ScheduleEmp scheduleEmp = mSchedule_emp;
    // schedule_emp.confirmDate
    java.lang.String scheduleEmpConfirmDate = null;
    // schedule_emp.note
    java.lang.String scheduleEmpNote = null;
    // schedule_emp.empName
    java.lang.String scheduleEmpEmpName = null;
    // schedule_emp != null
    boolean scheduleEmpJavaLangObjectNull = false;
    // schedule_emp.confirmDate == null
    boolean scheduleEmpConfirmDateNull = false;
    // Holds View.GONE or View.VISIBLE for nameView, chosen below from whether confirmDate is null.
    int nameViewVISIBLEGONE = 0;

    if ((dirtyFlags & 0x3L) != 0) {
        // read schedule_emp != null
        scheduleEmpJavaLangObjectNull = (scheduleEmp) != (null);
        // When schedule_emp is null, all three strings stay null, so the confirm date also counts
        // as null.
        if (scheduleEmpJavaLangObjectNull) {
            // read schedule_emp.confirmDate
            scheduleEmpConfirmDate = scheduleEmp.getConfirmDate();
            // read schedule_emp.note
            scheduleEmpNote = scheduleEmp.getNote();
            // read schedule_emp.empName
            scheduleEmpEmpName = scheduleEmp.getEmpName();
        }

        // read schedule_emp.confirmDate == null
        scheduleEmpConfirmDateNull = (scheduleEmpConfirmDate) == (null);
        if((dirtyFlags & 0x3L) != 0) {
            if(scheduleEmpConfirmDateNull) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        // For example, a null schedule_emp or a null confirm date gives GONE, and a date string
        // such as an empty one gives VISIBLE, because only null hides the view.
        if (scheduleEmpConfirmDateNull) {
            nameViewVISIBLEGONE = android.view.View.GONE;
        } else {
            nameViewVISIBLEGONE = android.view.View.VISIBLE;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // nameView shows the confirm date and deptView shows the employee name. The visibility is
      // applied right after the text, so a null date leaves the view empty and hidden.
      TextViewBindingAdapter.setText(this.nameView, scheduleEmpConfirmDate);
      this.nameView.setVisibility(nameViewVISIBLEGONE);
      TextViewBindingAdapter.setText(this.deptView, scheduleEmpEmpName);
      TextViewBindingAdapter.setText(this.statusView, scheduleEmpNote);
    }
  }
  /* flag mapping
      flag 0 (0x1L): schedule_emp
      flag 1 (0x2L): null
      flag 2 (0x4L): schedule_emp.confirmDate == null ? View.GONE : View.VISIBLE
      flag 3 (0x8L): schedule_emp.confirmDate == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
