/*
 * Shows a MenuItem2's icon and title. Bit 0x1 of mDirtyFlags marks a new setting from setSetting,
 * and 0x2 a full refresh from invalidateAll. executeBindings reads the icon id and title once when
 * either bit is set and writes both views. The icon goes through the ImageBinder of the
 * DataBindingComponent, so this binding needs a component that supplies one.
 */
package app.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model5.MenuItem2;
import binding.adapters.ImageBinder;

/**
 * A row of the v3 settings (section_setting_personal_center): the entry's icon in ivAvatar and its title. The
 * settings' ListSection binds it under 40.
 */
public class SectionSettingPersonalCenterBindingImpl extends SectionSettingPersonalCenterBinding {
    /**
     * Declared here instead of in the base class, and filled from mapped slot 2.
     */
    @NonNull
    public final TextView titleView;
    public long mDirtyFlags = -1L;

    public SectionSettingPersonalCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    public SectionSettingPersonalCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1]);
        // Throws at construction when no component is set, rather than failing later in
        // executeBindings, where getImageBinder is called.
        ensureBindingComponentIsNotNull(ImageBinder.class);
        this.titleView = (TextView) bindings[2];
        root.setTag(null);
        this.ivAvatar.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed, because 0x2 alone makes executeBindings write both views.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (40 == variableId) {
            setSetting((MenuItem2) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setSetting(@Nullable MenuItem2 Setting) {
        this.mSetting = Setting;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of this binding hear that variable 40 changed.
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // MenuItem2 is not observed, so an edited entry shows only after setSetting is called
        // again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MenuItem2 setting = mSetting;
        int settingIconResId = 0;
        String settingTitle = null;
        // With a null setting the defaults stay: icon id 0 and a null title go to the views.
        if ((dirtyFlags & 0x3L) != 0 && setting != null) {
            settingIconResId = setting.getIconResId();
            settingTitle = setting.getTitle();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mBindingComponent.getImageBinder().setImageResourceIfPositive(this.ivAvatar, settingIconResId);
            TextViewBindingAdapter.setText(this.titleView, settingTitle);
        }
    }
}
