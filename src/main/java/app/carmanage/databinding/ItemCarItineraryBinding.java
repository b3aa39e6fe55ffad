/*
 * Declares the binding for one itinerary list item, with a single bindable DispatchOrder and no
 * view references of its own, since the implementation holds the five text views. The static
 * helpers hand the item layout to ViewDataBinding to inflate or bind it. After callers set the
 * order, the texts update on the next binding pass.
 */
package app.carmanage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.carmanage.R;

import app.dispatch.DispatchOrder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * {@link ViewDataBinding} subclass for the layout {@code activity_item_car_itinerary}.
 */
public abstract class ItemCarItineraryBinding extends ViewDataBinding {
    /**
     * Last order given to setItem, returned unchanged by getItem; the views reflect it only after
     * a pass.
     */
    @Bindable
    public DispatchOrder item;

    /**
     * Takes no views; the implementation passes zero for localFieldCount since the order is not
     * observed.
     */
    public ItemCarItineraryBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * The implementation stores the order and schedules a rebind; a null order empties all five
     * texts.
     */
    public abstract void setItem(@Nullable DispatchOrder item);

    @Nullable
    public DispatchOrder getItem() {
        return item;
    }

    /**
     * Delegates with the default component; root supplies layout parameters even when the item is
     * not attached.
     */
    @NonNull
    public static ItemCarItineraryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCarItineraryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        return (ItemCarItineraryBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.activity_item_car_itinerary, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent, so the caller must attach the returned root.
     */
    @NonNull
    public static ItemCarItineraryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCarItineraryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (ItemCarItineraryBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.activity_item_car_itinerary, null, false, bindingComponent);
    }

    /**
     * Wraps an already inflated item view instead of inflating a new one.
     */
    public static ItemCarItineraryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCarItineraryBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (ItemCarItineraryBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_item_car_itinerary);
    }
}
