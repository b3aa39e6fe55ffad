/*
 * Declares the binding for the section_message_confirm layout. It exposes a button LinearLayout,
 * an input RelativeLayout holding an EditText, and a confirm TextView, along with a bindable
 * MessageHeaderModel. A concrete subclass implements setMessage and decides how the model reaches
 * the views. Instances are obtained by inflating the layout or by binding an already inflated
 * view. Each path resolves the binding through ViewDataBinding with the section_message_confirm id
 * and casts it to this type.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.message.request.MessageHeaderModel;
import com.hf.iOffice.R;

public abstract class SectionMessageConfirmBinding extends ViewDataBinding {
    @Bindable
    public MessageHeaderModel message;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final RelativeLayout inputLayout;
    @NonNull
    public final EditText inputView;
    @NonNull
    public final TextView confirmView;

    /**
     * The four views are received already located and kept in final fields, so they stay the same
     * for the binding's life.
     */
    public SectionMessageConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout buttonLayout, RelativeLayout inputLayout, EditText inputView, TextView confirmView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonLayout = buttonLayout;
        this.inputLayout = inputLayout;
        this.inputView = inputView;
        this.confirmView = confirmView;
    }
    /**
     * getMessage reads the message field, so it returns this value only if the implementation
     * stores it there.
     */
    public abstract void setMessage(@Nullable MessageHeaderModel Message);
    @Nullable
    public MessageHeaderModel getMessage() {
        return message;
    }
    @NonNull
    public static SectionMessageConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards DataBindingUtil's current default component, so callers do not have to choose
        // one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SectionMessageConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and attachToRoot false, so the caller is responsible for
        // placing the returned root.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SectionMessageConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the layout does not resolve to a
        // SectionMessageConfirmBinding.
        return ((SectionMessageConfirmBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_message_confirm, root, attachToRoot, component));
    }
    @Deprecated
    @NonNull
    public static SectionMessageConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ((SectionMessageConfirmBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_message_confirm, null, false, component));
    }
    public static SectionMessageConfirmBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SectionMessageConfirmBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a section_message_confirm layout, since the lookup uses
        // that id.
        return (SectionMessageConfirmBinding)ViewDataBinding.bind(component, view, R.layout.section_message_confirm);
    }
}
