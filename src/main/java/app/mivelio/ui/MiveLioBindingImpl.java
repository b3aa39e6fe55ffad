/*
 * Binds a MiveLio into views held by this class and by AdapterCarUseHistoryBinding: the
 * constructor hands five views to the superclass and keeps five more, setViewModel stores the
 * record and requests a rebind, and executeBindings reads the record once and updates every bound
 * view. Besides copying names, state, status color and the two dates, it derives one visibility
 * value from useEmpId and returnEmpId and applies it to tvCarNo, titleText and dateText. The bits
 * 0x4 to 0x20 are set only on the local copy during a single pass and are never stored back in
 * mDirtyFlags.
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

import binding.adapters.TextBinder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import car.use.MiveLio;
import androidx.databinding.adapters.TextViewBindingAdapter;
import binding.BR;

/**
 * Binds one MiveLio into the card. Bit 0x1 of mDirtyFlags marks a new record and 0x2 a full
 * invalidation; executeBindings rebinds when either is set.
 */
public class MiveLioBindingImpl extends AdapterCarUseHistoryBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // ivTime1 and ivTime2 are found by id and placed in slots 8 and 9 of the ten-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivTime1, 8);
        sViewsWithIds.put(R.id.ivTime2, 9);
    }
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView tvCarNo;
    @NonNull
    public final TextView tvDriver;
    @NonNull
    public final TextView tvStartTime;
    @NonNull
    public final TextView tvEndTime;
    public long mDirtyFlags = -1L;

    public MiveLioBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public MiveLioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives slots 8 and 9 as image views and slots 3, 2 and 1 as text views;
        // titleText, dateText and detailText, whose tags are cleared below, are inherited fields.
        super(bindingComponent, root, 0
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // executeBindings calls getTextBinder on mBindingComponent, so a missing component is
        // rejected at construction.
        ensureBindingComponentIsNotNull(TextBinder.class);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.tvCarNo = (TextView) bindings[4];
        this.tvCarNo.setTag(null);
        this.tvDriver = (TextView) bindings[5];
        this.tvDriver.setTag(null);
        this.tvStartTime = (TextView) bindings[6];
        this.tvStartTime.setTag(null);
        this.tvEndTime = (TextView) bindings[7];
        this.tvEndTime.setTag(null);
        this.titleText.setTag(null);
        this.dateText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x2 and schedules the first bind, so the card is filled even with no
        // record yet.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.record is accepted; any other id returns false. A value for BR.record that is
        // not a MiveLio throws ClassCastException.
        boolean variableSet = true;
        if (BR.record == variableId) {
            setViewModel((MiveLio) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MiveLio ViewModel) {
        // viewModel is an inherited field; it is written outside the lock, and only the dirty mask
        // is guarded.
        this.viewModel = ViewModel;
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
            // Reading and clearing together means a setViewModel during this pass leaves a fresh
            // bit for the next one.
            mDirtyFlags = 0;
        }
        int ViewModelUseEmpId = 0;
        java.lang.String ViewModelUseState = null;
        int ViewModelReturnEmpId = 0;
        boolean roleBoolean = false;
        int ViewModelStatusColorRes = 0;
        java.lang.String ViewModelReturnEmpName = null;
        java.util.Date viewModelStartTime = null;
        java.util.Date viewModelEndTime = null;
        java.lang.String ViewModelStatusText = null;
        java.lang.String ViewModelUseEmpName = null;
        java.lang.String ViewModelDatePattern = null;
        MiveLio viewModel = this.viewModel;
        boolean viewModelReturnEmpIdInto0 = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null record both ids stay 0, so they compare equal and the three views
                // end up hidden.
                if (viewModel != null) {
                    // read ViewModel.returnEmpId
                    ViewModelReturnEmpId = viewModel.getReturnEmpId();
                    // read ViewModel.useState
                    ViewModelUseState = viewModel.getUseState();
                    // read ViewModel.useEmpId
                    ViewModelUseEmpId = viewModel.getUseEmpId();
                    // read ViewModel.statusColorRes
                    ViewModelStatusColorRes = viewModel.getStatusColorRes();
                    // read ViewModel.returnEmpName
                    ViewModelReturnEmpName = viewModel.getReturnEmpName();
                    // read ViewModel.statusText
                    ViewModelStatusText = viewModel.getStatusText();
                    // read ViewModel.endTime
                    viewModelEndTime = viewModel.getEndTime();
                    // read ViewModel.startTime
                    viewModelStartTime = viewModel.getStartTime();
                    // read ViewModel.useEmpName
                    ViewModelUseEmpName = viewModel.getUseEmpName();
                    // read ViewModel.datePattern
                    ViewModelDatePattern = viewModel.getDatePattern();
                }


                // read ViewModel.useEmpId == ViewModel.returnEmpId
                roleBoolean = ViewModelUseEmpId == ViewModelReturnEmpId;
            // Equal ids set local bit 0x20 and different ids set 0x10; only 0x10 is tested
            // afterwards, to decide whether returnEmpId is compared with 0.
            if((dirtyFlags & 0x3L) != 0) {
                if(roleBoolean) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

            // read ViewModel.returnEmpId == 0, only when the two ids differ
            viewModelReturnEmpIdInto0 = ((dirtyFlags & 0x10L) != 0) ? (ViewModelReturnEmpId == 0) : false;

        int roleBooleanViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                if(roleBoolean) {
                        // Equal ids force the hidden case whatever returnEmpId is.
                        viewModelReturnEmpIdInto0 = true;
                }
            if((dirtyFlags & 0x3L) != 0) {
                // Examples: ids 7 and 7 give true, 7 and 0 give true through the returnEmpId
                // check, and 7 and 9 give false, so the views stay visible.
                if(viewModelReturnEmpIdInto0) {
                        // Bits 0x8 and 0x4 mark the hidden and visible branches in the local copy
                        // only.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // hidden when the same person returned the car or no one returned it yet
            roleBooleanViewVISIBLEViewGONE = viewModelReturnEmpIdInto0 ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // tvCarNo gets only a visibility here, no text.
            this.tvCarNo.setVisibility(roleBooleanViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.tvDriver, ViewModelUseState);
            // tvDriver shows useState and takes its color from statusColorRes.
            mBindingComponent.getTextBinder()
                .setTextColor(this.tvDriver, ViewModelStatusColorRes);
            // Both dates use the record's datePattern: startTime goes to tvStartTime and endTime
            // to tvEndTime, with statusText passed as the default argument for the end date.
            mBindingComponent.getTextBinder()
                .setDateFormatted(this.tvStartTime, viewModelStartTime, ViewModelDatePattern);
            mBindingComponent.getTextBinder()
                .setDateWithDefault(this.tvEndTime, viewModelEndTime, ViewModelDatePattern, ViewModelStatusText);
            // titleText shows returnEmpName and shares the computed visibility with tvCarNo and
            // dateText.
            TextViewBindingAdapter.setText(this.titleText, ViewModelReturnEmpName);
            this.titleText.setVisibility(roleBooleanViewVISIBLEViewGONE);
            this.dateText.setVisibility(roleBooleanViewVISIBLEViewGONE);
            // detailText shows useEmpName and is not affected by the computed visibility.
            TextViewBindingAdapter.setText(this.detailText, ViewModelUseEmpName);
        }
    }
}
