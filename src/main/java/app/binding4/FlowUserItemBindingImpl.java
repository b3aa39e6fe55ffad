/*
 * Fills one list row from a Questionnaire: creator name and avatar, creation date, name, period
 * text, and a description whose visibility the item controls. setItem stores the item, sets dirty
 * bit 0x1 and requests a rebind. executeBindings then copies and clears the bits under the lock.
 * When 0x1 or 0x2 is set, it reads every getter once and writes seven view properties. The avatar
 * goes through the static ImageBindingAdapters.bindEmpAvatar, so mBindingComponent is not used
 * here.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ImageBindingAdapters;
import app.survey.Questionnaire;
import com.hf.iOffice.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FlowUserItemBindingImpl extends QuestionnaireItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Only sepDivider is found by id, in slot 7. It goes to the base class and is never bound.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.sepDivider, 7);
    }

    /**
     * Slot 0 of the bindings array. Only its tag is cleared.
     */
    @NonNull
    public final LinearLayout layoutRoot;

    /**
     * 0x1 marks a new item and 0x2 a full invalidation. The initial -1 keeps a pass pending from
     * construction.
     */
    public long dirtyFlags = -1L;

    public FlowUserItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public FlowUserItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6],
                (cn.carbs.android.avatarimageview.library.AvatarImageView) bindings[4], (android.widget.TextView) bindings[1],
                (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.view.View) bindings[7]);

        // No ensureBindingComponentIsNotNull call is needed, since executeBindings uses no binder
        // from the component.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.avatar.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.thirdText.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the row is filled before any item is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the pending bits with 0x2, which alone passes the 0x3 test and refreshes
            // every view.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Changes inside the Questionnaire are not observed. Only setItem triggers a refresh.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean result = true;
        // Variable id 29 is the id setItem announces. Other ids return false.
        if (29 == variableId) {
            this.setItem((Questionnaire) variable);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void setItem(@Nullable Questionnaire Item) {
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The bits are copied and cleared under the lock, so a setItem during the view writes
            // causes another pass.
            this.dirtyFlags = 0;
        }
        Questionnaire item = this.item;
        // These are the values bindEmpAvatar gets for a null item, because the null branch below
        // does not reset the creator id or name. The result is id 0 and a null name.
        int itemCreatorId = 0;
        java.lang.String itemCreatorName = null;
        java.lang.String itemDescription;
        java.lang.String itemName;
        java.lang.String itemPeriodText;
        java.lang.String itemCreateDateText;
        int itemDescriptionVisibility;

        if ((dirtyFlags & 0x3L) != 0) {
            boolean itemDescriptionVisible;

            if (item != null) {
                // read item.getDescription()
                itemDescription = item.getDescription();
                // read item.isDescriptionVisible()
                itemDescriptionVisible = item.isDescriptionVisible();
                // read item.getCreatorName()
                itemCreatorName = item.getCreatorName();
                // read item.getName()
                itemName = item.getName();
                // read item.getPeriodText()
                itemPeriodText = item.getPeriodText();
                // read item.getCreateDateText()
                itemCreateDateText = item.getCreateDateText();
                // read item.getCreatorId()
                itemCreatorId = item.getCreatorId();
            } else {
                // With a null item, every text becomes null and the description becomes INVISIBLE.
                itemDescription = null;
                itemName = null;
                itemPeriodText = null;
                itemCreateDateText = null;
                itemDescriptionVisible = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (itemDescriptionVisible) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // read item.isDescriptionVisible() ? View.VISIBLE : View.INVISIBLE
            itemDescriptionVisibility = ((itemDescriptionVisible) ? (View.VISIBLE) : (View.INVISIBLE));
        } else {
            // These placeholders only satisfy definite assignment. The guard below skips all view
            // writes.
            itemCreateDateText = null;
            itemDescription = null;
            itemName = null;
            itemPeriodText = null;
            itemDescriptionVisibility = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The creator name goes to titleText, the creation date text to subtitleText, the name
            // to firstText, the period text to secondText, and the description to thirdText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemCreatorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemCreateDateText);
            // The avatar gets both the creator id and the creator name, which are 0 and null when
            // the item is null.
            ImageBindingAdapters.bindEmpAvatar(this.avatar, itemCreatorId, itemCreatorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, itemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, itemPeriodText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdText, itemDescription);
            // INVISIBLE rather than GONE, so a hidden description still reserves its space in the
            // row.
            this.thirdText.setVisibility(itemDescriptionVisibility);
        }
    }

}
