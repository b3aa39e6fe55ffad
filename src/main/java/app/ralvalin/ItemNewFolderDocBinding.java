/*
 * Declares the typed holder for the item_new_folderdoc row: name and detail texts, icon and arrow
 * images, an inner linear layout, and the bound FolderDocItem2. The inflate overloads all end in
 * inflateInternal for that layout, and the bind overloads wrap an existing view of it. When no
 * component is given, DataBindingUtil's default component is used. The stored model changes only
 * through the subclass's setViewModel, which schedules a rebind.
 */
package app.ralvalin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.fm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fm.model.FolderDocItem2;

public abstract class ItemNewFolderDocBinding extends ViewDataBinding {
    /**
     * Current row model; null is allowed and clears both texts.
     */
    @Bindable
    public FolderDocItem2 mViewModel;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final ImageView arrowImage;

    /**
     * rootLayout is an inner LinearLayout found by id; the view at the top of the row is held
     * separately by the subclass.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Receives all five views from the subclass, which reads them from its bindings array.
     */
    public ItemNewFolderDocBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      TextView nameText, ImageView iconImage, TextView detailText,
                                      ImageView arrowImage, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.iconImage = iconImage;
        this.detailText = detailText;
        this.arrowImage = arrowImage;
        this.rootLayout = rootLayout;
    }

    public abstract void setViewModel(@Nullable FolderDocItem2 viewModel);

    @Nullable
    public FolderDocItem2 getViewModel() {
        return mViewModel; }

    @NonNull
    public static ItemNewFolderDocBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNewFolderDocBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNewFolderDocBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component argument is passed to inflateInternal unchanged; the forms without one use
        // the default component.
        return ViewDataBinding.<ItemNewFolderDocBinding>inflateInternal(inflater, R.layout.item_new_folderdoc, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemNewFolderDocBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemNewFolderDocBinding>inflateInternal(inflater, R.layout.item_new_folderdoc, null, false, component);
    }

    public static ItemNewFolderDocBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemNewFolderDocBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is needed because the base bind returns a plain ViewDataBinding for the given
        // layout id.
        return (ItemNewFolderDocBinding)bind(component, view, R.layout.item_new_folderdoc);
    }
}
