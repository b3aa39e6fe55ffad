/*
 * Declares the data-binding contract for the order detail header layout: a bindable OrderSummary
 * in header, plus static factories that either wrap a view that is already inflated or inflate
 * section_store_order_detail_header. Every factory ends in ViewDataBinding.bind or inflateInternal
 * with that one layout id. The binding component then decides which concrete subclass looks up the
 * views. Callers change the header only through the abstract setHeader, which the subclass
 * implements to record the change and schedule a rebind.
 */
package app.store.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.store.R;

import order.OrderSummary;

abstract public class SectionOrderHeaderBinding extends ViewDataBinding {

    /**
     * getHeader reads this field, but writing it directly does not itself schedule a rebind;
     * setHeader is the path that refreshes the views.
     */
    @Bindable
    public OrderSummary header;

    public SectionOrderHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static SectionOrderHeaderBinding bind(@NonNull View view) {
        // Uses the app-wide default component, which is null unless one was installed through
        // DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SectionOrderHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the binding mapper which concrete binding class to build for this
        // view.
        return ((SectionOrderHeaderBinding) (ViewDataBinding.bind(component, view, R.layout.section_store_order_detail_header)));
    }

    @NonNull
    public static SectionOrderHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SectionOrderHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SectionOrderHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ((SectionOrderHeaderBinding) (inflateInternal(inflater, R.layout.section_store_order_detail_header, root, attachToRoot, component)));
    }

    @Deprecated
    @NonNull
    public static SectionOrderHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attach, so the caller must add the returned root to a
        // container itself.
        return ((SectionOrderHeaderBinding) (inflateInternal(inflater, R.layout.section_store_order_detail_header, null, false, component)));
    }

    @Nullable
    public OrderSummary getHeader() {
        return header;
    }

    public abstract void setHeader(@Nullable OrderSummary header);
}
