/*
 * Concrete binding for the message search screen that keeps the ClearEditText and the view model's
 * searchText ObservableField in two-way sync. In one direction, setViewModel or a set on
 * searchText marks a bit in dirtyFlags and requests a rebind, and executeBindings later reads the
 * field and pushes its text into the edit box. In the other direction, textCallback copies typed
 * text back into the field. The watcher carrying textCallback is attached only on a full rebind,
 * which the constructor's invalidateAll triggers.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.hf.iOffice.R;
import com.valdavo.widgets.ClearEditText;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.message.viewmodel2.SearchHistoryViewModel;

public class ActivityMessageSearchBindingImpl extends ActivityMessageSearchBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views without binding expressions to slots 2 to 6; slot 0 (the root) and slot 1
     * (the edit text) are not in this map.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 2);
        sViewsWithIds.put(com.valdavo.m2.db.R.id.toolbar, 3);
        sViewsWithIds.put(R.id.loBorder, 4);
        sViewsWithIds.put(R.id.button, 5);
        sViewsWithIds.put(com.valdavo.m2.db.R.id.recyclerView, 6);
    }

    @NonNull
    public final LinearLayout rootLayout;

    // Writes the edited text back into the view model's search text
    public InverseBindingListener textCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(editText);

            SearchHistoryViewModel _viewModel = viewModel;
            // The view model may not be set yet; in that case, or when getSearchText returns null,
            // the typed text is dropped.
            boolean _cancel = (_viewModel != null);
            if (_cancel) {

                ObservableField<String> textObservableField = _viewModel.getSearchText();
                boolean textObservableFieldJavaLangObjectNull = (textObservableField != null);
                if (textObservableFieldJavaLangObjectNull) {
                    textObservableField.set(textString);
                }
            }
        }
    };

    /**
     * Bit 0x1 marks a searchText change, 0x2 a new view model and 0x4 a full rebind; the starting
     * -1 has every bit set until the constructor's invalidateAll replaces it with 0x4.
     */
    public long dirtyFlags = -1;
    public ActivityMessageSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, covering slots 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ActivityMessageSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observer slot 0, which executeBindings points at the
        // searchText field.
        super(bindingComponent, root, 1
            , (AppBarLayout) bindings[2]
            , (Button) bindings[5]
            , (FrameLayout) bindings[4]
            , (RecyclerView) bindings[6]
            , (Toolbar) bindings[3]
            , (ClearEditText) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tags used while mapping views; setRootTag then stores this binding on the
        // root so a later bind on the same view can find it.
        this.rootLayout.setTag(null);
        this.editText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing, so any pending 0x1 or 0x2 bits fold into the full-rebind
            // bit, which the 0x7 mask still covers.
            dirtyFlags = 0x4L;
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
        // 49 is the only variable id accepted; any other id returns false and leaves state
        // untouched.
        if (49 == variableId) {
            setViewModel((SearchHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SearchHistoryViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // The bit is set under the same lock executeBindings uses, then property 49 is
            // announced and a rebind scheduled.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, the one registered by updateRegistration in
                // executeBindings.
                return setFieldDirty((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    public final boolean setFieldDirty(ObservableField<String> FieldDirty, int fieldId) {
        // Only fieldId 0, the whole-value change an ObservableField reports on set, marks the text
        // dirty; returning true makes ViewDataBinding schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving mid-bind sets a fresh bit for
        // the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SearchHistoryViewModel viewModel = this.viewModel;
        String textViewModelGetSearchTextGet = null;

        ObservableField<String> textViewModelGetSearchText = null;
        long dirtyFlagsFieldSet = dirtyFlags & 0x7L;
        if (dirtyFlagsFieldSet != 0) {

                if (viewModel != null) {
                    textViewModelGetSearchText = viewModel.getSearchText();
                }
                // Moves observer slot 0 to the current field, or releases it when the view model
                // or its field is null, so a replaced view model stops driving this screen.
                updateRegistration(0, textViewModelGetSearchText);

                if (textViewModelGetSearchText != null) {
                    textViewModelGetSearchTextGet = textViewModelGetSearchText.get();
                }
        }
        // Example: after setViewModel alone the flags are 0x2, so the text is refreshed here but
        // the 0x4 block is skipped and no second watcher is added; a null view model sets null
        // text.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.editText, textViewModelGetSearchTextGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The adapter ignores setText when the text is already equal, so the watcher's
            // write-back does not bounce back into the field in a loop.
            TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, textCallback);
    }
    }
}
