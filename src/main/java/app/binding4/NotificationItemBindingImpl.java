/*
 * Binds one notification row, writing the Notification's content and CDate into two TextViews and
 * toggling nameText by its read state. setNotification or invalidateAll sets a dirty bit and
 * requests a rebind, and executeBindings later reads the notification and applies all three
 * updates together. No observable fields are tracked, so a notification that changes in place is
 * shown only after it is set again or bindings are invalidated.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.network.models.push.Notification;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NotificationItemBindingImpl extends AdapterMessageBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is looked up by id; all four slots, the root and three text views, are
     * found without one.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Bit 0x1 marks a new notification and 0x2 a full rebind; -1 keeps every bit set until the
     * constructor's invalidateAll sets 0x2.
     */
    public long dirtyFlags = -1;
    public NotificationItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public NotificationItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots; the three TextViews are passed in the order the superclass
        // constructor defines.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        this.nameText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 29 is the only variable id accepted; any other returns false.
        if (29 == variableId) {
            setNotification((Notification) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNotification(@Nullable Notification Notification) {
        this.notification = Notification;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setNotification during binding schedules another
        // pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Notification notificationObj = this.notification;
        int notificationGetIsReadViewGONEViewVISIBLE = 0;
        boolean notificationGetIsRead = false;
        String notificationGetCDate = null;
        String notificationGetContent = null;
        long dirtyFlagsFieldSet = dirtyFlags & 0x3L;
        if (dirtyFlagsFieldSet != 0) {
                // A null notification reads as unread with null text, so nameText stays VISIBLE
                // while the content and time are emptied.
                if (notificationObj != null) {
                    notificationGetContent = notificationObj.getContent();
                    notificationGetCDate = notificationObj.getCDate();
                    notificationGetIsRead = notificationObj.getIsRead();
                }
    // read notification.IsRead ? View.GONE : View.VISIBLE
                notificationGetIsReadViewGONEViewVISIBLE = (notificationGetIsRead) ? View.GONE : View.VISIBLE;
            if((dirtyFlagsFieldSet) != 0) {
                dirtyFlags |= notificationGetIsRead ? 0x8L : 0x4L;
            }
        }
        // Example: setting a read notification leaves flags 0x1, which passes the 0x3 mask, so
        // nameText becomes GONE and gives up its space in the row.
        if ((dirtyFlags & 0x3L) != 0) {

            this.nameText.setVisibility(notificationGetIsReadViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.contentText, notificationGetContent);
            TextViewBindingAdapter.setText(this.timeText, notificationGetCDate);
        }
    }
}
