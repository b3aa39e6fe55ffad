/*
 * Gives typed access to the RelativeLayout, the EditText and the title TextView of the
 * section_content layout, and holds the MessageHeaderModel edited through them. The inflate
 * overloads build the layout, and the bind overloads wrap an existing root. The concrete subclass
 * supplies setFormField. The overloads without a component use DataBindingUtil's default
 * component.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.message.request.MessageHeaderModel;

import com.hf.iOffice.R;

public abstract class SectionContentBinding extends ViewDataBinding {
    /**
     * This is the layout's RelativeLayout stored as a field named root. It is separate from the
     * _root constructor parameter, which is the binding's root view.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final EditText input;

    @NonNull
    public final TextView title;

    /**
     * This is the model last given to setFormField; it may be null, and getFormField returns it
     * unchanged.
     */
    @Bindable
    public MessageHeaderModel mFormField;

    public SectionContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout root, EditText input, TextView title
    ) {
        // The superclass receives the count of observed local fields, which the subclass sets to 1
        // for the form field.
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.input = input;
        this.title = title;
    }

    public abstract void setFormField(@Nullable MessageHeaderModel formField);

    @Nullable
    public MessageHeaderModel getFormField() {
        return mFormField;
    }

    @NonNull
    public static SectionContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // This uses whatever default component DataBindingUtil holds, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SectionContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SectionContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // There is no parent and the view is not attached, so the caller adds the root itself.
        return ViewDataBinding.<SectionContentBinding>inflateInternal(inflater, R.layout.section_content, null, false, component);
    }

    @NonNull
    @Deprecated
    public static SectionContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the layout is added to root right away.
        return ViewDataBinding.<SectionContentBinding>inflateInternal(inflater, R.layout.section_content, root, attachToRoot, component);
    }

    public static SectionContentBinding bind(@NonNull View view) {
        // The view must be the root of an inflated section_content layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SectionContentBinding bind(@NonNull View view, @Nullable Object component) {
        // The general binding for section_content is cast to this type.
        return (SectionContentBinding)bind(component, view, R.layout.section_content);
    }
}
