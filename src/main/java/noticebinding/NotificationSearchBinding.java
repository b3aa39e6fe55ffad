/*
 * Binds the notification search screen and links tvSearchInput both ways to the view model's
 * keyword ObservableField. Changes are recorded as bits in dirtyFlags under the binding's lock.
 * executeBindings takes the flags, clears them and re-registers the current keyword field. It then
 * writes that field's text into the input, and on a full rebind installs the text watcher whose
 * keywordCallback copies edits back. With no view model or keyword, the input is set to null text
 * and edits are not stored.
 */
package noticebinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.module.dorratec.R;
import com.valdavo.widgets.ClearEditText;

import binding.BR;
import dorratec.notice.NotificationViewModel;

/**
 * Binding of dorratec_activity_notification_search: the search field shows the view model's
 * keyword and writes edits back to it.
 */
public class NotificationSearchBinding extends ViewDataBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps layout ids to slots of the bindings array. Slot 0 is the root layout, so these
        // start at 1, and mapBindings collects five slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.btnSearch, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.tvSearchInput, 4);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final Button btnSearch;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ClearEditText tvSearchInput;
    @Nullable
    public NotificationViewModel viewModel;

    /**
     * Reads viewModel each time it fires, so after setViewModel edits go to the new model without
     * reinstalling the watcher.
     */
    public InverseBindingListener keywordCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            NotificationViewModel model = viewModel;
            if (model != null && model.getKeyword() != null) {
                model.getKeyword().set(TextViewBindingAdapter.getTextString(tvSearchInput));
            }
        }
    };

    /**
     * 0x1 the keyword changed, 0x2 the view model was replaced, 0x4 full rebind.
     */
    public long dirtyFlags = -1;

    public NotificationSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public NotificationSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable-field slot, index 0, is the slot executeBindings registers the keyword
        // field in.
        super(bindingComponent, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.toolbar = (Toolbar) bindings[1];
        this.btnSearch = (Button) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        this.tvSearchInput = (ClearEditText) bindings[4];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The first pass is a full rebind: it sets the text and installs the watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, because a full rebind already covers the keyword and
            // view-model bits.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id is refused with false.
        if (BR.viewModel == variableId) {
            setViewModel((NotificationViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable NotificationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public NotificationViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the registered keyword field; returning true asks ViewDataBinding to
        // schedule a rebind, and other changes are ignored.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change arriving while bindings
            // run sets bits for the next pass instead of being lost.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        NotificationViewModel model = this.viewModel;
        ObservableField<String> keyword = model != null ? model.getKeyword() : null;
        // Any of the three bits triggers this. For example, replacing the model alone (0x2)
        // re-registers and shows the new model's keyword.
        if ((flags & 0x7L) != 0) {
            // Moves observation to the current keyword field, or to none when it is null, so an
            // old model's field no longer marks this binding dirty.
            updateRegistration(0, keyword);
            TextViewBindingAdapter.setText(this.tvSearchInput, keyword != null ? keyword.get() : null);
        }
        // Installed only on a full rebind; the callback looks up the current model itself, so
        // later model changes need no new watcher.
        if ((flags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.tvSearchInput, null, null, null, keywordCallback);
        }
    }
}
