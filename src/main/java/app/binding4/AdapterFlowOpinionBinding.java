/*
 * Gives typed access to the approve and reject buttons, the icon and the four text views of the
 * adapter_flow_opinion row, and holds the FlowOpinionModel that the row shows. The inflate
 * overloads build new views from that layout, and the bind overloads wrap a view that is already
 * inflated. Both return an instance made by ViewDataBinding, and the concrete class must supply
 * setOpinion. The overloads without a component pass DataBindingUtil's default component to the
 * deprecated overloads that take one.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import com.valdavo.m2.network.models.flow.FlowOpinionModel;

public abstract class AdapterFlowOpinionBinding extends ViewDataBinding {
    @NonNull
    public final Button btnApprove;

    @NonNull
    public final Button btnReject;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvStatus;

    /**
     * This is the opinion last given to the subclass's setOpinion, and it may be null; getOpinion
     * returns it unchanged.
     */
    @Bindable
    public FlowOpinionModel mOpinion;

    public AdapterFlowOpinionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnApprove, Button btnReject, ImageView ivIcon, TextView tvName, TextView tvTime
        , TextView tvContent, TextView tvStatus
    ) {
        // ViewDataBinding receives the component, the root view and the count of observed local
        // fields before the view references are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnApprove = btnApprove;
        this.btnReject = btnReject;
        this.ivIcon = ivIcon;
        this.tvName = tvName;
        this.tvTime = tvTime;
        this.tvContent = tvContent;
        this.tvStatus = tvStatus;
    }

    public abstract void setOpinion(@Nullable FlowOpinionModel opinion);

    @Nullable
    public FlowOpinionModel getOpinion() {
        return mOpinion;
    }

    @NonNull
    public static AdapterFlowOpinionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component stays null unless one was registered through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterFlowOpinionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AdapterFlowOpinionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The parent is null and attach is false, so the caller must add the returned root view to
        // a container itself.
        return ViewDataBinding.<AdapterFlowOpinionBinding>inflateInternal(inflater, R.layout.adapter_flow_opinion, null, false, component);
    }

    @NonNull
    @Deprecated
    public static AdapterFlowOpinionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated layout is added to root right away, so root must
        // then be non-null.
        return ViewDataBinding.<AdapterFlowOpinionBinding>inflateInternal(inflater, R.layout.adapter_flow_opinion, root, attachToRoot, component);
    }

    public static AdapterFlowOpinionBinding bind(@NonNull View view) {
        // The view must be the root of an adapter_flow_opinion layout, because the layout id
        // passed below tells the library which binding to build.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AdapterFlowOpinionBinding bind(@NonNull View view, @Nullable Object component) {
        // The general binding found for the adapter_flow_opinion layout is cast to this type.
        return (AdapterFlowOpinionBinding)bind(component, view, R.layout.adapter_flow_opinion);
    }
}
