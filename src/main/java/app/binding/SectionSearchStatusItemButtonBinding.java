/*
 * Binding that turns a MenuButton model into a configured button: it sets the click listener, an
 * int tag, the title, a background resource and a text color. setModel and invalidateAll set dirty
 * bits and request a rebind. executeBindings takes and clears those bits under the lock, then
 * writes all five properties together. Background and text color go through the binding
 * component's button binder, so a component must be supplied when the binding is built.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;
import binding.BR;
import app.message.model.MenuButton;
import binding.adapters.ButtonBinder;

public class SectionSearchStatusItemButtonBinding extends SectionSearchStatusItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because both views are found by their binding tags, not by ids.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = null;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Starts at -1 so every bit is dirty until the first executeBindings. 0x1 marks a model change
     * and 0x2 a full rebind.
     */
    public long pendingFlags = -1L;

    public SectionSearchStatusItemButtonBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Maps the root's tree into a two-slot array: 0 is the root layout and 1 the action
        // button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, SectionSearchStatusItemButtonBinding.includes, SectionSearchStatusItemButtonBinding.viewIdMap));
    }

    public SectionSearchStatusItemButtonBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0);
        // Fails at construction when no binding component is given, because executeBindings calls
        // the button binder on it.
        this.ensureBindingComponentIsNotNull(ButtonBinder.class);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.actionButton = (Button) bindings[1];
        // Clearing the binding tag here frees the button's tag, which executeBindings later fills
        // with the model's int tag.
        this.actionButton.setTag((Object) null);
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
        // Only BR.statusItem is accepted. Other ids return false.
        if (BR.statusItem == variableId) {
            this.setModel((MenuButton) variable);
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
        final MenuButton model = super.model;
        final long pendingFlagsMask = pendingFlags & 0x3L;
        View.OnClickListener onClick = null;
        int tag = 0;
        int textColor;
        String text;
        int bg;
        // A null model binds defaults: no listener, tag 0, no text, background id 0 and text color
        // 0.
        if (pendingFlagsMask != 0L && model != null) {
            onClick = model.getOnClickListener();
            tag = model.getTag();
            textColor = model.getTextColor();
            text = model.getTitle();
            bg = model.getBackgroundRes();
        }
        else {
            text = null;
            bg = 0;
            textColor = 0;
        }
        // All five properties are written only when 0x1 or 0x2 was pending, so they always change
        // together.
        if (pendingFlagsMask != 0L) {
            // Passing null, as for a null model, removes any listener set by an earlier model.
            this.actionButton.setOnClickListener(onClick);
            // The int is boxed, so code reading the tag gets an Integer: the model's tag, or 0
            // when the model is null.
            this.actionButton.setTag(tag);
            TextViewBindingAdapter.setText(this.actionButton, text);
            // A background id of 0 from a null model is passed on unchanged; the button binder
            // decides how to treat it.
            this.mBindingComponent.getButtonBinder().setBackgroundResource(this.actionButton, bg);
            this.mBindingComponent.getButtonBinder().setTextColor(this.actionButton, textColor);
        }
    }

    @Override
    public void setModel(@Nullable final MenuButton model) {
        // Writes the inherited field before setting bit 0x1, so the next pass reads the new model.
        this.model = model;
        synchronized (this) {
            this.pendingFlags |= 0x1L;
        }
        // Notifies property listeners of statusItem before the rebind is queued.
        this.notifyPropertyChanged(BR.statusItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Nothing is observed, so field changes never trigger a rebind.
        return false;
    }
}
