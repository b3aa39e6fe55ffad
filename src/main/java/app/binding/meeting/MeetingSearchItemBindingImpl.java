/*
 * Fills the meeting-search row: the item's subject goes into subjectText and its
 * getTimeTextAndRoomSearch() string into timeText. setItem stores the item, raises bit 0x1 in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those flags under the
 * lock and writes both texts when bit 0x1 or 0x2 is set. The constructor maps the three views from
 * the inflated root and calls invalidateAll, so the first pass always binds. The flags are shared
 * between the caller's thread and the binding pass, so reads and writes of them take the lock.
 */
package app.binding.meeting;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.network.models.meeting.MtCalendarListItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.BR;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class MeetingSearchItemBindingImpl extends MeetingSearchItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final LinearLayout mboundView0;

  @NonNull
  public final TextView subjectText;

  @NonNull
  public final TextView timeText;

  // 0x1: item changed, 0x2: everything invalidated
  public long mDirtyFlags = -1L;

  public MeetingSearchItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects the three tagged views into the array read by the next constructor: the
    // root at index 0, subjectText at 1 and timeText at 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public MeetingSearchItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields: nothing observable is tracked, so no field id ever needs handling in
    // onFieldChange.
    super(bindingComponent, root, 0);
    this.mboundView0 = (LinearLayout) bindings[0];
    // The binding tags were needed only by mapBindings to locate these views.
    this.mboundView0.setTag(null);
    this.subjectText = (TextView) bindings[1];
    this.subjectText.setTag(null);
    this.timeText = (TextView) bindings[2];
    this.timeText.setTag(null);
    // Tags the root with this binding so DataBindingUtil can return it for that view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This overwrites rather than ORs. 0x2 alone still passes the 0x3 mask in executeBindings(), so every
        // view is rebound.
        mDirtyFlags = 0x2L;
    }
    // Schedules executeBindings() instead of running it at once.
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int edFlags) {
    switch (localFieldId) {
      default:
        // Every id returns false, since the binding was built with no local fields to observe.
        return false;
    }
  }

  @Override
  public void setItem(@Nullable MtCalendarListItem Item) {
    // The item is stored before the flag is raised, so the next executeBindings() sees the new item.
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Lets listeners registered for BR.item know that the property changed.
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true only for BR.item; a value that is not a MtCalendarListItem fails at the cast,
    // while null is accepted.
    boolean variableSet = true;
    if (BR.item == variableId) {
      setItem((MtCalendarListItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags together under the lock means a setItem that lands during
      // this pass raises 0x1 again and is bound on the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String subject = null;
    // mItem is read once, outside the lock, and feeds both texts.
    MtCalendarListItem item = mItem;
    String timeTextAndRoomSearch = null;

    // Worked case: setItem alone leaves 0x1, and 0x1 & 0x3 is nonzero, so both getters run; with a
    // null item they are skipped and both views are set from null.
    if ((dirtyFlags & 0x3L) != 0) {
        if (item != null) {
          // read item.subject
          subject = item.getSubject();
          // read item.timeTextAndRoomSearch
          timeTextAndRoomSearch = item.getTimeTextAndRoomSearch();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.subjectText, subject);
      TextViewBindingAdapter.setText(this.timeText, timeTextAndRoomSearch);
    }
  }

  /**
   * Returns {@code true} if any bindings have been
   * changed since the last call to {@link #executeBindings()}.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
