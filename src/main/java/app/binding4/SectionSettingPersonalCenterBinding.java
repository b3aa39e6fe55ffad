/*
 * Gives typed access to the avatar image of the section_setting_personal_center layout and holds
 * the MenuItem2 setting that the layout shows. The inflate overloads build that layout, and the
 * bind overloads wrap an existing root. Both return the concrete subclass, which implements
 * setSetting. The overloads without a component pass DataBindingUtil's default component on.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.model5.MenuItem2;

import com.hf.iOffice.R;

public abstract class SectionSettingPersonalCenterBinding extends ViewDataBinding {
    /**
     * The avatar is the only view this binding exposes by reference.
     */
    @NonNull
    public final ImageView ivAvatar;

    /**
     * This is the setting last given to setSetting; it may be null, and getSetting returns it
     * unchanged.
     */
    @Bindable
    public MenuItem2 mSetting;

    public SectionSettingPersonalCenterBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView ivAvatar) {
        // The superclass receives the component, the root and the local field count before the
        // avatar reference is kept.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
    }

    public abstract void setSetting(@Nullable MenuItem2 setting);

    @Nullable
    public MenuItem2 getSetting() {
        return mSetting;
    }

    @NonNull
    public static SectionSettingPersonalCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is null unless one was registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SectionSettingPersonalCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SectionSettingPersonalCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The layout is inflated with no parent and is not attached.
        return ViewDataBinding.<SectionSettingPersonalCenterBinding>inflateInternal(inflater, R.layout.section_setting_personal_center, null, false, component);
    }

    @NonNull
    @Deprecated
    public static SectionSettingPersonalCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated layout is added to root immediately.
        return ViewDataBinding.<SectionSettingPersonalCenterBinding>inflateInternal(inflater, R.layout.section_setting_personal_center, root, attachToRoot, component);
    }

    public static SectionSettingPersonalCenterBinding bind(@NonNull View view) {
        // The view must be the root of an inflated section_setting_personal_center layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SectionSettingPersonalCenterBinding bind(@NonNull View view, @Nullable Object component) {
        // The general binding for section_setting_personal_center is cast to this type.
        return (SectionSettingPersonalCenterBinding)bind(component, view, R.layout.section_setting_personal_center);
    }
}
