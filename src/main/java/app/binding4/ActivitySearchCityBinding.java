/*
 * Holds the six views of the city search layout and a bindable search view model, and offers
 * static factories that either inflate that layout or bind a view already inflated from it. Each
 * factory without a component argument fetches the default binding component and forwards to its
 * deprecated counterpart, which passes the layout id to ViewDataBinding and returns the binding it
 * creates. The view references are set once in the constructor and never change afterwards.
 * Subclasses must implement setModel, while getModel just returns whatever was last stored in
 * model.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cityselect.FlowSearchCityViewModel;

import com.hf.iOffice.R;

public abstract class ActivitySearchCityBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @androidx.annotation.NonNull
    public final android.widget.Button actionButton;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout contentFrame;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @androidx.annotation.NonNull
    public final com.valdavo.widgets.ClearEditText searchInput;
    /**
     * Written by the subclass's setModel and read back by getModel; null is allowed and leaves the
     * binding without a model.
     */
    @Bindable
    public FlowSearchCityViewModel model;

    /**
     * The views arrive already located by the caller, in this parameter order; localFieldCount
     * goes straight to ViewDataBinding, which uses it to size its tracking of observable fields.
     */
    public ActivitySearchCityBinding(Object bindingComponent, View root, int localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , android.widget.Button actionButton
        , android.widget.FrameLayout contentFrame
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.appcompat.widget.Toolbar toolbar
        , com.valdavo.widgets.ClearEditText searchInput
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.actionButton = actionButton;
        this.contentFrame = contentFrame;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.searchInput = searchInput;
    }
    public abstract void setModel(@androidx.annotation.Nullable FlowSearchCityViewModel model);

    @androidx.annotation.Nullable
    public FlowSearchCityViewModel getModel() {
        return model;
    }
    @androidx.annotation.NonNull
    public static ActivitySearchCityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ActivitySearchCityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_search_city, root, attachToRoot, bindingComponent);
    }
    @androidx.annotation.NonNull
    public static ActivitySearchCityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ActivitySearchCityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_search_city, null, false, bindingComponent);
    }
    /**
     * The view must be the root of an inflated activity_search_city layout; the cast relies on
     * ViewDataBinding returning a binding made for that layout id.
     */
    public static ActivitySearchCityBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySearchCityBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
        return (ActivitySearchCityBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_search_city);
    }

}
