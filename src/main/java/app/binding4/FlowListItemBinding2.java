/*
 * Gives typed access to the step info container, the avatar, the status icon, the separator and
 * six text views of the flow_list_item layout, and holds the FlowListRow bound to them. New views
 * are built by the inflate overloads, and an existing view is wrapped by the bind overloads. Both
 * paths return the concrete subclass, which must implement setFlowItem. The overloads without a
 * component use DataBindingUtil's default component.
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

import app.flow.model.FlowListRow;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.hf.iOffice.R;

public abstract class FlowListItemBinding2 extends ViewDataBinding {
    /**
     * This is the container that the layout gives the id rlStepInfo; it carries no binding
     * expression of its own.
     */
    @NonNull
    public final RelativeLayout stepInfo;

    @NonNull
    public final AvatarImageView avatar;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView tvTitle;

    /**
     * This is a plain View with the layout id seperator, used only as a divider and given no bound
     * value.
     */
    @NonNull
    public final View separator;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvDept;

    @NonNull
    public final TextView tvUser;

    @NonNull
    public final TextView tvTip;

    /**
     * This is the row last given to setFlowItem, and it may be null; getFlowItem returns it
     * unchanged.
     */
    @Bindable
    public FlowListRow mFlowItem;

    public FlowListItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , AvatarImageView avatar, ImageView icon, RelativeLayout stepInfo, View separator, TextView tvTitle
        , TextView tvTime, TextView tvStatus, TextView tvDept, TextView tvUser, TextView tvTip
    ) {
        // The constructor takes its view parameters in a different order from the field
        // declarations, so callers must follow the parameter order when passing views in.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.icon = icon;
        this.stepInfo = stepInfo;
        this.separator = separator;
        this.tvTitle = tvTitle;
        this.tvTime = tvTime;
        this.tvStatus = tvStatus;
        this.tvDept = tvDept;
        this.tvUser = tvUser;
        this.tvTip = tvTip;
    }

    public abstract void setFlowItem(@Nullable FlowListRow flowItem);

    @Nullable
    public FlowListRow getFlowItem() {
        return mFlowItem;
    }

    @NonNull
    public static FlowListItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.getDefaultComponent returns null unless a component was registered, and
        // the subclass needs a real one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FlowListItemBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FlowListItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The view is built with no parent and is not attached, so any layout params from a
        // container are not applied.
        return ViewDataBinding.<FlowListItemBinding2>inflateInternal(inflater, R.layout.flow_list_item, null, false, component);
    }

    @NonNull
    @Deprecated
    public static FlowListItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot set to true adds the flow_list_item root to root immediately.
        return ViewDataBinding.<FlowListItemBinding2>inflateInternal(inflater, R.layout.flow_list_item, root, attachToRoot, component);
    }

    public static FlowListItemBinding2 bind(@NonNull View view) {
        // The given view must be an inflated flow_list_item root for the bind below to find a
        // matching binding.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FlowListItemBinding2 bind(@NonNull View view, @Nullable Object component) {
        // The general binding looked up for flow_list_item is cast to this type.
        return (FlowListItemBinding2)bind(component, view, R.layout.flow_list_item);
    }
}
