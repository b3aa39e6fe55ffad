/*
 * Fills a folder or document row from a FolderDocItem2, writing its name and detail strings into
 * two text views. setViewModel marks bit 0 and asks for a rebind. executeBindings copies and
 * clears the flags under the lock, then, when bit 0 or the full-rebind bit 1 is set, reads both
 * getters and sets both texts. The model is not observed, so edits made inside the same item
 * object show only after setViewModel or invalidateAll.
 */
package app.ralvalin;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.fm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fm.model.FolderDocItem2;

import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.BR;

public class ItemNewFolderDocBindingImpl extends ItemNewFolderDocBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 5 are the icon, arrow and inner layout, found by id; slots 0 to 2 (root,
        // detail text, name text) come from tags, making the six slots mapBindings is asked for.
        sViewsWithIds.put(R.id.fm_FolderDocIcon, 3);
        sViewsWithIds.put(R.id.fm_FolderDoc_you, 4);
        sViewsWithIds.put(R.id.txtdep, 5);
    }
    
    @NonNull
    public final RelativeLayout rootLayout2;

    public ItemNewFolderDocBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ItemNewFolderDocBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                        Object[] bindings) {
        // The argument order follows the base constructor, not slot order: the name text is slot 2
        // and the detail text is slot 1.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (ImageView) bindings[3]
                , (TextView) bindings[1]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[5]
                );
        // Only the three views located through binding tags have their tags cleared here.
        this.nameText.setTag(null);
        this.detailText.setTag(null);
        this.rootLayout2 = (RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // bit 0: item, bit 1: full rebind
    public long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
        // Answers only to BR.folderDoc, the variable name this layout uses.
        if (BR.folderDoc == variableId) {
            setViewModel((FolderDocItem2) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FolderDocItem2 ViewModel) {
            this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.folderDoc);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        FolderDocItem2 viewModel = mViewModel;

        String viewModelNameGet = null;
        String viewModelDetailGet = null;
        long viewModelAny = dirtyFlags & (0x3L);
        // A null model leaves both strings null, which clears the two texts.
        if (viewModelAny != 0) {

                // read viewModel.name
                if (viewModel != null) {
                    viewModelNameGet = viewModel.getName();
                }
                // read viewModel.detail
                if (viewModel != null) {
                    viewModelDetailGet = viewModel.getDetail();
                }
        }
        // Both texts are always set together, even when only one of them changed.
        if (viewModelAny != 0) {

            TextViewBindingAdapter.setText(this.nameText, viewModelNameGet);
            TextViewBindingAdapter.setText(this.detailText, viewModelDetailGet);
        }
    }
}
