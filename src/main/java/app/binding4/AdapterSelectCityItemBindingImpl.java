/*
 * Binds one city row. The name view is passed up to AdapterSelectCityItemBinding, which also holds
 * the city field, while this class keeps the root LinearLayout and the dirty flags. setCity, or
 * setVariable with id 29, stores the MrCityDictionary and sets bit 0x1, and executeBindings then
 * writes the city's name into nameText. invalidateAll sets bit 0x2 to ask for a full refresh.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hf.iOffice.R;
import com.valdavo.m2.network.models.hrkqvacation.MrCityDictionary;

/**
 * A city row of the city picker (adapter_select_city_item): the city's name. The picker binds it under 29.
 */
public class AdapterSelectCityItemBindingImpl extends AdapterSelectCityItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // nameText is found by id into slot 1 of the bindings array, and slot 0 holds the root.
        sViewsWithIds.put(R.id.nameText, 1);
    }

    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Every bit is set until the constructor's invalidateAll replaces it with 0x2.
     */
    public long mDirtyFlags = -1L;

    public AdapterSelectCityItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root layout and nameText.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public AdapterSelectCityItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (29 == variableId) {
            setCity((MrCityDictionary) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCity(@Nullable MrCityDictionary City) {
        this.city = City;
        synchronized (this) {
            // Bit 0x1 marks the city as changed, and either bit passes the 0x3 test in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock, so a setCity during the bind leaves its bit for the next
            // pass.
            mDirtyFlags = 0;
        }
        MrCityDictionary city = this.city;
        String cityName = null;
        // With a null city, cityName stays null and the text view is set to null text.
        if ((dirtyFlags & 0x3L) != 0 && city != null) {
            cityName = city.getName();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, cityName);
        }
    }
}
