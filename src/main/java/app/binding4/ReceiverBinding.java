/*
 * Declares the binding type for the section_receiver layout. It holds the avatar, the root and two
 * text views, plus a bindable MessageHeaderModel. A subclass implements setReceiver and the
 * two-way name binding. The inflate and bind overloads all resolve to inflateInternal or bind with
 * this layout id, defaulting the component to DataBindingUtil.getDefaultComponent().
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import app.message.request.MessageHeaderModel;

// file: section_receiver.xml
public abstract class ReceiverBinding extends ViewDataBinding {

    /**
     * Replaced through setReceiver; writing the field directly skips the change registration and
     * the dirty flag.
     */
    @Bindable
    public MessageHeaderModel receiver;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final RelativeLayout receiverRoot;
    @NonNull
    public final TextView receiverName, receiverHint;

    /**
     * Parameter names differ from the fields: imgReceiverAvatar fills avatar, tvReceiverName fills
     * receiverName and ReceiverHint fills receiverHint. Views are matched by position only.
     */
    public ReceiverBinding(Object bindingComponent, View root, int localFieldCount, ImageView imgReceiverAvatar, RelativeLayout receiverRoot, TextView tvReceiverName, TextView ReceiverHint) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = imgReceiverAvatar;
        this.receiverRoot = receiverRoot;
        this.receiverName = tvReceiverName;
        this.receiverHint = ReceiverHint;
    }

    /**
     * In ReceiverBindingImpl this also registers the model, so its later property changes refresh
     * the views.
     */
    public abstract void setReceiver(@Nullable MessageHeaderModel receiver);

    @Nullable
    public MessageHeaderModel getReceiver() {
        return receiver;
    }

    @NonNull
    public static ReceiverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ReceiverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ReceiverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ReceiverBinding) inflateInternal(inflater, R.layout.section_receiver, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ReceiverBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ReceiverBinding) inflateInternal(inflater, R.layout.section_receiver, null, false, bindingComponent);
    }

    public static ReceiverBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ReceiverBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from section_receiver.
        return (ReceiverBinding) bind(bindingComponent, view, R.layout.section_receiver);
    }

}
