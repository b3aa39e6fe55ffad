/*
 * Binding for the search header with a clear action: it shows the MenuEntry's title in a text view
 * inside a layout that also holds the clear button. setModel and invalidateAll set dirty bits and
 * request a rebind. executeBindings takes and clears them under the lock, then writes the title.
 * The clear button is only looked up and handed to the base class; no click handling or observed
 * fields are wired here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.common.R;

import app.message.model.MenuEntry;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;
import binding.BR;

public class SectionSearchHeaderClearBinding extends SectionSearchHeaderBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    public final RelativeLayout clearLayout;
    @NonNull
    public final TextView clearText;
    /**
     * Starts at -1 so every bit is dirty until the first executeBindings. 0x1 marks a model change
     * and 0x2 a full rebind.
     */
    public long pendingFlags = -1L;

    static {
        // Sends the btnClear view to slot 2, so it is found by its id rather than by a binding
        // tag.
        SectionSearchHeaderClearBinding.viewIdMap.put(R.id.btnClear, 2);
    }

    public SectionSearchHeaderClearBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Maps the root's tree into a three-slot array: 0 is the layout, 1 the text and 2 the
        // clear button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, SectionSearchHeaderClearBinding.includes, SectionSearchHeaderClearBinding.viewIdMap));
    }

    public SectionSearchHeaderClearBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The clear button from slot 2 goes to the base class. 0 local fields means nothing is
        // observed.
        super(bindingComponent, root, 0, (ImageButton) bindings[2]);
        this.clearLayout = (RelativeLayout) bindings[0];
        // Clears the tags the layout put on the mapped views so those tags are free for other use.
        this.clearLayout.setTag((Object) null);
        this.clearText = (TextView) bindings[1];
        this.clearText.setTag((Object) null);
        // Stores this binding on the root so it can be looked up from that view later.
        this.setRootTag(root);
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
            // 2 requests a full rebind and replaces any pending 0x1 bit.
            this.pendingFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Only BR.searchItem is accepted. Other ids return false.
        if (BR.searchItem == variableId) {
            this.setModel((MenuEntry) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        final long pendingFlags;
        synchronized (this) {
            // Reading and clearing the bits under the lock keeps a concurrent setModel's bit for
            // the next pass.
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        String title = null;
        final MenuEntry model = super.model;
        final long pendingFlagsMask = pendingFlags & 0x3L;
        // A null model leaves the title null, so the text view is cleared.
        if (pendingFlagsMask != 0L && model != null) {
            title = model.getTitle();
        }
        // The text is written only when 0x1 or 0x2 was pending.
        if (pendingFlagsMask != 0L) {
            TextViewBindingAdapter.setText(this.clearText, title);
        }
    }

    @Override
    public void setModel(@Nullable final MenuEntry model) {
        // Writes the inherited field before setting bit 0x1, so the next pass reads the new model.
        super.model = model;
        synchronized (this) {
            this.pendingFlags |= 0x1L;
        }
        // Notifies property listeners of searchItem before the rebind is queued.
        this.notifyPropertyChanged(BR.searchItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Nothing is observed, so field changes never trigger a rebind.
        return false;
    }
}
