/*
 * Binds a SectionHeader model to a card layout made of an icon, a button row with a background, a
 * divider, a title, an expand view and a content area. setModel and invalidateAll set bits in
 * pendingFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, then pushes the model's values onto the views. Icon and background resources go through
 * the binding component's image and view binders, so a component must be supplied when the binding
 * is built. No observable fields are tracked, so a changed model reaches the views only through
 * another setModel call or invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.common.R;

import app.attachment.SectionHeader;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;
import binding.adapters.ViewBinder;
import binding.BR;

public class ActionCardBinding extends ViewBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    public final LinearLayout buttonsLayout;
    @NonNull
    public final View dividerView;
    /**
     * Dirty bits: 0x1 means the model changed and 0x2 means a full rebind was requested. Starting
     * at -1 marks everything dirty, so hasPendingBindings is true before the first executeBindings
     * runs.
     */
    public long pendingFlags = -1L;

    static {
        // Sends the loButtons view to slot 6 of the bindings array, so that view is found by its
        // id rather than by a binding tag.
        ActionCardBinding.viewIdMap.put(R.id.loButtons, 6);
    }

    public ActionCardBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Walks the root's view tree into a seven-slot array, which the three-argument constructor
        // unpacks by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, ActionCardBinding.includes, ActionCardBinding.viewIdMap));
    }

    public ActionCardBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Hands slots 4, 6, 5, 3 and 2 to ViewBindingBase with their view types. Passing 0 local
        // fields means nothing is observed, which is why onFieldChange returns false.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (LinearLayout) bindings[6], (View) bindings[5], (TextView) bindings[3], (CardView) bindings[2]);
        // Fails at construction when no binding component is given, because executeBindings calls
        // the image and view binders on it.
        this.ensureBindingComponentIsNotNull(ViewBinder.class);
        // Clearing the tags the layout put on each mapped view frees those tags for other use once
        // mapping is done.
        this.iconView.setTag((Object) null);
        this.buttonsLayout = (LinearLayout) bindings[0];
        this.buttonsLayout.setTag((Object) null);
        this.dividerView = (View) bindings[1];
        this.dividerView.setTag((Object) null);
        this.expandView.setTag((Object) null);
        this.titleView.setTag((Object) null);
        this.contentLayout.setTag((Object) null);
        // Stores this binding on the root view so it can be looked up from that view later.
        this.setRootTag(root);
        // Queues the first full bind.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.pendingFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the bits instead of ORing them: 2 marks every view for rebinding, which
            // already covers any pending 0x1.
            this.pendingFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Only the BR.sectionHeader id is accepted. Any other id leaves the model unchanged and
        // returns false.
        if (BR.sectionHeader == variableId) {
            this.setModel((SectionHeader) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            // The bits are read and cleared under the lock, so a setModel on another thread during
            // binding leaves fresh bits for the next pass instead of losing them.
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        String modelGetTitle = null;
        final SectionHeader sectionHeader = this.model;
        // 0x1: model changed, 0x2: full rebind requested
        final long pendingFlagsMask = pendingFlags & 0x0000000000000003L;
        int expandVisibility = 0;
        boolean modelIsExpand;
        int actionIconResId;
        int actionBgResId;
        int dividerVisibility;
        int levelExpand;
        if (pendingFlagsMask != 0x0L) {
            boolean modelIsShow;
            boolean modelShowDesc;
            // A null model binds defaults: no title, resource ids of 0, and the divider, content
            // area and expand view all hidden.
            if (sectionHeader != null) {
                modelIsShow = sectionHeader.isShowDivider();
                modelShowDesc = sectionHeader.isShowContent();
                modelGetTitle = sectionHeader.getTitle();
                actionIconResId = sectionHeader.getIconRes();
                actionBgResId = sectionHeader.getBackgroundRes();
                modelIsExpand = sectionHeader.isExpand();
            }
            else {
                modelIsShow = false;
                modelShowDesc = false;
                actionIconResId = 0;
                actionBgResId = 0;
                modelIsExpand = false;
            }
            // The flag bits ORed into the local copy in these three blocks only record which
            // branch was taken. Of them, only 0x200 (isExpand true) is read again, by the expand
            // check below.
            if (pendingFlagsMask != 0x0L) {
                long dividerFlag;
                if (modelIsShow) {
                    dividerFlag = 32L;
                }
                else {
                    dividerFlag = 16L;
                }
                pendingFlags |= dividerFlag;
            }
            if ((pendingFlags & 0x3L) != 0x0L) {
                long contentFlag;
                if (modelShowDesc) {
                    contentFlag = 8L;
                }
                else {
                    contentFlag = 4L;
                }
                pendingFlags |= contentFlag;
            }
            if ((pendingFlags & 0x3L) != 0x0L) {
                long expandableFlag;
                if (modelIsExpand) {
                    expandableFlag = 512L;
                }
                else {
                    expandableFlag = 256L;
                }
                pendingFlags |= expandableFlag;
            }
            // 0 and 8 are View.VISIBLE and View.GONE. For example, isShowDivider true with
            // isShowContent false shows the divider and hides the content area.
            dividerVisibility = (modelIsShow ? 0 : 8);
            levelExpand = (modelShowDesc ? 0 : 8);
        }
        else {
            dividerVisibility = 0;
            levelExpand = 0;
            actionBgResId = 0;
            actionIconResId = 0;
            modelIsExpand = false;
        }
        boolean showExpand;
        // The expand view needs both isExpand (flag 0x200) and a non-zero getCount. With isExpand
        // true, a count of 3 shows it and a count of 0 hides it; a null model counts as 0.
        if ((pendingFlags & 0x200L) != 0x0L && ((sectionHeader != null) ? sectionHeader.getCount() : 0) != 0x0) {
            showExpand = true;
        }
        else {
            showExpand = false;
        }
        final long pendingFlagsMask2 = pendingFlags & 0x0000000000000003L;
        if (pendingFlagsMask2 != 0x0L) {
            if (!modelIsExpand) {
                showExpand = false;
            }
            if (pendingFlagsMask2 != 0x0L) {
                long expandFlag;
                if (showExpand) {
                    expandFlag = 128L;
                }
                else {
                    expandFlag = 64L;
                }
                pendingFlags |= expandFlag;
            }
            expandVisibility = (showExpand ? 0 : 8);
        }
        // Views are touched only when a model change or a full rebind was pending. With both bits
        // clear, the pass changes nothing.
        if ((pendingFlags & 0x3L) != 0x0L) {
            // An icon id of 0, as set for a null model, is passed on unchanged; the image binder
            // decides how to treat it.
            this.mBindingComponent.getImageBinder().setImageResourceIfPositive(this.iconView, actionIconResId);
            this.mBindingComponent.getViewBinder().setBackgroundResource(this.buttonsLayout, actionBgResId);
            this.dividerView.setVisibility(dividerVisibility);
            this.expandView.setVisibility(expandVisibility);
            TextViewBindingAdapter.setText(this.titleView, modelGetTitle);
            this.contentLayout.setVisibility(levelExpand);
        }
    }

    @Override
    public void setModel(@Nullable final SectionHeader model) {
        // The field is written before the lock is taken; the 0x1 bit then makes the next
        // executeBindings read the new model.
        this.model = model;
        synchronized (this) {
            this.pendingFlags |= 0x1L;
        }
        // Notifies property listeners of sectionHeader before the rebind is queued.
        this.notifyPropertyChanged(BR.sectionHeader);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields were registered, so there is nothing to react to and no rebind is
        // triggered here.
        return false;
    }
}
