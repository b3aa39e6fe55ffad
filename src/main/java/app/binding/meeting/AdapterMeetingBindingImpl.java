/*
 * Copies an MtCalendarListItem into a row of three text views. setItem stores the item, sets dirty
 * bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings later takes and
 * clears those bits under the lock and, if either is set, reads the subject, time-and-room text,
 * extra info and its visibility from the item and pushes them into the views. The item is read
 * once into a local, so one pass works from a single snapshot.
 */
package app.binding.meeting;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdavo.m2.network.models.meeting.MtCalendarListItem;

import binding.BR;

public class AdapterMeetingBindingImpl extends AdapterMeetingBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView subjectView;

  @NonNull
  public final TextView moreInfoView;

  @NonNull
  public final TextView timeView;
  /**
   * Bit 0x1 means the item changed and 0x2 means a full refresh; the starting value of -1 is
   * replaced by invalidateAll in the constructor.
   */
  public long dirtyFlags = -1;

  public AdapterMeetingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: the root and the three tagged text views, found by their binding tags since no
    // view ids are mapped.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public AdapterMeetingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.subjectView = (TextView) bindings[1];
    this.subjectView.setTag(null);
    this.moreInfoView = (TextView) bindings[2];
    this.moreInfoView.setTag(null);
    this.timeView = (TextView) bindings[3];
    this.timeView.setTag(null);
    setRootTag(root);

    // Marks everything dirty so the first frame binds even if setItem is never called.
    invalidateAll();

  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      // Taking and clearing the bits in one locked step means a change arriving mid-bind leaves a
      // fresh bit and causes another pass rather than being lost.
      this.dirtyFlags = 0;
    }
    // localize variables for thread safety
    // item != null
    boolean itemJavaLangObjectNull = false;
    // item
    MtCalendarListItem item = this.item;
    // item.moreInfo
    String itemMoreInfo = null;
    // item.showMoreInfo()
    int itemShowMoreInfo = 0;
    // item.timeTextAndRoom
    String itemTimeTextAndRoom = null;
    // item.subject
    String itemSubject = null;

    if ((dirtyFlags & 0x3L) != 0) {
      itemJavaLangObjectNull = (item) != (null);
      // With a null item every local stays null or 0, so the texts are cleared and moreInfoView
      // gets visibility 0, which is View.VISIBLE.
      if (itemJavaLangObjectNull) {


        itemMoreInfo = item.getMoreInfo();
        itemShowMoreInfo = item.showMoreInfo();
        itemTimeTextAndRoom = item.getTimeTextAndRoom();
        itemSubject = item.getSubject();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.moreInfoView, itemMoreInfo);
      // The int from showMoreInfo goes straight to setVisibility, so it must be one of the View
      // visibility constants.
      this.moreInfoView.setVisibility(itemShowMoreInfo);
      TextViewBindingAdapter.setText(this.subjectView, itemSubject);
      TextViewBindingAdapter.setText(this.timeView, itemTimeTextAndRoom);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      this.dirtyFlags = 0x2L;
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
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no field change ever triggers a rebind here.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public void setItem(@Nullable MtCalendarListItem item) {

    this.item = item;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.item == variableId) {
      setItem((MtCalendarListItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
