/*
 * Implements the record row binding: the constructor maps seven views, setRecord stores a MiveLio,
 * sets a dirty bit and requests a rebind, and executeBindings later copies the record's values
 * into the views. The car image resource, car sign and two dates go to four views, and the
 * TextBinder formats the dates with the record's own date pattern. Dirty bits are read and cleared
 * under the object lock, so a record set from another thread is picked up by the following bind.
 */
package app.mivelio.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.mivelio.R;

import binding.adapters.ImageBinder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import car.use.MiveLio;
import androidx.databinding.adapters.TextViewBindingAdapter;
import binding.BR;

/**
 * Binds one MiveLio into the list row. Bit 0x1 marks a new record and 0x2 a full
 * invalidation.
 */
public class AdapterMiveLioBindingImpl extends AdapterMiveLioBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The views with ids ivTime1 and ivTime2 are placed in slots 5 and 6, which the
        // constructor hands to the superclass as ivTimeOne and ivTimeTwo.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivTime1, 5);
        sViewsWithIds.put(R.id.ivTime2, 6);
    }
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView ivCarImage;
    @NonNull
    public final TextView tvCarNo;
    @NonNull
    public final TextView tvDriver;
    @NonNull
    public final TextView tvStartTime;
    public long mDirtyFlags = -1L;

    public AdapterMiveLioBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 to 4 for the card, image and text views filled by executeBindings, and 5
        // and 6 for the two id-mapped image views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public AdapterMiveLioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            );
        // executeBindings dereferences mBindingComponent for its ImageBinder and TextBinder, so a
        // missing component fails here.
        ensureBindingComponentIsNotNull(ImageBinder.class);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.ivCarImage = (ImageView) bindings[1];
        this.ivCarImage.setTag(null);
        this.tvCarNo = (TextView) bindings[2];
        this.tvCarNo.setTag(null);
        this.tvDriver = (TextView) bindings[3];
        this.tvDriver.setTag(null);
        this.tvStartTime = (TextView) bindings[4];
        this.tvStartTime.setTag(null);
        setRootTag(root);
        // The mask becomes 0x2, so the first executeBindings fills the row even before any record
        // is set.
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
        synchronized(this) {
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is watched and this never requests a
        // rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.record is accepted. A value that is not a MiveLio throws
        // ClassCastException.
        if (BR.record == variableId) {
            setRecord((MiveLio) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecord(@Nullable MiveLio Record) {
        this.mRecord = Record;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.record);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset happen together, so a setRecord racing with this pass sets a new
            // bit that the next pass sees.
            mDirtyFlags = 0;
        }
        int ItemArrowResId = 0;
        java.lang.String ItemStatusText = null;
        java.lang.String ItemCarSign = null;
        java.lang.String ViewModelDatePattern = null;
        MiveLio Record = mRecord;
        java.util.Date ViewModelStartTime = null;
        java.util.Date viewModelEndTime = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null record leaves 0 as the image resource id and null for the sign, dates,
                // pattern and status text.
                if (Record != null) {
                    // read Record.carSign
                    ItemCarSign = Record.getCarSign();
                    // read Record.statusText
                    ItemStatusText = Record.getStatusText();
                    // read Record.endTime
                    viewModelEndTime = Record.getEndTime();
                    // read Record.startTime
                    ViewModelStartTime = Record.getStartTime();
                    // read Record.datePattern
                    ViewModelDatePattern = Record.getDatePattern();
                    // read Record.statusDotRes
                    ItemArrowResId = Record.getStatusDotRes();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // ivCarImage gets statusDotRes; ivTimeOne and ivTimeTwo are never bound by this class.
            mBindingComponent.getImageBinder()
                .setImageResourceIfPositive(this.ivCarImage, ItemArrowResId);
            TextViewBindingAdapter.setText(this.tvCarNo, ItemCarSign);
            // tvDriver shows the start date and tvStartTime the end date, both formatted with the
            // record's datePattern.
            mBindingComponent.getTextBinder()
                .setDateFormatted(this.tvDriver, ViewModelStartTime, ViewModelDatePattern);
            // statusText is passed as the default argument alongside the end date.
            mBindingComponent.getTextBinder()
                .setDateWithDefault(this.tvStartTime, viewModelEndTime, ViewModelDatePattern, ItemStatusText);
        }
    }
}
