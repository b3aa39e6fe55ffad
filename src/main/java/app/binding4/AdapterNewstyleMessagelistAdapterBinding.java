/*
 * Exposes the eighteen views of one message list row and a bindable MessageItem, plus static
 * factories that inflate the row layout or bind a row that is already inflated. Inflation and
 * binding both go through ViewDataBinding with the row's layout id, and use the default binding
 * component unless one is passed in. The constructor stores every view reference once. The
 * implementation below decides what each view shows, and the field names do not always match that
 * content: for example, titleText shows the attachment count and footerText shows the subject.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import app.message.request.MessageItem;

public abstract class AdapterNewstyleMessagelistAdapterBinding extends ViewDataBinding {

    /**
     * Its visibility follows the seal check in the binding pass: it is VISIBLE only when the read
     * type is 0 and the seal flag is 1.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView leftIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView rightIcon;
    /**
     * Shows the attachment count as text and is hidden together with rightIcon and divider when
     * there are no attachments.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    public final android.view.View divider;
    /**
     * Found by its id rather than by a binding tag, and the binding pass never changes it.
     */
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout headerLayout;
    @androidx.annotation.NonNull
    public final android.widget.TextView subtitleText;
    @androidx.annotation.NonNull
    public final android.widget.TextView timeText;
    @androidx.annotation.NonNull
    public final android.widget.TextView countText;
    /**
     * Also found by id only, and the binding pass never touches it.
     */
    @androidx.annotation.NonNull
    public final android.view.View separator;
    @androidx.annotation.NonNull
    public final cn.carbs.android.avatarimageview.library.AvatarImageView avatarView;
    @androidx.annotation.NonNull
    public final android.widget.TextView nameText;
    @androidx.annotation.NonNull
    public final android.widget.TextView dateText;
    /**
     * Shows the recipient count in the form "sealFragCount/sendEmpCount".
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView summaryText;
    /**
     * Filled through the binding component's bindMessageList, and hidden when the read type is 0.
     */
    @androidx.annotation.NonNull
    public final android.widget.GridView gridView;
    /**
     * Shows the sender's avatar and becomes INVISIBLE rather than GONE when the read type is 1, so
     * it keeps its space in the row.
     */
    @androidx.annotation.NonNull
    public final cn.carbs.android.avatarimageview.library.AvatarImageView userAvatar;
    @androidx.annotation.NonNull
    public final android.widget.TextView statusText;
    @androidx.annotation.NonNull
    public final android.widget.TextView numberText;
    @androidx.annotation.NonNull
    public final android.widget.TextView footerText;
    /**
     * The row's data source; setModel in the implementation stores it and schedules a rebind.
     */
    @Bindable
    public MessageItem model;

    /**
     * The parameter order must match the order the implementation reads from its bindings array;
     * swapping two parameters of the same type compiles but wires the wrong view.
     */
    public AdapterNewstyleMessagelistAdapterBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView leftIcon
        , android.widget.ImageView rightIcon
        , android.widget.TextView titleText
        , android.view.View divider
        , android.widget.RelativeLayout headerLayout
        , android.widget.TextView subtitleText
        , android.widget.TextView timeText
        , android.widget.TextView countText
        , android.view.View separator
        , cn.carbs.android.avatarimageview.library.AvatarImageView avatarView
        , android.widget.TextView nameText
        , android.widget.TextView dateText
        , android.widget.TextView summaryText
        , android.widget.GridView gridView
        , cn.carbs.android.avatarimageview.library.AvatarImageView userAvatar
        , android.widget.TextView statusText
        , android.widget.TextView numberText
        , android.widget.TextView footerText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleText = titleText;
        this.divider = divider;
        this.headerLayout = headerLayout;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.countText = countText;
        this.separator = separator;
        this.avatarView = avatarView;
        this.nameText = nameText;
        this.dateText = dateText;
        this.summaryText = summaryText;
        this.gridView = gridView;
        this.userAvatar = userAvatar;
        this.statusText = statusText;
        this.numberText = numberText;
        this.footerText = footerText;
    }
    /**
     * Implementations must store the item and request a rebind for the row to show it.
     */
    public abstract void setModel(@androidx.annotation.Nullable MessageItem model);

    @androidx.annotation.Nullable
    public MessageItem getModel() {
        return model;
    }
    @androidx.annotation.NonNull
    public static AdapterNewstyleMessagelistAdapterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static AdapterNewstyleMessagelistAdapterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_newstyle_messagelist_adapter, root, attachToRoot, bindingComponent);
    }
    @androidx.annotation.NonNull
    public static AdapterNewstyleMessagelistAdapterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static AdapterNewstyleMessagelistAdapterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_newstyle_messagelist_adapter, null, false, bindingComponent);
    }
    /**
     * The view must be the root of an inflated adapter_newstyle_messagelist_adapter layout, or the
     * cast of the returned binding fails.
     */
    public static AdapterNewstyleMessagelistAdapterBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AdapterNewstyleMessagelistAdapterBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
        return (AdapterNewstyleMessagelistAdapterBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.adapter_newstyle_messagelist_adapter);
    }

}
