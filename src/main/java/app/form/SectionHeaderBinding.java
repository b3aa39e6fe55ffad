/*
 * Abstract binding for the section header layout. It exposes the mapped icon, more, buttons,
 * divider, title, card and badge views together with the bound SectionItem. Its static factories
 * inflate or bind that layout and cast the result to this type. Subclasses decide in setModel how
 * a new model is stored and when views refresh.
 */
package app.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.widget.form.R;
import com.valdavo.widgets.BadgeView;

import form.item.SectionItem;

public abstract class SectionHeaderBinding extends ViewDataBinding {

    /**
     * Icon view; a subclass sets its image from the model.
     */
    @NonNull
    public final ImageView ivIcon;
    /**
     * Overflow view that is exposed to callers but is not assigned any data by a bound value in
     * the shown subclass.
     */
    @NonNull
    public final ImageView ivMore;
    /**
     * Container for header buttons; it is mapped by id and exposed only.
     */
    @NonNull
    public final LinearLayout loButtons;
    /**
     * Divider whose visibility follows the model's bottom-divider flag and divider state.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final CardView cardView;
    /**
     * Badge view that shows the model's badge count as text.
     */
    @NonNull
    public final BadgeView badge;

    /**
     * Last model given to setModel. It is null until set, and getModel returns it unchanged.
     */
    @Bindable
    public SectionItem model;

    /**
     * Every view reference is final, so the subclass must pass all seven views here, already cast
     * from its mapped array.
     */
    public SectionHeaderBinding(Object bindingComponent, View view, int localFieldCount, ImageView ivIcon, ImageView ivMore, LinearLayout loButtons, View divider, TextView tvTitle, CardView cardView, BadgeView badge) {
        super(bindingComponent, view, localFieldCount);
        this.ivIcon = ivIcon;
        this.ivMore = ivMore;
        this.loButtons = loButtons;
        this.divider = divider;
        this.tvTitle = tvTitle;
        this.cardView = cardView;
        this.badge = badge;
    }

    /**
     * A null model is accepted; the implementation binds empty or hidden values for it.
     */
    public abstract void setModel(@Nullable SectionItem model);

    @Nullable
    public SectionItem getModel() {
        return model;
    }

    @NonNull
    public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the process-wide default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached from any parent, so the caller must attach the root view. The cast
        // holds only if the header layout resolves to a subclass of this type.
        return ((SectionHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.form_section_common_header, null, false, component));
    }

    @NonNull
    public static SectionHeaderBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Lets the caller choose the parent and whether the inflated root is attached to it.
        return inflateAttach(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SectionHeaderBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return ((SectionHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.form_section_common_header, parent, attachToParent, component));
    }

    public static SectionHeaderBinding bind(@NonNull View view) {
        // Wraps an existing header view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SectionHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of the header layout, since that layout id selects the
        // binding class.
        return (SectionHeaderBinding) ViewDataBinding.bind(component, view, R.layout.form_section_common_header);
    }
}
