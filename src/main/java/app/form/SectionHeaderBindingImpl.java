/*
 * Concrete header binding that turns one SectionItem into view state. setModel sets dirty bit 0x1
 * and invalidateAll sets 0x2, and both request a rebind. executeBindings takes and clears the mask
 * under a lock. If bit 0x1 or 0x2 is set, it reads the model and computes each visibility as 0
 * (visible) or 8 (gone), then pushes the title, badge text, icon, background and visibilities to
 * the views. If neither bit is set, no view is touched.
 */
package app.form;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdavo.m2.widget.form.R;
import com.valdavo.widgets.BadgeView;

import binding.adapters.ViewBinder;
import binding.BR;
import form.item.SectionItem;

public class SectionHeaderBindingImpl extends SectionHeaderBinding {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts fully set; the constructor's invalidateAll narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final LinearLayout layout;
    /**
     * Separator owned only by this subclass, at slot 1; its visibility follows the model's
     * separator flag.
     */
    @NonNull
    public final View separator;

    static {
        sViewsWithIds.put(R.id.loButtons, 7);
        sViewsWithIds.put(R.id.ivMore, 8);
    }

    public SectionHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    public SectionHeaderBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Slot order: 0 root, 1 separator, 2 card, 3 title, 4 badge, 5 icon, 6 divider, 7 buttons,
        // 8 more. Reordering these casts would hand the wrong views to the base.
        super(bindingComponent, view, 0, (ImageView) views[5], (ImageView) views[8],
                (LinearLayout) views[7], (View) views[6], (TextView) views[3],
                (CardView) views[2], (BadgeView) views[4]);
        // Fails early without a binding component, because executeBindings uses both its image
        // binder and its view binder.
        ensureBindingComponentIsNotNull(ViewBinder.class);
        // Clears the binding tags left on views mapped by tag, after they have been mapped.
        this.ivIcon.setTag(null);
        this.layout = (LinearLayout) views[0];
        this.layout.setTag(null);
        this.separator = (View) views[1];
        this.separator.setTag(null);
        this.divider.setTag(null);
        this.tvTitle.setTag(null);
        this.cardView.setTag(null);
        this.badge.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (mDirtyFlags != 0);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only setModel and invalidateAll can cause a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the header variable id is handled; any other id returns false and changes nothing.
        if (BR.header == variableId) {
            setModel((SectionItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable SectionItem model) {
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.header);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The mask is copied and cleared atomically, so a concurrent setModel sets the bit
            // again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SectionItem model = this.model;
        String countStr = null;
        boolean showBottomDivider;
        int separatorVisibility;
        int cardVisibility;
        int badgeVisibility;
        String title;
        int icon;
        int background;

        // The model is read only when it changed or everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean separatorVisible;
            boolean cardVisible;
            int count;
            if (model != null) {
                separatorVisible = model.isSeparatorVisible();
                cardVisible = model.isCardVisible();
                title = model.getTitle();
                count = model.getBadgeCount();
                icon = model.getArrowIcon();
                background = model.getBackgroundColor();
                showBottomDivider = model.isShowBottomDivider();
            } else {
                title = null;
                separatorVisible = false;
                cardVisible = false;
                count = 0;
                icon = 0;
                background = 0;
                showBottomDivider = false;
            }
            // Bits 0x4 through 0x800 are written only to the local copy and never reach
            // mDirtyFlags. Of these, only 0x200 is read later.
            if ((dirtyFlags & 0x3L) != 0) {
                if (separatorVisible) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (cardVisible) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (showBottomDivider) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            // Example: a separator flag of true gives 0 (visible) and false gives 8 (gone). The
            // card is handled the same way on the next line.
            separatorVisibility = separatorVisible ? 0 : 8;
            cardVisibility = cardVisible ? 0 : 8;
            // The count is always shown as its decimal text, so a count of 0 sets the text "0"
            // while hiding the badge.
            countStr = String.valueOf(count);
            boolean countIsZero = count == 0;
            if ((dirtyFlags & 0x3L) != 0) {
                if (countIsZero) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            // Example: a count of 3 gives the text "3" and visibility 0; a count of 0 gives
            // visibility 8.
            badgeVisibility = countIsZero ? 8 : 0;
        } else {
            // These defaults are never applied to views, because the final block checks the same
            // mask bits.
            title = null;
            separatorVisibility = 0;
            cardVisibility = 0;
            badgeVisibility = 0;
            icon = 0;
            showBottomDivider = false;
            background = 0;
        }
        // the divider needs both the bottom divider flag and a non-zero divider state
        boolean dividerVisible = (dirtyFlags & 0x200L) != 0 && (model != null ? model.getDividerState() : 0) != 0;
        int dividerVisibility;
        // Example: with the bottom-divider flag true, 0x200 is set, so a divider state of 2 makes
        // the divider visible. With the flag false, 0x200 is unset, getDividerState is never
        // called, and the divider is gone.
        if ((dirtyFlags & 0x3L) != 0) {
            if (!showBottomDivider) {
                dividerVisible = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (dividerVisible) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            dividerVisibility = dividerVisible ? 0 : 8;
        } else {
            dividerVisibility = 0;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The icon is handed to the image binder's setImageResourceIfPositive, which receives
            // 0 for a null model.
            mBindingComponent.getImageBinder().setImageResourceIfPositive(this.ivIcon, icon);
            mBindingComponent.getViewBinder().setBackgroundResource(this.layout, background);
            this.separator.setVisibility(separatorVisibility);
            this.divider.setVisibility(dividerVisibility);
            TextViewBindingAdapter.setText(this.tvTitle, title);
            this.cardView.setVisibility(cardVisibility);
            // Badge text and visibility are set together, so a zero count still replaces any
            // earlier text.
            TextViewBindingAdapter.setText(this.badge, countStr);
            this.badge.setVisibility(badgeVisibility);
        }
    }
}
