package schedule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.schedule.R;

import annotation.NonNull;
import annotation.Nullable2;

import form.item.FormInputItem;

import bindingvariables.BR;

public class ScheduleDetailBindingImpl extends ScheduleDetailBinding {

  @Nullable2
  public static final ViewDataBinding.i_2 sIncludes = null;
  /**
   * Index 1 of the bindings array is recyclerView. Index 0 is the root LinearLayout.
   */
  @Nullable2
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // Maps view ids to their index in the bindings array
  static {
    sViewsWithIds.put(R.id.recyclerView, 1);
  }

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Stays all-ones until the constructor's Y() call sets the 0x2 bit.
   */
  public long mDirtyFlags = -1L;

  public ScheduleDetailBindingImpl(@Nullable2 androidx.databinding.l_2 bindingComponent, @NonNull View root) {
    // The array has two slots: the root plus recyclerView.
    this(bindingComponent, root, ViewDataBinding.c0(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  public ScheduleDetailBindingImpl(androidx.databinding.l_2 bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
    );
    this.linearLayout = (LinearLayout) bindings[0];
    // The tag is cleared once the view has been located.
    this.linearLayout.setTag(null);
    G0(root);
    Y();
  }

  @Override
  public void k() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean W() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void Y() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    s0();
  }

  @Override
  public boolean e0(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean a1(int variableId, @Nullable2 Object variable) {
    boolean variableSet = true;
    if (BR.detail == variableId) {
      setDetail((FormInputItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDetail(@Nullable2 FormInputItem Detail) {
    this.detail = Detail;
  }

}
