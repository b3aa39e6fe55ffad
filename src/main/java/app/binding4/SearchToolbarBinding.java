/*
 * Binds a search layout (an app bar with a toolbar, a bordered search box with a button, and a
 * recycler view) with two-way binding between the search box text and the view model's observable
 * searchText. In one direction, executeBindings registers the observable, reads it and writes it
 * into the box. In the other, a text watcher installed at the first full bind calls
 * searchTextListener, which copies the box text back into the observable. Bit 1 marks a searchText
 * change, bit 2 a new view model and bit 4 the whole layout.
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

import cityselect.FlowAddViewModel;

import com.google.android.material.appbar.AppBarLayout;
import com.hf.iOffice.R;
import com.valdavo.widgets.ClearEditText;

public class SearchToolbarBinding extends GeneratedSearchToolbarBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long dirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;

    static {
        viewsWithIds.put(R.id.appBarLayout, 2);
        viewsWithIds.put(com.valdavo.m2.db.R.id.toolbar, 3);
        viewsWithIds.put(R.id.loBorder, 4);
        viewsWithIds.put(R.id.btnSearch, 5);
        viewsWithIds.put(com.valdavo.m2.db.R.id.recyclerView, 6);
    }

    public SearchToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are seven slots: 0 is the root, 1 is the search box found by tag, and 2 to 6 are
        // the views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    public SearchToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved for the observable searchText, which is watched through
        // updateRegistration slot 0.
        super(bindingComponent, root, 1
                , (AppBarLayout) bindings[2]
                    , (Button) bindings[5]
                    , (FrameLayout) bindings[4]
                    , (RecyclerView) bindings[6]
                    , (Toolbar) bindings[3]
                    , (ClearEditText) bindings[1]
                );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.etSearch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (49 == variableId) {
            setViewModel((FlowAddViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed object; any other slot reports no change.
        switch (localFieldId) {
        case 0 :
            return onSearchTextChanged((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onSearchTextChanged(ObservableField<java.lang.String> SearchText, int fieldId) {
        // Only field id 0 marks bit 1, and returning true makes the library schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelSearchTextGet = null;
        ObservableField<java.lang.String> viewModelSearchText = null;
        FlowAddViewModel viewModel = this.viewModel;
        long viewModelSearchText_get = 0;
        // Mask 7 covers all three bits, so a new view model, a changed searchText or a full rebind
        // all re-read the text.
        viewModelSearchText_get = (dirtyFlags) & (7);
        if (viewModelSearchText_get != 0) {

                if (viewModel != null) {
                    // read viewModel.searchText
                    viewModelSearchText = viewModel.getSearchText();
                }
                // Moves observation to the current observable and drops the previous one, so the
                // old field of a replaced view model stops triggering rebinds; passing null
                // unregisters.
                updateRegistration(0, viewModelSearchText);


                // A null view model or field leaves the text null, and the search box is then set
                // to null.
                if (viewModelSearchText != null) {
                    // read viewModel.searchText.get()
                    viewModelSearchTextGet = viewModelSearchText.get();
                }
        }
        if (viewModelSearchText_get != 0) {

            // The adapter leaves the box untouched when its text already matches, which stops the
            // two-way loop from rewriting text the user just typed.
            TextViewBindingAdapter.setText(this.etSearch, viewModelSearchTextGet);
        }
        // Bit 4 is set only by invalidateAll, so the watcher is attached at the first full bind
        // and not on every text change.
        if ((dirtyFlags & 4) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.etSearch, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, searchTextListener);
        }
    }

    @Override
    public void setViewModel(@Nullable FlowAddViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Sets only bit 2; the next pass re-reads searchText from the new model and registers
            // it again.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    // Two-way binding: copies the search box text back into viewModel.searchText.
    public InverseBindingListener searchTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each text change. The current box text is read first and is written only if
            // both the view model and its searchText exist; otherwise the edit is dropped.
            java.lang.String viewModelSearchTextSetandroidandroidxDatabindingCallbackArg_0callbackArg_Getandroidandroidx0 = TextViewBindingAdapter.getTextString(etSearch);
            // viewModel.searchText
            ObservableField<java.lang.String> viewModelSearchText = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            FlowAddViewModel viewModel = SearchToolbarBinding.this.viewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSearchText = viewModel.getSearchText();

                viewModelJavaLangObjectNull = (viewModelSearchText) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Setting the observable notifies slot 0, which marks bit 1 and schedules a
                    // rebind that writes the same text back.
                    viewModelSearchText.set(viewModelSearchTextSetandroidandroidxDatabindingCallbackArg_0callbackArg_Getandroidandroidx0);
                }
            }
        }
    };

}
