/*
 * Binds a WorkItem to a badge row: it sets the icon image and background, a badge count, and the
 * content, title and date text. setMessage stores the item, sets dirty bit 0x1 and requests a
 * rebind, and invalidateAll sets the flags to 0x2. executeBindings takes the flags and clears them
 * under the lock. If either bit was set, it reads every field from the message and pushes all of
 * them to the views. Image and badge updates go through the binding component's ImageBinder and
 * BindingAdapters, so a binding needs a non-null component.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding5.BindingAdapters;
import app.home.workitem.WorkItem;

@SuppressWarnings("ALL")
public class BadgeItemBinding extends SysMessageItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final RelativeLayout mboundView0;

  @NonNull
  public final TextView mboundView4;

  /**
   * The field starts at -1, with every bit set, so hasPendingBindings reports true even before the
   * constructor's invalidateAll. Bit 0x1 means the message changed, and bit 0x2 means a full
   * refresh.
   */
  public long mDirtyFlags = -1;

  public BadgeItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks root and collects 6 views into an array. Index 0 is the root
    // RelativeLayout and indexes 1 to 5 are the children passed below. Neither included layouts
    // nor id lookups are used.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public BadgeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (cn.bingoogolapple.badgeview.BGABadgeRelativeLayout) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[3]
        );
    // executeBindings calls mBindingComponent.getImageBinder() and getBindingAdapters(). This check makes a missing component
    // fail here instead of on the first rebind.
    ensureBindingComponentIsNotNull(BindingAdapters.class);
    // mapBindings found these views by their tags; once the references are held, the tags are
    // cleared.
    this.icon.setTag(null);
    this.badgeLayout.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.title.setTag(null);
    this.subtitle.setTag(null);
    setRootTag(root);
    // Schedules the first full bind. Until a message is set, the views get the default values:
    // resource 0 and null text.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assignment overwrites the flags instead of OR-ing, which drops bit 0x1. Both bits
        // drive the same full update in executeBindings, so no work is lost.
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
    // Only id 33 is handled, the same id setMessage reports. Any other id returns false to tell
    // the caller this layout has no such variable. An object of the wrong type throws
    // ClassCastException at the cast.
    if (33 == variableId) {
      setMessage((WorkItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setMessage(@Nullable WorkItem Message) {
    // The message is stored before the dirty bit is set, so the rebind it schedules reads this
    // message.
    this.mMessage = Message;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(33);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (local field count 0), so updates arrive only through
    // setMessage or invalidateAll.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing the flags in one locked step means a setMessage during this pass sets
      // a fresh bit and schedules another rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    // message.backgroundRes
    int messageBackgroundRes = 0;
    // message
    WorkItem message = mMessage;
    // message.iconRes
    int messageIconRes = 0;
    // message.title
    java.lang.String messageTitle = null;
    // message.content
    java.lang.String messageContent = null;
    // message.count
    int messageCount = 0;
    // message.createDate
    java.lang.String messageCreateDate = null;

    if ((dirtyFlags & 0x3L) != 0) {
        // A null message leaves every value at its default: icon and background resources 0, count
        // 0, all text null.
        if (message != null) {
          // read message.backgroundRes
          messageBackgroundRes = message.getBackgroundRes();
          // read message.iconRes
          messageIconRes = message.getIconRes();
          // read message.title
          messageTitle = message.getTitle();
          // read message.content
          messageContent = message.getContent();
          // read message.count
          messageCount = message.getCount();
          // read message.createDate
          messageCreateDate = message.getCreateDate();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // the adapter instances are supplied by the binding component
      this.mBindingComponent.getImageBinder().setImageResourceIfPositive(this.icon, messageIconRes);
      // The background resource goes to the same icon view as the image, so both calls style one
      // ImageView.
      this.mBindingComponent.getImageBinder().setBackgroundResource(this.icon, messageBackgroundRes);
      // The count is passed even when it is 0, for example for a null message, so the adapter
      // receives every value, including zero.
      this.mBindingComponent.getBindingAdapters().setBadge(this.badgeLayout, messageCount);
      TextViewBindingAdapter.setText(this.mboundView4, messageContent);
      TextViewBindingAdapter.setText(this.title, messageTitle);
      TextViewBindingAdapter.setText(this.subtitle, messageCreateDate);
    }
  }
  /* flag mapping
      flag 0 (0x1L): message
      flag 1 (0x2L): null
    flag mapping end*/
}
