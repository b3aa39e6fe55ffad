/*
 * Implements the notification base info binding. On rebind it copies five MailSummary fields into
 * four TextViews and the content web view. cDate goes to titleView, fromDepName to summaryView,
 * empName to creatorView and subject to timeView. content is loaded as HTML through the binding
 * component's WebViewBinder, so the component must provide that binder. Dirty tracking uses bit
 * 0x1 for the model and 0x2 for invalidateAll, taken and cleared in executeBindings.
 */
package portal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.common.widget.LollipopSupportedWebView;
import com.valdavo.m2.module.portal.R;

import app.network.model.MailSummary;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.BR;

import binding.adapters.WebViewBinder;

public class NotificationBaseInfoBindingImpl extends NotificationBaseInfoBinding  {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // waterMark is found by id into slot 6, which backs dividerView; slots 0 to 5 come from
    // binding tags.
    sViewsWithIds.put(R.id.waterMark, 6);
  }
  @NonNull
  public final RelativeLayout rootLayout;

  public NotificationBaseInfoBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
    this(component, root, mapBindings(component, root, 7, sIncludes, sViewsWithIds));
  }
  public NotificationBaseInfoBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
    // The slots map as follows: 4 is title, 2 summary, 3 creator, 1 time, 6 divider and 5 the web
    // view.
    super(component, root, 0
        , (TextView) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        , (View) bindings[6]
        , (LollipopSupportedWebView) bindings[5]
        );
    // This checks up front that the component can supply a WebViewBinder. A missing component
    // therefore surfaces while the binding is built rather than at the first rebind.
    this.ensureBindingComponentIsNotNull(WebViewBinder.class);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleView.setTag(null);
    this.summaryView.setTag(null);
    this.creatorView.setTag(null);
    this.timeView.setTag(null);
    // dividerView is not cleared here because it was found by id, not by a binding tag.
    this.contentWebView.setTag(null);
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
        // This assigns rather than ORs, leaving only the full-rebind bit 0x2.
        mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Other variable ids return false, so the caller knows they are not part of this layout.
    if (BR.notificationInfo == variableId) {
      setNotificationInfo((MailSummary)variable);
      return true;
    }
    return false;
  }

  @Override
  public void setNotificationInfo(@Nullable MailSummary notificationInfo) {
    this.notificationInfo = notificationInfo;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Property observers are notified before the rebind is requested.
    notifyPropertyChanged(BR.notificationInfo);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and zeroed under the lock, so a set made during binding schedules another
      // pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String notificationInfoEmpName = null;
    java.lang.String notificationInfoContent = null;
    java.lang.String notificationInfoSubject = null;
    java.lang.String notificationInfoCDate = null;
    java.lang.String notificationInfoFromDepName = null;

    MailSummary notificationInfo = this.notificationInfo;
    if ((dirtyFlags & 0x3L) != 0) {
      // With a null model, all five strings stay null. The text views are then cleared, and null
      // content is passed to loadHtmlContent as it is.
      if (notificationInfo != null) {
        // read notificationInfo.empName
        notificationInfoEmpName = notificationInfo.getEmpName();
        // read notificationInfo.content
        notificationInfoContent = notificationInfo.getContent();
        // read notificationInfo.subject
        notificationInfoSubject = notificationInfo.getSubject();
        // read notificationInfo.cDate
        notificationInfoCDate = notificationInfo.getCDate();
        // read notificationInfo.fromDepName
        notificationInfoFromDepName = notificationInfo.getFromDepName();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.titleView, notificationInfoCDate);
      TextViewBindingAdapter.setText(this.summaryView, notificationInfoFromDepName);
      TextViewBindingAdapter.setText(this.creatorView, notificationInfoEmpName);
      TextViewBindingAdapter.setText(this.timeView, notificationInfoSubject);
      // mBindingComponent is the component given at construction; the check in the constructor
      // covers the getWebViewBinder call here.
      mBindingComponent.getWebViewBinder().loadHtmlContent(this.contentWebView, notificationInfoContent);
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so field changes never request a rebind.
    return false;
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): notificationInfo
      flag 1 (0x2L): null
    flag mapping end*/
}
