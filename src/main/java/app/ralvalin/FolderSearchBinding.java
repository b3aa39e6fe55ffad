/*
 * Declares the typed holder for the folder search screen layout. It keeps direct references to the
 * app bar, toolbar, search input, search button, the bordered frame and the result list, plus the
 * bound FolderSearchViewModel. The static inflate and bind methods all end in the data binding
 * library, which inflates or wraps the activity_folder_search layout and returns the concrete
 * subclass. The overloads without a component pass DataBindingUtil's default component. The view
 * model is read through getViewModel but is only changed through the abstract setViewModel, which
 * the subclass implements to schedule a rebind.
 */
package app.ralvalin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.valdavo.m2.module.fm.R;
import com.valdavo.widgets.ClearEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import viewmodel.FolderSearchViewModel;

public abstract class FolderSearchBinding extends ViewDataBinding {
    /**
     * Last view model handed to setViewModel; it may be null, in which case the search text bound
     * to the input is null.
     */
    @Bindable
    public FolderSearchViewModel mViewModel;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final Button searchButton;

    @NonNull
    public final FrameLayout loBorder;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ClearEditText searchInput;

    /**
     * Receives views the subclass has already located; _localFieldCount is the number of
     * observable fields the subclass can listen to, and it is passed straight to ViewDataBinding.
     */
    public FolderSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  AppBarLayout appBarLayout, Button searchButton, FrameLayout loBorder,
                                  RecyclerView recyclerView, Toolbar toolbar, ClearEditText searchInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.searchButton = searchButton;
        this.loBorder = loBorder;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.searchInput = searchInput;
    }

    /**
     * Implementations must store the model and mark it dirty so that the next executeBindings
     * pushes its values to the views.
     */
    public abstract void setViewModel(@Nullable FolderSearchViewModel viewModel);

    @Nullable
    public FolderSearchViewModel getViewModel() {
        return mViewModel; }

    @NonNull
    public static FolderSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FolderSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FolderSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.activity_folder_search and builds the binding for it;
        // the cast target must match that layout's binding class.
        return ViewDataBinding.<FolderSearchBinding>inflateInternal(inflater, R.layout.activity_folder_search, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FolderSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FolderSearchBinding>inflateInternal(inflater, R.layout.activity_folder_search, null, false, component);
    }

    /**
     * Wraps a view already inflated from activity_folder_search instead of inflating a new one.
     */
    public static FolderSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FolderSearchBinding bind(@NonNull View view, @Nullable Object component) {
        return (FolderSearchBinding)bind(component, view, R.layout.activity_folder_search);
    }
}
