/*
 * Declares the abstract data-binding type for the message search screen, holding final references
 * to the app bar, button, frame, list, toolbar and clearable text field, plus the bindable
 * SearchHistoryViewModel. Every static inflate and bind method resolves the binding through
 * ViewDataBinding with R.layout.activity_message_search. The plain overloads only forward to the
 * deprecated ones with DataBindingUtil's default component. A concrete subclass must supply
 * setViewModel, because assigning the public field alone schedules no rebind.
 */
package app.binding4;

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
import com.hf.iOffice.R;
import com.valdavo.widgets.ClearEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.message.viewmodel2.SearchHistoryViewModel;

public abstract class ActivityMessageSearchBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final Button button;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ClearEditText editText;

    /**
     * Set by the subclass's setViewModel; assigning it directly skips the dirty flag and rebind
     * request that setViewModel adds.
     */
    @Bindable
    public SearchHistoryViewModel viewModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots to reserve; the views must
     * arrive already cast and in exactly this order.
     */
    public ActivityMessageSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           AppBarLayout appBarLayout, Button button, FrameLayout frameLayout, RecyclerView recyclerView,
                                           Toolbar toolbar, ClearEditText editText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.button = button;
        this.frameLayout = frameLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.editText = editText;
    }

    public abstract void setViewModel(@Nullable SearchHistoryViewModel viewModel);

    @Nullable
    public SearchHistoryViewModel getViewModel() {
        // Returns whatever was last stored, which is null before any setViewModel call.
        return viewModel;
    }

    @NonNull
    public static ActivityMessageSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMessageSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root; the cast relies on this
        // layout resolving to a binding of this type.
        return (ActivityMessageSearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_message_search, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMessageSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMessageSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the view is neither attached nor given layout
        // parameters from a parent.
        return (ActivityMessageSearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_message_search, null, false, component);
    }

    public static ActivityMessageSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMessageSearchBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from activity_message_search instead of inflating a new
        // one.
        return (ActivityMessageSearchBinding)ViewDataBinding.bind(component, view, R.layout.activity_message_search);
    }
}
