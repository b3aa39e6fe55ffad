/*
 * Declares the binding type for the adapter_message_all layout, exposing a bindable push
 * Notification and the three text views contentText, nameText and timeText. The constructor only
 * stores the views a concrete subclass hands it. The static inflate and bind overloads fill in the
 * default component when none is given and cast what the library returns to this type.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import com.valdavo.m2.network.models.push.Notification;

public abstract class AdapterMessageBinding extends ViewDataBinding {
    /**
     * getNotification reads this back unchanged; it is null until assigned.
     */
    @androidx.databinding.Bindable
    public Notification notification;

    @androidx.annotation.NonNull
    public final TextView contentText;
    @androidx.annotation.NonNull
    public final TextView nameText;
    @androidx.annotation.NonNull
    public final TextView timeText;

    /**
     * Views arrive in the order content, name, time. All three share the TextView type, so a
     * caller passing them in another order would compile but fill the wrong fields.
     */
    public AdapterMessageBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView contentText, TextView nameText, TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentText = contentText;
        this.nameText = nameText;
        this.timeText = timeText;
    }
    public abstract void setNotification(@androidx.annotation.Nullable Notification notification);
    @androidx.annotation.Nullable
    public Notification getNotification() {
        return notification;
    }

    @androidx.annotation.NonNull
    public static AdapterMessageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static AdapterMessageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static AdapterMessageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast is unchecked at compile time: a layout whose generated binding is not an
        // AdapterMessageBinding fails here with ClassCastException.
        return ((AdapterMessageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adapter_message_all, root, attachToRoot, component));
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static AdapterMessageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Same as the four-argument form with no parent and no attach, so the returned root view
        // is detached.
        return ((AdapterMessageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adapter_message_all, null, false, component));
    }

    public static AdapterMessageBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AdapterMessageBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Recovers the binding for a view already inflated from adapter_message_all.
        return (AdapterMessageBinding)bind(component, view, R.layout.adapter_message_all);
    }
}
