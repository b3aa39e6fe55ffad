/*
 * Declares the typed holder for the item_folder_nav row layout, exposing its icon view and the
 * bound FolderNavItem. Every inflate overload ends in inflateInternal for that layout, and the
 * bind overloads wrap an existing view of it. The forms without a component use DataBindingUtil's
 * default. The model is stored in mViewModel and is only changed through the subclass's
 * setViewModel, which schedules a rebind.
 */
package app.ralvalin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.fm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fm.model.FolderNavItem;

public abstract class ItemFolderNavBinding extends ViewDataBinding {
    /**
     * The row's current item; null is allowed and renders as an unselected row with no title.
     */
    @Bindable
    public FolderNavItem mViewModel;

    @NonNull
    public final ImageView icon;

    /**
     * Only the icon is passed up; the subclass holds the row's other views.
     */
    public ItemFolderNavBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView icon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
    }

    public abstract void setViewModel(@Nullable FolderNavItem viewModel);

    @Nullable
    public FolderNavItem getViewModel() {
        return mViewModel; }

    @NonNull
    public static ItemFolderNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFolderNavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemFolderNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component argument reaches inflateInternal unchanged; the shorter overloads supply
        // the default one.
        return ViewDataBinding.<ItemFolderNavBinding>inflateInternal(inflater, R.layout.item_folder_nav, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemFolderNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemFolderNavBinding>inflateInternal(inflater, R.layout.item_folder_nav, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from item_folder_nav.
     */
    public static ItemFolderNavBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFolderNavBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemFolderNavBinding)bind(component, view, R.layout.item_folder_nav);
    }
}
