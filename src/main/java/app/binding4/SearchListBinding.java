/*
 * Concrete binding for a search screen that keeps searchInput and viewModel.searchText in step
 * both ways. Forward, executeBindings copies the ObservableField's string into searchInput and
 * registers this binding on the field in slot 0. Backward, the text watcher it installs calls
 * searchTextCallback on each edit, which stores the text in the field. A field change arrives as
 * bit 0x1, a new view model as 0x2 and invalidateAll as 0x4.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

public class SearchListBinding extends ActivityFlowSearchBinding  {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 6 are views mapped by id, two of them by ids from another module's R class;
        // the constructor passes them to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 2);
        sViewsWithIds.put(com.valdavo.m2.db.R.id.toolbar, 3);
        sViewsWithIds.put(R.id.loBorder, 4);
        sViewsWithIds.put(R.id.btnCancel, 5);
        sViewsWithIds.put(com.valdavo.m2.db.R.id.recyclerView, 6);
    }
    // views
    @androidx.annotation.NonNull
    public final LinearLayout layoutRoot;
    // Inverse Binding Event Handlers
    public androidx.databinding.InverseBindingListener searchTextCallback = new androidx.databinding.InverseBindingListener() {
        // Called by the text watcher installed in executeBindings after each edit; it reads the
        // current text from searchInput and pushes it into viewModel.searchText.
        @Override
        public void onChange() {
            // Inverse of viewModel.searchText.get()
            //         is viewModel.searchText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(searchInput);
            // viewModel
            cityselect.FlowSearchViewModel viewModel = SearchListBinding.this.viewModel;
            // viewModel.searchText
            androidx.databinding.ObservableField<java.lang.String> viewModelSearchText = null;
            // viewModel.searchText != null
            boolean viewModelSearchText1 = false;
            // viewModel != null
            boolean viewModel1 = false;



            // With no view model or no searchText field the edit is dropped, and only the view
            // holds the text.
            viewModel1 = (viewModel) != (null);
            if (viewModel1) {


                viewModelSearchText = viewModel.getSearchText();

                viewModelSearchText1 = (viewModelSearchText) != (null);
                if (viewModelSearchText1) {




                    // Setting the field notifies this binding through its slot 0 registration,
                    // which leads to a rebind writing the same string back.
                    // TextViewBindingAdapter.setText compares content first, so the view is not
                    // reset while typing.
                    viewModelSearchText.set(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };

    public SearchListBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Seven slots: 0 is the root layout, 1 the search input, and 2 to 6 the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public SearchListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (android.widget.Button) bindings[5]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.valdavo.widgets.ClearEditText) bindings[1]
            );
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.searchInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is set only here, and it alone causes the text watcher to be installed.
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        if (49 == variableId) {
            setViewModel((cityselect.FlowSearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable cityselect.FlowSearchViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, so any other id is ignored.
                return onChangeViewModelSearchText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelSearchText(androidx.databinding.ObservableField<java.lang.String> ViewModelSearchText, int fieldId) {
        // Field id 0 is the whole-object change that ObservableField.set reports; it sets bit 0x1,
        // and returning true asks for a rebind.
        if (fieldId == 0) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cityselect.FlowSearchViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelSearchText = null;
        java.lang.String viewModelSearchTextGet = null;

        // Example: a new view model gives 0x2, a text change 0x1 and a full invalidation 0x4. Each
        // is nonzero under 0x7, so the text is re-read.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.searchText
                    viewModelSearchText = viewModel.getSearchText();
                }
                // Registering even a null field matters: it drops the listener on a field from a
                // replaced view model, so that old field no longer triggers rebinds.
                updateRegistration(0, viewModelSearchText);


                if (viewModelSearchText != null) {
                    // read viewModel.searchText.get()
                    viewModelSearchTextGet = viewModelSearchText.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchInput, viewModelSearchTextGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs on each full invalidation, the first coming from the constructor. The callback
            // reads SearchListBinding.this.viewModel at edit time, so a later setViewModel needs
            // no new watcher.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, searchTextCallback);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.searchText
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
