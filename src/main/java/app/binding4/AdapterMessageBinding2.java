/*
 * Declares the abstract binding for the adapter_message item layout, exposing two TextViews and
 * the bindable Notification shown in the row. The inflate and bind methods resolve the binding
 * through ViewDataBinding with R.layout.adapter_message, the plain overloads forwarding with
 * DataBindingUtil's default component. A concrete subclass implements setNotification.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import com.valdavo.m2.network.models.push.Notification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AdapterMessageBinding2 extends ViewDataBinding {

    @NonNull
    public final TextView contentView;

    @NonNull
    public final TextView unreadBadge;

    /**
     * Holds the item passed to a subclass's setNotification; assigning it directly schedules no
     * rebind.
     */
    @Bindable
    public Notification notification;

    /**
     * The views are taken as unreadBadge then contentView, the reverse of the field order, so a
     * subclass must pass them in this order.
     */
    public AdapterMessageBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                   TextView unreadBadge, TextView contentView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.unreadBadge = unreadBadge;
        this.contentView = contentView;
    }

    public abstract void setNotification(@Nullable Notification notification);

    @Nullable
    public Notification getNotification() {
        return notification;
    }

    @NonNull
    public static AdapterMessageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AdapterMessageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a parent and attachToRoot false, the parent only supplies layout parameters; the
        // cast relies on this layout resolving to this binding type.
        return (AdapterMessageBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_message, root, attachToRoot, component);
    }

    @NonNull
    public static AdapterMessageBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AdapterMessageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attachment, so parent-derived layout parameters are not applied.
        return (AdapterMessageBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_message, null, false, component);
    }

    public static AdapterMessageBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AdapterMessageBinding2 bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from adapter_message rather than creating one.
        return (AdapterMessageBinding2)ViewDataBinding.bind(component, view, R.layout.adapter_message);
    }
}
