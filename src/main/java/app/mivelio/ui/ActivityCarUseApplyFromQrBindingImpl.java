/*
 * Connects a CarUseModel to the views of activity_car_use_apply_from_qr. Four TextViews show the
 * model's CarSign, CarType, MaxCarryMan and CarColor fields. The ShowCardView flag sets the
 * visibility of the card, the content layout and both buttons, and the ShowProgress flag sets the
 * progress bar's visibility. A change arrives either through setViewModel or through a listener on
 * one of the six observable fields, and either way it only sets bits in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the lock, rereads the fields
 * whose masks match, re-registers their listeners and pushes the results into the views.
 */
package app.mivelio.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import car.use.CarUseModel;

import com.valdavo.m2.module.mivelio.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ActivityCarUseApplyFromQrBindingImpl extends ActivityCarUseApplyFromQrBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that carry no binding expression to slots 10 to 16 of the bindings
     * array. Slots 0 to 9 hold the root and the nine views that have expressions.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewSeparator1, 10);
        sViewsWithIds.put(R.id.tvTips, 11);
        sViewsWithIds.put(R.id.viewSeparator2, 12);
        sViewsWithIds.put(R.id.viewDivider, 13);
        sViewsWithIds.put(R.id.ivGreenDot, 14);
        sViewsWithIds.put(R.id.ivRedDot, 15);
        sViewsWithIds.put(R.id.ivBlueDot, 16);
    }
    /**
     * The root RelativeLayout sits in slot 0. The four TextViews below take slots 4 to 7 and get
     * their text from the model.
     */
    @NonNull
    public final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView firstText;
    @NonNull
    public final android.widget.TextView secondText;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.TextView thirdText;

    public ActivityCarUseApplyFromQrBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills an array of 17 slots, indices 0 to
        // 16.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public ActivityCarUseApplyFromQrBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable fields this binding listens to, local ids 0 to 5 in
        // onFieldChange. The slot order must match the parent constructor's parameter order: slot
        // 9 is primaryButton and slot 8 is secondaryButton.
        super(bindingComponent, root, 6
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[12]
            );
        // Each view's tag is cleared once mapBindings has placed the view in its slot.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.cardView.setTag(null);
        this.contentLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // initialize components
        this.firstText = (android.widget.TextView) bindings[4];
        this.firstText.setTag(null);
        this.secondText = (android.widget.TextView) bindings[5];
        this.secondText.setTag(null);
        this.countText = (android.widget.TextView) bindings[6];
        this.countText.setTag(null);
        this.thirdText = (android.widget.TextView) bindings[7];
        this.thirdText.setTag(null);
        this.progressBar.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding for that view
        // finds this instance.
        setRootTag(root);
        // Invalidate
        invalidateAll();
    }

    /**
     * Returns true while any dirty bit is set, which lasts until executeBindings has taken and
     * cleared the bits.
     */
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
            // Flag 7 alone is enough for a full pass, because every mask in executeBindings (0xc1
            // to 0xe0) includes 0x80, so all six fields are reread.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted. For any other id nothing changes, and false tells the
        // caller that this layout has no such variable.
        boolean variableSet = true;
          if (BR.viewModel == variableId) {
              setViewModel((CarUseModel) variable);
          }
          else {
              variableSet = false;
          }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CarUseModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Flag 6 (0x40) is in every field mask, so a new model, or null, makes the next pass
            // read and re-register all six fields from it.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        // requestRebind schedules executeBindings rather than running it at once, so several
        // changes in a row lead to one pass.
        super.requestRebind();
    }

    /**
     * localFieldId is the id that executeBindings gave to updateRegistration: 0 CarSign, 1
     * CarType, 2 MaxCarryMan, 3 CarColor, 4 ShowCardView, 5 ShowProgress. A true result makes the
     * base class request a rebind, and an unknown id returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFirstText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeSecondText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeCount((ObservableField<Integer>) object, fieldId);
            case 3 :
                return onChangeThirdText((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeFirstFlag((ObservableField<Boolean>) object, fieldId);
            case 5 :
                return onChangeSecondFlag((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableField reports its changes with BR._all, so only that id marks the bit. Any other
     * fieldId is ignored and returns false.
     */
    public final boolean onChangeThirdText(ObservableField<String> ThirdText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1 matches only mask 0xc1, so a CarSign change refreshes firstText alone.
     */
    public final boolean onChangeFirstText(ObservableField<String> FirstText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 matches only mask 0xc2, so only secondText is refreshed.
     */
    public final boolean onChangeSecondText(ObservableField<String> SecondText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 matches only mask 0xc4, so only countText is refreshed.
     */
    public final boolean onChangeCount(ObservableField<Integer> Count, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 matches only mask 0xd0, which sets the visibility of the buttons, the card and the
     * content layout.
     */
    public final boolean onChangeFirstFlag(ObservableField<Boolean> FirstFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 matches only mask 0xe0, which sets the progress bar's visibility.
     */
    public final boolean onChangeSecondFlag(ObservableField<Boolean> SecondFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each section below runs when its own bit, flag 6 (new model) or flag 7 (full invalidate) is
     * set. Example: dirtyFlags 0x4 from a MaxCarryMan change matches only 0xc4, so only countText
     * is reread and set.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a field change that lands while
        // the views are being updated sets a fresh bit and causes another pass, instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every section of this pass uses the same model.
        CarUseModel viewModel = this.viewModel;
        // These defaults are what a null model or a null field yields: the texts stay null and
        // both flags stay false.
        int viewModelShowProgressGetViewVISIBLEViewINVISIBLE = 0;
        java.lang.Integer javaLangIntegerViewModelMaxCarryManGet = null;
        java.lang.String javaLangStringViewModelMaxCarryManGet = null;
        java.lang.String viewModelCarTypeGet = null;
        java.lang.String viewModelCarColor1 = null;
        ObservableField<java.lang.Boolean> viewModelShowCardView = null;
        ObservableField<java.lang.Integer> viewModelMaxCarryMan = null;
        int viewModelShowCardViewGetViewVISIBLEViewINVISIBLE = 0;
        ObservableField<java.lang.Boolean> viewModelShowProgress = null;
        boolean viewModelShowProgressGet = false;
        ObservableField<java.lang.String> viewModelCarType = null;
        boolean viewModelShowCardViewGet = false;
        java.lang.String viewModelCarSign1 = null;
        ObservableField<java.lang.String> viewModelCarSign = null;
        ObservableField<java.lang.String> viewModelCarColor = null;

        // 0xff covers all eight flags, so every read is skipped when nothing is dirty.
        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.CarSign
                        viewModelCarSign = viewModel.getCarSign();
                    }
                    // Ties local id 0 to the field the model returns now, so later changes to it
                    // arrive as onFieldChange case 0. With a null model the old registration is
                    // dropped.
                    updateRegistration(0, viewModelCarSign);

                if (viewModelCarSign != null) {
                    // read viewModel.CarSign.get()
                    viewModelCarSign1 = viewModelCarSign.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.CarType
                        viewModelCarType = viewModel.getCarType();
                    }
                    updateRegistration(1, viewModelCarType);

                if (viewModelCarType != null) {
                    // read viewModel.CarType.get()
                    viewModelCarTypeGet = viewModelCarType.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.MaxCarryMan
                        viewModelMaxCarryMan = viewModel.getMaxCarryMan();
                    }
                    updateRegistration(2, viewModelMaxCarryMan);

                // safeUnbox afterwards turns a missing Integer into 0, so with no model or an
                // unset field countText shows "0", never "null".
                if (viewModelMaxCarryMan != null) {
                    // read viewModel.MaxCarryMan.get()
                    javaLangIntegerViewModelMaxCarryManGet = viewModelMaxCarryMan.get();
                }


                // read String.valueOf(viewModel.MaxCarryMan.get())
                javaLangStringViewModelMaxCarryManGet = String.valueOf(ViewDataBinding.safeUnbox(javaLangIntegerViewModelMaxCarryManGet));
            }
            if ((dirtyFlags & 0xc8L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.CarColor
                        viewModelCarColor = viewModel.getCarColor();
                    }
                    updateRegistration(3, viewModelCarColor);

                if (viewModelCarColor != null) {
                    // read viewModel.CarColor.get()
                    viewModelCarColor1 = viewModelCarColor.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.ShowCardView
                        viewModelShowCardView = viewModel.getShowCardView();
                    }
                    updateRegistration(4, viewModelShowCardView);

                // safeUnbox maps a null Boolean to false, so a missing flag or model makes the
                // four views INVISIBLE. INVISIBLE keeps their layout space, unlike GONE.
                if (viewModelShowCardView != null) {
                    // read viewModel.ShowCardView.get()
                    viewModelShowCardViewGet = ViewDataBinding.safeUnbox(viewModelShowCardView.get());
                }
                if((dirtyFlags & 0xd0L) != 0) {
                    if(viewModelShowCardViewGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read viewModel.ShowCardView.get() ? View.VISIBLE : View.INVISIBLE
                    viewModelShowCardViewGetViewVISIBLEViewINVISIBLE = viewModelShowCardViewGet ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0xe0L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.ShowProgress
                        viewModelShowProgress = viewModel.getShowProgress();
                    }
                    updateRegistration(5, viewModelShowProgress);

                // The same null rule applies here: without a value the progress bar is INVISIBLE.
                if (viewModelShowProgress != null) {
                    // read viewModel.ShowProgress.get()
                    viewModelShowProgressGet = ViewDataBinding.safeUnbox(viewModelShowProgress.get());
                }
                if((dirtyFlags & 0xe0L) != 0) {
                    if(viewModelShowProgressGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.ShowProgress.get() ? View.VISIBLE : View.INVISIBLE
                    viewModelShowProgressGetViewVISIBLEViewINVISIBLE = viewModelShowProgressGet ? View.VISIBLE : View.INVISIBLE;
            }
        }
        // One flag drives four views, so the buttons, the card and the content layout always share
        // one visibility.
        if ((dirtyFlags & 0xd0L) != 0) {

            this.primaryButton.setVisibility(viewModelShowCardViewGetViewVISIBLEViewINVISIBLE);
            this.secondaryButton.setVisibility(viewModelShowCardViewGetViewVISIBLEViewINVISIBLE);
            this.cardView.setVisibility(viewModelShowCardViewGetViewVISIBLEViewINVISIBLE);
            this.contentLayout.setVisibility(viewModelShowCardViewGetViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // TextViewBindingAdapter.setText returns early when the text has not changed, so a
            // full pass does not reset unchanged views.
            TextViewBindingAdapter.setText(this.firstText, viewModelCarSign1);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            TextViewBindingAdapter.setText(this.secondText, viewModelCarTypeGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            TextViewBindingAdapter.setText(this.countText, javaLangStringViewModelMaxCarryManGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            TextViewBindingAdapter.setText(this.thirdText, viewModelCarColor1);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            this.progressBar.setVisibility(viewModelShowProgressGetViewVISIBLEViewINVISIBLE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.CarSign
        flag 1 (0x2L): viewModel.CarType
        flag 2 (0x4L): viewModel.MaxCarryMan
        flag 3 (0x8L): viewModel.CarColor
        flag 4 (0x10L): viewModel.ShowCardView
        flag 5 (0x20L): viewModel.ShowProgress
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
