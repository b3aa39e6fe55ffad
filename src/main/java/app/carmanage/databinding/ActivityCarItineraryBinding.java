/*
 * Declares the binding for the itinerary screen layout. It holds final references to the app bar,
 * toolbar, title row and title text, test button, loading view, list and swipe-refresh container,
 * plus two bindable values: a loading status and a refreshing flag. The static inflate and bind
 * helpers pass the layout resource to ViewDataBinding, which builds the implementation class and
 * locates the views. Callers then use the abstract setters, and the implementation pushes each
 * changed value to the loading view or swipe container on its next binding pass.
 */
package app.carmanage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.carmanage.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * {@link ViewDataBinding} subclass for the layout {@code activity_car_itinerary}.
 */
public abstract class ActivityCarItineraryBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final Button btnTest;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout rvTitle;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvTitle;
    /**
     * Last value given to setStatus, returned as is by getStatus; it reaches loadingView only when
     * a binding pass runs.
     */
    @Bindable
    public LoadingView.ControlStatus status;
    /**
     * May be null; the implementation unboxes null to false before handing it to the swipe
     * container.
     */
    @Bindable
    public Boolean refreshing;

    /**
     * Receives views the implementation has already located in the inflated tree; localFieldCount
     * is how many observable fields the superclass tracks, and the implementation passes zero.
     */
    public ActivityCarItineraryBinding(Object bindingComponent, View root, int localFieldCount,
            AppBarLayout appBarLayout, Button btnTest, LoadingView loadingView, RecyclerView recyclerView,
            RelativeLayout rvTitle, SwipeRefreshLayout swipeRefresh, Toolbar toolbar, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.btnTest = btnTest;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.rvTitle = rvTitle;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    /**
     * The implementation stores the value, marks it dirty and requests a rebind, so the view
     * changes on the next pass rather than inside this call.
     */
    public abstract void setStatus(@Nullable LoadingView.ControlStatus status);

    @Nullable
    public LoadingView.ControlStatus getStatus() {
        return status;
    }

    public abstract void setRefreshing(@Nullable Boolean refreshing);

    @Nullable
    public Boolean getRefreshing() {
        return refreshing;
    }

    /**
     * Delegates to the four-argument form with the default component; root supplies layout
     * parameters even when attachToRoot is false.
     */
    @NonNull
    public static ActivityCarItineraryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCarItineraryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        return (ActivityCarItineraryBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.activity_car_itinerary, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root to a
     * container itself.
     */
    @NonNull
    public static ActivityCarItineraryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCarItineraryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (ActivityCarItineraryBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.activity_car_itinerary, null, false, bindingComponent);
    }

    /**
     * Wraps a view that already holds this layout instead of inflating a new one, and casts the
     * result to this type.
     */
    public static ActivityCarItineraryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCarItineraryBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (ActivityCarItineraryBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_car_itinerary);
    }
}
