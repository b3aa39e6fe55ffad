/*
 * Renders one folder navigation row from a FolderNavItem. The item's name goes into titleText, and
 * its selected flag picks both the title colour and whether the icon shows. setViewModel marks bit
 * 0 and requests a rebind. executeBindings takes and clears the flags under the lock and, if bit 0
 * or the full-rebind bit 1 is set, recomputes the icon visibility, title text and title colour
 * together. Nothing is observed on the item itself, so later changes inside the same FolderNavItem
 * appear only after setViewModel or invalidateAll.
 */
package app.ralvalin;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.fm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fm.model.FolderNavItem;

import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.BR;

public class ItemFolderNavBindingImpl extends ItemFolderNavBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView titleText;

    public ItemFolderNavBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // sViewsWithIds is null, so all three slots come from tagged views: slot 0 is the root
        // layout, slot 1 the title and slot 2 the icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ItemFolderNavBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields: the item is read once per rebind and never subscribed to.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                );
        this.icon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // Sets the full rebind bit so the first executeBindings fills the row even before an item
        // is set.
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
        // The layout variable is named item, so setVariable answers only to BR.item and returns
        // false for any other id.
        if (BR.item == variableId) {
            setViewModel((FolderNavItem) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FolderNavItem ViewModel) {
            this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because this binding registers no observable fields.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        FolderNavItem viewModel = mViewModel;

        String viewModelTitleGet = null;
        boolean viewModelSelected = false;
        long viewModelAny = dirtyFlags & (0x3L);
        int icon = 0;
        int titleTextAndroidColorColorPrimary = 0;
        // With a null item, selected stays false and the title stays null, so the row shows the
        // icon and uses the color_primary title colour.
        if (viewModelAny != 0) {

            // read viewModel.title
            if (viewModel != null) {
                viewModelTitleGet = viewModel.getName();
            }
            // read viewModel.selected
            if(viewModel != null){
                viewModelSelected = viewModel.isSelected();
            }
            // A selected row gets the sub_text_color_v3 title colour and an INVISIBLE icon, which
            // keeps its space so the title does not shift; an unselected row gets color_primary
            // and a visible icon.
            if(viewModelSelected){
                dirtyFlags |= 0x8L;
                dirtyFlags |= 0x20L;
            }
            else{
                dirtyFlags |= 0x4L;
                dirtyFlags |= 0x10L;
            }
            // read viewModel.selected ? @color/sub_text_color_v3 : @color/color_primary
            titleTextAndroidColorColorPrimary = (viewModelSelected) ? ViewDataBinding.getColorFromResource(this.titleText, R.color.sub_text_color_v3) : ViewDataBinding.getColorFromResource(this.titleText, R.color.color_primary);
            //read viewModel.selected ? View.INVISIBLE : View.VISIBLE
            icon = (viewModelSelected) ? View.INVISIBLE : View.VISIBLE;
        }
        // Same mask as above, so the three setters run only when the values were recomputed; when
        // the flags are 0 the views are left as they were.
        if ((dirtyFlags & 0x3L) != 0) {

            // The bare icon in the argument is the local visibility value, which shadows the
            // field; the view itself is this.icon.
            this.icon.setVisibility(icon);
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
            this.titleText.setTextColor(titleTextAndroidColorColorPrimary);
        }
    }
}
