/*
 * Shows a MailSummary in a page with four TextViews and a web view, plus a watermark view that
 * carries no bound data. setMessageInfo, reached directly or through setVariable with id 16,
 * stores the summary, sets dirty bit 0x1 and requests a rebind; invalidateAll sets 0x2.
 * executeBindings clears the bits under the instance lock and, when either is set, writes four
 * text fields and hands the HTML content to the binding component's WebViewBinder. Because of that
 * call, the binding needs a component that supplies getWebViewBinder.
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

import app.mail.MailSummary;
import binding.adapters.WebViewBinder;
import com.hf.iOffice.R;
import com.valdavo.m2.common.widget.LollipopSupportedWebView;

public class WaterMarkWebBinding extends MessageBaseInfoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The watermark view has no binding expression, so it is listed here to be placed in slot
        // 6 by mapBindings and passed to the superclass.
        sViewsWithIds.put(R.id.waterMark, 6);
    }
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rootLayout;

    public WaterMarkWebBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root layout, 1 to 4 are TextViews, 5 is the web view and 6 is the
        // watermark view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public WaterMarkWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (View) bindings[6]
            , (LollipopSupportedWebView) bindings[5]
            );
        // Checks up front that a binding component is present, because executeBindings calls
        // mBindingComponent.getWebViewBinder() on every pass.
        this.ensureBindingComponentIsNotNull(WebViewBinder.class);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.contentText.setTag(null);
        this.dateText.setTag(null);
        this.senderText.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x2, so the first pass writes all views even if no summary is ever
        // set.
        invalidateAll();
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
                // Replaces a pending 0x1 with 0x2; both fall within the 0x3 mask, so the next pass
                // still rewrites everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            // Another type throws ClassCastException at the cast; null is accepted and clears the
            // text views.
            setMessageInfo((MailSummary) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and zeroed inside the lock, so a setter that runs during this
            // pass leads to another pass.
            mDirtyFlags = 0;
        }
        java.lang.String messageInfoFromDepName = null;
        // mMessageInfo is read once, so all five outputs come from the same summary.
        MailSummary messageInfo = mMessageInfo;
        java.lang.String messageInfoEmpName = null;
        java.lang.String messageInfoContent = null;
        java.lang.String messageInfoCDate = null;
        java.lang.String messageInfoSubject = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null summary every local stays null, and the text views and web view each
                // receive null.
                if (messageInfo != null) {
                    // read messageInfo.fromDepName
                    messageInfoFromDepName = messageInfo.getFromDepName();
                    // read messageInfo.empName
                    messageInfoEmpName = messageInfo.getEmpName();
                    // read messageInfo.content
                    messageInfoContent = messageInfo.getContent();
                    // read messageInfo.cDate
                    messageInfoCDate = messageInfo.getCDate();
                    // read messageInfo.subject
                    messageInfoSubject = messageInfo.getSubject();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Fixed pairing: contentText gets fromDepName, dateText cDate, senderText empName and
            // titleText subject.
            TextViewBindingAdapter.setText(this.contentText, messageInfoFromDepName);
            TextViewBindingAdapter.setText(this.dateText, messageInfoCDate);
            // the web view content goes through the component's web view adapter
            mBindingComponent.getWebViewBinder().loadHtmlContent(this.webView, messageInfoContent);
            TextViewBindingAdapter.setText(this.senderText, messageInfoEmpName);
            TextViewBindingAdapter.setText(this.titleText, messageInfoSubject);
        }
    }
    @Override
    public void setMessageInfo(@Nullable MailSummary MessageInfo) {
        // The summary is stored before the dirty bit is set, so the scheduled pass reads the new
        // value.
        this.mMessageInfo = MessageInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 16 is the id that setVariable routes to this setter.
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count passed to super is 0,
        // so this always returns false.
        return false;
    }
}
