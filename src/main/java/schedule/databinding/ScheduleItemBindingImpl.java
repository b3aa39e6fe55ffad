/*
 * Concrete binding for schedule_adapter_item that shows a ScheduleCell as a title line and a
 * time-range line. setItem stores the cell, sets dirty bit 0x1 and requests a rebind.
 * executeBindings later takes and clears the flags under the lock, and when bit 0x1 or 0x2 is set
 * it reads subject, start time and end time into titleView and subtitleView. mapBindings returns
 * the views by tag order: root at 0, title at 1 and subtitle at 2.
 */
package schedule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import schedule.mapper.ScheduleCell;

import binding.BR;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ScheduleItemBindingImpl extends ScheduleItemBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final RelativeLayout relativeLayout;
  @NonNull
  public final TextView subtitleView;
  /**
   * Bit 0x1 means item changed and 0x2 forces the first full bind. The value is -1 until the
   * constructor's invalidateAll() call.
   */
  public long mDirtyFlags = -1L;

  public ScheduleItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The count of 3 covers the root and both tagged TextViews. No views are mapped by id alone,
    // so sViewsWithIds is null.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public ScheduleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
    );
    this.relativeLayout = (RelativeLayout) bindings[0];
    // Each view's tag is cleared after lookup because it only served to locate the view during
    // mapBindings.
    this.relativeLayout.setTag(null);
    this.subtitleView = (TextView) bindings[2];
    this.subtitleView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The flags are copied and zeroed inside one lock. A setItem that runs during this pass sets
      // 0x1 again and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String itemStartTimeAppendtostringItemEndTime = null;
    ScheduleCell item = this.item;
    java.lang.String itemStartTime = null;
    java.lang.String itemSubject = null;
    java.lang.String itemEndTime = null;

    // Example: a start of 09:00 and an end of 10:30 give the subtitle "09:00-10:30". A null item
    // leaves every part null, and string concatenation then turns the subtitle into "null-null".
    if ((dirtyFlags & 0x3L) != 0) {



        if (item != null) {
          // read item.subject
          itemSubject = item.getSubject();
          // read item.startTime
          itemStartTime = item.getStartTime();
          // read item.endTime
          itemEndTime = item.getEndTime();
        }


        // read (item.startTime) append ("-")
        itemStartTimeAppendtostringItemEndTime = (itemStartTime) + ("-");


        // read ((item.startTime) append ("-")) append (item.endTime)
        itemStartTimeAppendtostringItemEndTime = (itemStartTimeAppendtostringItemEndTime) + (itemEndTime);
    }
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.subtitleView, itemStartTimeAppendtostringItemEndTime);
      // A null subject is passed straight to the adapter, which then shows an empty title.
      TextViewBindingAdapter.setText(this.titleView, itemSubject);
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
    if (BR.item == variableId) {
      setItem((ScheduleCell) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable ScheduleCell Item) {
    this.item = Item;
    synchronized (this) {
      // The OR keeps any 0x2 bit still pending from invalidateAll, so the first full bind is not
      // dropped.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

}
