/*
 * Implements the concrete binding for the city search screen. It keeps the ClearEditText search
 * box and the view model's observable search text in sync in both directions. Setting the model or
 * changing the observed field marks flags and requests a rebind, and executeBindings then
 * re-registers the field and writes its text into the box. keywordCallback, which is installed on
 * a full refresh, copies typed text back into the same field, and that field change comes back
 * around through onChangeKeyword.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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

import com.google.android.material.appbar.AppBarLayout;
import com.hf.iOffice.R;
import com.valdavo.widgets.ClearEditText;

import cityselect.FlowSearchCityViewModel;

public class ToolbarRecyclerBinding extends ActivitySearchCityBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Five views are located by id into slots 2 to 6. The search input in slot 1 and the root
        // in slot 0 come from binding tags.
        sViewsWithIds.put(R.id.appBarLayout, 2);
        sViewsWithIds.put(com.valdavo.m2.db.R.id.toolbar, 3);
        sViewsWithIds.put(R.id.loBorder, 4);
        sViewsWithIds.put(R.id.loAction, 5);
        sViewsWithIds.put(com.valdavo.m2.db.R.id.recyclerView, 6);
    }

    @NonNull
    public final LinearLayout root;
    /**
     * Bit 1 means the observed keyword field changed, bit 2 means a new model was set, and bit 4
     * means a full refresh was requested.
     */
    public long dirtyFlags;

    public ToolbarRecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public ToolbarRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves the single observation slot that
        // updateRegistration(0, ...) uses in executeBindings.
        super(bindingComponent, root, 1
                , (AppBarLayout) bindings[2]
                , (Button) bindings[5]
                , (FrameLayout) bindings[4]
                , (RecyclerView) bindings[6]
                , (Toolbar) bindings[3]
                , (ClearEditText) bindings[1]
        );
        this.dirtyFlags = -1L;
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.searchInput.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only a full refresh sets bit 4, which is the one bit that attaches the text watcher.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        if (49 == variableId) {
            this.setModel((FlowSearchCityViewModel) value);
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the search text field registered in executeBindings. Changes
                // from any other slot are ignored.
                return this.onChangeKeyword((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    public final boolean onChangeKeyword(ObservableField<String> object, int fieldId) {
        // Only field id 0 marks the keyword dirty. Other ids return false, and the caller then
        // schedules no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long flag;
        synchronized (this) {
            flag = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        FlowSearchCityViewModel viewModel = this.model;
        // Any of the three bits, whether keyword changed, model set or full refresh, refreshes the
        // text.
        long searchTextChanged = flag & 7L;
        String str = null;
        if (searchTextChanged != 0L) {
            ObservableField<String> searchText = null;
            if (viewModel != null) {
                searchText = viewModel.getSearchText();
            }

            // Points observation slot 0 at the current model's field, so after a model swap the
            // old field no longer triggers rebinds. A null model or field leaves the slot with
            // nothing observed.
            this.updateRegistration(0, searchText);
            if (searchText != null) {
                str = searchText.get();
            }
        }

        if (searchTextChanged != 0L) {
            // A null model or an empty field writes null into the search box.
            TextViewBindingAdapter.setText(this.searchInput, str);
        }

        // The watcher is attached on a full refresh only, such as the one at construction, not on
        // every keyword change.
        if ((flag & 4L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, this.keywordCallback);
        }

    }

    @Override
    public void setModel(@Nullable FlowSearchCityViewModel model) {
        this.model = model;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }
        // Notifies observers of the model property, then schedules executeBindings with bit 2 set.
        this.notifyPropertyChanged(49);
        super.requestRebind();
    }

    // Copies the text typed into the search box back into the view model.
    public InverseBindingListener keywordCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text of the search box after the user edits it.
            String text = TextViewBindingAdapter.getTextString(ToolbarRecyclerBinding.this.searchInput);
            FlowSearchCityViewModel viewModel = ToolbarRecyclerBinding.this.model;
            boolean absent = false;
            boolean present = false;
            if (viewModel != null) {
                present = true;
            }

            if (present) {
                ObservableField<String> observableField = viewModel.getSearchText();

                // Resets present to false so that a model returning a null field is skipped
                // instead of dereferenced.
                present = absent;
                if (observableField != null) {
                    present = true;
                }

                if (present) {
                    // Setting the field notifies the registration from executeBindings.
                    // onChangeKeyword then sets bit 1, and the next binding pass writes the same
                    // text back into the box.
                    observableField.set(text);
                }
            }

        }
    };
}
