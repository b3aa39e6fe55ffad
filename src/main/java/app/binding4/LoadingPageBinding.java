/*
 * Drives a city-list page from three variables: a click listener on the root, a city name for the
 * title and a LoadingView status. Each setter stores its value, ORs in its own dirty bit (listener
 * 0x1, name 0x2, status 0x4) and requests a rebind, while invalidateAll sets 0x8. executeBindings
 * then tests three masks so that only the views tied to changed variables are written. Each mask
 * also includes 0x8, so a full invalidation refreshes everything. A status of SUCCESS shows
 * cityList; any other status, including null, leaves it INVISIBLE.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.widget.LoadingView;

public class LoadingPageBinding extends SelectCityBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // image_arrow has an id but no binding expression, so this entry makes mapBindings place
        // it in slot 5, where the constructor reads it as the ImageView.
        sViewsWithIds.put(R.id.image_arrow, 5);
    }
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final LoadingView loadingView;

    public LoadingPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root layout, 1 the clickable RelativeLayout, 2 the title, 3 the
        // RecyclerView, 4 the LoadingView and 5 the arrow image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public LoadingPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (ImageView) bindings[5]
            , (RecyclerView) bindings[3]
            , (RelativeLayout) bindings[1]
            );
        this.titleText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingView = (LoadingView) bindings[4];
        this.loadingView.setTag(null);
        this.cityList.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x8, which matches all three masks, so the first pass writes every
        // bound view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x8 is the all-variables bit; it lies in masks 0x9, 0xa and 0xc alike.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (42 == variableId) {
            // Each id is cast to its variable's type; a value of the wrong type throws
            // ClassCastException, and null passes through to the setter.
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (41 == variableId) {
            setCityName((java.lang.String) variable);
        }
        else if (30 == variableId) {
            setStatus((LoadingView.ControlStatus) variable);
        }
        else {
            // Any other id returns false, so the caller knows no variable was set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are swapped out inside the lock, so a setter running during the pass sets
            // bits that lead to another pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String cityName = mCityName;
        LoadingView.ControlStatus status = mStatus;
        boolean isSuccess = false;
        int cityListVISIBLEINVISIBLE = 0;

        // Mask 0xc is the status bit 0x4 or the full-refresh bit 0x8; only then is isSuccess
        // recomputed.
        if ((dirtyFlags & 0xcL) != 0) {



                // read ControlStatus.SUCCESS == status
                isSuccess = (LoadingView.ControlStatus.SUCCESS == status);
            if((dirtyFlags & 0xcL) != 0) {
                if(isSuccess) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            // read ControlStatus.SUCCESS == status ? View.VISIBLE : View.INVISIBLE
            if((dirtyFlags & 0xcL) != 0) {
                if(isSuccess) {
                        // Example: status SUCCESS gives VISIBLE; LOADING-like or null statuses
                        // compare unequal and give INVISIBLE, so the list keeps its space.
                        cityListVISIBLEINVISIBLE = View.VISIBLE;
                }
                else {
                        cityListVISIBLEINVISIBLE = View.INVISIBLE;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {

            this.root.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // LoadingView receives the raw status, including null, on the same condition that
            // updates the list visibility.
            LoadingView.setLoading(this.loadingView, status);
            this.cityList.setVisibility(cityListVISIBLEINVISIBLE);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.titleText, cityName);
        }
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Each setter stores its field before setting its bit, so the pass triggered by
        // requestRebind reads the new value.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setCityName(@Nullable java.lang.String CityName) {
        this.mCityName = CityName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public void setStatus(@Nullable LoadingView.ControlStatus Status) {
        this.mStatus = Status;
        synchronized(this) {
            // 0x4 is the status bit that the 0xc mask in executeBindings tests.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
}
