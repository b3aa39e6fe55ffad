/*
 * Exposes the section_title layout's root RelativeLayout, input field and title text, plus a
 * bindable MessageHeaderModel named user. The static inflate overloads create the layout, and the
 * bind overloads wrap an existing view of it. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). How user reaches the views is left to the subclass that
 * implements setUser.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import app.message.request.MessageHeaderModel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SectionTitleBinding extends ViewDataBinding {

    @NonNull
    public final EditText etInput;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView tvTitle;

    /**
     * getUser returns this field as is. Nothing in this class copies it into the views.
     */
    @Bindable
    public MessageHeaderModel user;

    public SectionTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout rootLayout, EditText etInput, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.etInput = etInput;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static SectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SectionTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SectionTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters, and the caller attaches
        // the returned view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.section_title, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static SectionTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the root view gets no container layout parameters and stays
        // detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.section_title, null, false, component);
    }

    public static SectionTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SectionTitleBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the binding found for a view built from section_title to this type.
        return (SectionTitleBinding) ViewDataBinding.bind(component, view, R.layout.section_title);
    }

    /**
     * This is the path through which a new user is handed to the subclass. Assigning the public
     * field directly does not call it.
     */
    public abstract void setUser(@Nullable MessageHeaderModel user);

    @Nullable
    public MessageHeaderModel getUser() {
        return user;
    }
}
