/*
 * Concrete binding for schedule_activity_detail that maps the root LinearLayout and the
 * RecyclerView and tracks whether a rebind is pending. The array from mapBindings holds the root
 * at index 0 and the RecyclerView at index 1, and the constructor casts these into fields.
 * setDetail only stores the value, and executeBindings writes nothing to any view, so running the
 * bindings just clears the dirty flag.
 */
package schedule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.schedule.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import form.item.FormInputItem;

import binding.BR;

public class ScheduleDetailBindingImpl extends ScheduleDetailBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // Maps view ids to their index in the bindings array
  static {
    sViewsWithIds.put(R.id.recyclerView, 1);
  }

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Stays all-ones until the constructor's invalidateAll() call sets the 0x2 bit.
   */
  public long mDirtyFlags = -1L;

  public ScheduleDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The count of 2 covers the root view plus the RecyclerView registered in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  public ScheduleDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
    );
    this.linearLayout = (LinearLayout) bindings[0];
    // The tag is cleared once the view has been found, so the binding can keep its own tag on the
    // root.
    this.linearLayout.setTag(null);
    setRootTag(root);
    // Sets the dirty flag so that hasPendingBindings reports true until the first executeBindings
    // call.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any variable id other than BR.detail is ignored, and false tells the caller it was not
    // accepted.
    if (BR.detail == variableId) {
      setDetail((FormInputItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDetail(@Nullable FormInputItem Detail) {
    // Neither marks the binding dirty nor requests a rebind, so a new detail never reaches the
    // views by itself.
    this.detail = Detail;
  }

}
