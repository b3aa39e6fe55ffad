/*
 * Declares the binding for one row of the noti_list_item layout. It exposes two ImageViews (an
 * avatar and a status icon) and three TextViews (title, time and content), along with a bindable
 * BoardItem. A concrete subclass implements setNotiItem and maps the item onto those views.
 * Instances are obtained by inflating the layout or by binding an existing view. Each path calls
 * ViewDataBinding with the noti_list_item layout id and casts the result to this type.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import notice.BoardItem;

public abstract class NotiListItemBinding extends ViewDataBinding {
    @Bindable
    public BoardItem notiItem;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView timeView;
    @NonNull
    public final TextView contentView;

    /**
     * The five views arrive already located and are kept in final fields, so they are fixed for
     * the binding's lifetime.
     */
    public NotiListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView avatarView, ImageView statusIcon, TextView titleView, TextView timeView, TextView contentView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.statusIcon = statusIcon;
        this.titleView = titleView;
        this.timeView = timeView;
        this.contentView = contentView;
    }
    /**
     * getNotiItem returns the notiItem field, so it reflects this setter only when the
     * implementation writes that field.
     */
    public abstract void setNotiItem(@Nullable BoardItem NotiItem);
    @Nullable
    public BoardItem getNotiItem() {
        return notiItem;
    }
    @NonNull
    public static NotiListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's current default component, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NotiListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the returned root still has to be
        // added to a container.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static NotiListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A layout whose binding is not a NotiListItemBinding makes this cast throw
        // ClassCastException.
        return ((NotiListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.noti_list_item, root, attachToRoot, component));
    }
    @Deprecated
    @NonNull
    public static NotiListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ((NotiListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.noti_list_item, null, false, component));
    }
    public static NotiListItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static NotiListItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a noti_list_item layout, since the binding is resolved by
        // that layout id.
        return (NotiListItemBinding)ViewDataBinding.bind(component, view, R.layout.noti_list_item);
    }
}
