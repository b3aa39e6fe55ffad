/*
 * Fills a two-text row from a Notification: its cDate goes into unreadBadge and its content into
 * contentView. setNotification and invalidateAll set bits in dirtyFlags and request a rebind, and
 * executeBindings takes and clears those bits before writing both texts. Nothing observable is
 * registered, so edits made inside an already bound Notification show only after setNotification
 * or invalidateAll.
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

import com.valdavo.m2.network.models.push.Notification;

public class NotificationItemBindingImpl2 extends AdapterMessageBinding2 {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  @NonNull
  public final LinearLayout mboundView0;

  /**
   * 0x1 marks a new notification and 0x2 a full rebind; -1 lasts only until the constructor's
   * invalidateAll sets 2.
   */
  public long dirtyFlags = -1;

  public NotificationItemBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: 0 the root layout, 1 unreadBadge, 2 contentView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public NotificationItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
          (TextView) bindings[1],
          (TextView) bindings[2]
    );
    this.unreadBadge.setTag(null);
    this.contentView.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 2;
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
    return false;
  }


  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    switch (variableId) {
      case 29 :
        setNotification((Notification) variable);
        return true;
      default :
        break;
    }
    return false;
  }

  @Override
  public void setNotification(@Nullable Notification notification) {
    this.notification = notification;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Clearing under the lock lets a change made during this pass set a new bit and be bound on
      // the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String notificationCDate = null;
    Notification notification = this.notification;
    java.lang.String contentString = null;

    if ((dirtyFlags & 0x3L) != 0) {
        // A null notification leaves both strings null, so both TextViews are emptied rather than
        // keeping the text they showed before.
        if (notification != null) {
          // read notification.cDate
          notificationCDate = notification.getCDate();
          // read notification.content
          contentString = notification.getContent();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.unreadBadge, notificationCDate);
      TextViewBindingAdapter.setText(this.contentView, contentString);
    }
  }
}
