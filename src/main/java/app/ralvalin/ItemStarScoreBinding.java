/*
 * Declares the typed holder for the item_sroce_star layout, a star mark bound to a StarScoreItem.
 * It exposes no views of its own; the subclass holds them. The inflate overloads all end in
 * inflateInternal for that layout, and the bind overloads wrap an already inflated view.
 * DataBindingUtil's default component is used when none is passed. The model is changed through
 * the subclass's setViewModel, which schedules a rebind.
 */
package app.ralvalin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.fm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fm.model.StarScoreItem;

public abstract class ItemStarScoreBinding extends ViewDataBinding {
    @Bindable
    public StarScoreItem mViewModel;

    /**
     * Takes no view arguments because the layout has no views with ids; the subclass reads its
     * views from tags.
     */
    public ItemStarScoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable StarScoreItem viewModel);

    @Nullable
    public StarScoreItem getViewModel() {
        return mViewModel; }

    @NonNull
    public static ItemStarScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemStarScoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemStarScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component matters for this layout, because the subclass takes its image setter from
        // it.
        return ViewDataBinding.<ItemStarScoreBinding>inflateInternal(inflater, R.layout.item_sroce_star, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemStarScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemStarScoreBinding>inflateInternal(inflater, R.layout.item_sroce_star, null, false, component);
    }

    public static ItemStarScoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemStarScoreBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from item_sroce_star; the cast narrows the plain
        // ViewDataBinding the base bind returns.
        return (ItemStarScoreBinding)bind(component, view, R.layout.item_sroce_star);
    }
}
