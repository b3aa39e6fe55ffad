/*
 * Shows a filled or outlined star for a StarScoreItem depending on its selected flag, drawing the
 * image through the ImageBinder taken from the binding component. setViewModel marks bit 0 and
 * requests a rebind. executeBindings copies and clears the flags under the lock and, when bit 0 or
 * the full-rebind bit 1 is set, resolves the drawable and hands it to ImageBinder.setImage. The
 * item is not observed, so a change to its selected flag shows only after setViewModel or
 * invalidateAll.
 */
package app.ralvalin;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.fm.R;

import binding.adapters.ImageBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fm.model.StarScoreItem;

import androidx.appcompat.content.res.AppCompatResources;

import binding.BR;

public class ItemStarScoreBindingImpl extends ItemStarScoreBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ImageView starIcon;

    public ItemStarScoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots, both from tags: slot 0 is the root layout and slot 1 the star image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public ItemStarScoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        super(bindingComponent, root, 0);
        // Checks up front that a binding component providing ImageBinder was supplied, because
        // executeBindings calls mBindingComponent.getImageBinder() on each image update.
        ensureBindingComponentIsNotNull(ImageBinder.class);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.starIcon = (ImageView) bindings[1];
        this.starIcon.setTag(null);
        setRootTag(root);
        // Sets bit 1 so the first pass draws an outlined star even when no item has been set.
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
        // Answers only to BR.item and returns false for any other variable id.
        if (BR.item == variableId) {
            setViewModel((StarScoreItem) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable StarScoreItem ViewModel) {
            this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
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

        StarScoreItem viewModel = mViewModel;

        boolean viewModelStar = false;
        long viewModelAny = dirtyFlags & (0x3L);
        Drawable starIconAndroidRId = null;
        // A null item counts as not selected; isSelected true picks ic_star_black_24dp and false
        // picks ic_star_border_black_24dp, both loaded through AppCompatResources so vector
        // drawables resolve on older platform versions.
        if (viewModelAny != 0) {

            // read viewModel.star
            if(viewModel != null){
                viewModelStar = viewModel.isSelected();
            }
            if(viewModelStar){
                dirtyFlags |= 0x8L;
            }
            else{
                dirtyFlags |= 0x4L;
            }
            // read viewModel.star ? @drawable/ic_star_black_24dp : @drawable/ic_star_border_black_24dp
            starIconAndroidRId = (viewModelStar) ? AppCompatResources.getDrawable(this.starIcon.getContext(), R.drawable.ic_star_black_24dp) : AppCompatResources.getDrawable(this.starIcon.getContext(), R.drawable.ic_star_border_black_24dp);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The drawable goes through the component's ImageBinder rather than straight to the
            // view, so that binder decides how the image is applied.
            mBindingComponent.getImageBinder().setImage(this.starIcon, starIconAndroidRId);
        }
    }
}
