/*
 * Keeps the folder search screen's search box and the view model's search text in sync in both
 * directions. Setting a view model or calling invalidateAll marks bits in mDirtyFlags and requests
 * a rebind. executeBindings later takes and clears those bits under the lock, reads getSearchText
 * from the model, subscribes to that ObservableField as local field 0 and writes its value into
 * searchInput. Changes to the field come back through onFieldChange. User typing flows the other
 * way through textAttrChanged, which is attached to the input only on a full rebind.
 */
package app.ralvalin;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.valdavo.m2.module.fm.R;
import com.valdavo.widgets.ClearEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import viewmodel.FolderSearchViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.BR;

public class FolderSearchBindingImpl extends FolderSearchBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Views without binding expressions are found by id, and the number is the slot they take
        // in the bindings array that mapBindings fills, so slots 2 to 6 here must agree with the
        // indexes read in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.loBorder, 4);
        sViewsWithIds.put(R.id.btnSearch, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
    }
    
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Inverse direction: runs when the input's text changes and copies it into the view model's
     * search text; nothing is written when either the view model or its search text field is null.
     */
    public InverseBindingListener textAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textVariableString = TextViewBindingAdapter.getTextString(searchInput);
            FolderSearchViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelJavaLangObjectNotNull = false;

            viewModelJavaLangObjectNotNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNotNull) {


                ObservableField<String> viewModelSearchText = null;

                viewModelSearchText = viewModel.getSearchText();

                viewModelJavaLangObjectNull = (viewModelSearchText) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModelSearchText.set(((String) (textVariableString)));
                }
            }
        }
    };

    public FolderSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills seven slots: slots 0 and 1 come from
        // tagged views (the root layout and the search input), and the rest come from
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public FolderSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable fields this binding can subscribe to, which is the
        // search text field registered as local field 0.
        super(bindingComponent, root, 1
                , (AppBarLayout) bindings[2]
                , (Button) bindings[5]
                , (FrameLayout) bindings[4]
                , (RecyclerView) bindings[6]
                , (Toolbar) bindings[3]
                , (ClearEditText) bindings[1]
                );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tags used to find these views during mapping; setRootTag then links the root
        // view to this binding.
        this.rootLayout.setTag(null);
        this.searchInput.setTag(null);
        setRootTag(root);
        // Sets the full rebind bit, so the first executeBindings both fills the text and attaches
        // the text watcher.
        invalidateAll();
    }

    // bit 0: search text field, bit 1: view model, bit 2: full rebind
    public long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because executeBindings' 0x7 mask treats bit 2 alone as
            // enough to recompute everything.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((FolderSearchViewModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FolderSearchViewModel ViewModel) {
            this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 1 makes executeBindings reread the search text field from the new model and
            // re-register the listener on it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelName((ObservableField) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelName(ObservableField<String> ViewModelName, int fieldId) {
        // Only a whole-object change notification marks the text dirty; a notification carrying a
        // specific property id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying then clearing under the lock means flags set by another thread while binding
            // runs are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        FolderSearchViewModel viewModel = mViewModel;

        String viewModelNameGet = null;
        // Any of the three bits triggers the same work; for example, flags 0x2 after setViewModel
        // give 0x2 & 0x7 = 2, so the text is rebound but the watcher is not reattached.
        long viewModelAny = dirtyFlags & (0x7L);
        if (viewModelAny != 0) {


                ObservableField<String> viewModelName = null;
                if (viewModel != null) {
                    viewModelName = viewModel.getSearchText();
                }
                // Passing null when there is no model or field drops any earlier subscription, so
                // a replaced model's field no longer triggers rebinds.
                updateRegistration(0, viewModelName);


                if (viewModelName != null) {
                    viewModelNameGet = viewModelName.get();
                }
        }
        if (viewModelAny != 0) {

            TextViewBindingAdapter.setText(this.searchInput, viewModelNameGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The watcher is attached only on a full rebind (bit 2), so it is not reinstalled on
            // each text update.
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, textAttrChanged);
        }
    }
}
