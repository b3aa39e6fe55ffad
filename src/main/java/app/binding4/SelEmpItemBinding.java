/*
 * Binds a selectable employee row: an avatar, a check image and a title are filled from one
 * SelEmpEntity, while a separator and a subtitle are found by id but not bound. setEntity stores
 * the entity, sets bit 1 and requests a rebind. When bit 1 or the whole-layout bit 2 is set,
 * executeBindings picks a checked or unchecked drawable from isSelect and writes all three bound
 * views. The avatar goes through getBindingAdapters and the check image through getImageBinder on
 * the binding component.
 */
package app.binding4;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import binding.adapters.ImageBinder;

public class SelEmpItemBinding extends GeneratedSelEmpItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Bit 1 is the entity and bit 2 is the whole layout, set by invalidateAll; bits 4 and 8 record
     * the isSelect branch in the local copy only.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;

    static {
        viewsWithIds.put(R.id.separator, 4);
        viewsWithIds.put(R.id.tvSubTitle, 5);
    }

    public SelEmpItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six slots: 0 is the root, 1 the check image, 2 the avatar and 3 the title, all
        // found by tag; 4 and 5 are the separator and subtitle, found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    public SelEmpItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AvatarImageView) bindings[2]
                    , (ImageView) bindings[1]
                    , (View) bindings[4]
                    , (TextView) bindings[5]
                    , (TextView) bindings[3]
                );
        // Fails at construction when no binding component is set, because executeBindings calls
        // into it.
        ensureBindingComponentIsNotNull(ImageBinder.class);
        this.avatar.setTag(null);
        this.checkImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            setEntity((com.valdavo.m2.db.sqlite.model.SelEmpEntity) variable);
        }
        else {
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
        // Copying and clearing the bits under the lock means a setEntity that arrives during the
        // pass keeps its bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int value = 0;
        com.valdavo.m2.db.sqlite.model.SelEmpEntity entity = this.entity;
        java.lang.String entityName = null;
        boolean entityIsSelect = false;
        Drawable entityIsSelectViewViewandroidx0Drawabledrawable1Viewandroidx0Drawabledrawable0 = null;
        long androidxDatabindingViewDataBindingSafeUnboxEntity = 0;
        androidxDatabindingViewDataBindingSafeUnboxEntity = (dirtyFlags) & (3);
        if (androidxDatabindingViewDataBindingSafeUnboxEntity != 0) {

                // A null entity leaves id 0, a null name and isSelect false, so the row shows the
                // unchecked drawable.
                if (entity != null) {
                    // read entity.isSelect
                    entityIsSelect = entity.isSelect;
                    // read entity.getEmpID()
                    value = entity.getEmpID();
                    // read entity.getName()
                    entityName = entity.getName();
                }
            if(androidxDatabindingViewDataBindingSafeUnboxEntity != 0) {
                if(entityIsSelect) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // read entity.isSelect ? @drawable/ic_check_circle_black_24dp : @drawable/ic_uncheck_circle_black_24dp
            entityIsSelectViewViewandroidx0Drawabledrawable1Viewandroidx0Drawabledrawable0 = AppCompatResources.getDrawable(checkImage.getContext(), entityIsSelect ? R.drawable.ic_check_circle_black_24dp : R.drawable.ic_uncheck_circle_black_24dp);
        }
        // For example, setEntity with isSelect true gives flags 1, and 1 & 3 is non-zero. The
        // check image then gets ic_check_circle_black_24dp, while the avatar and title show the
        // entity's id and name.
        if ((dirtyFlags & 3) != 0) {
            mBindingComponent.getBindingAdapters().bindAvatar(this.avatar, value, entityName);
            mBindingComponent.getImageBinder().setImage(this.checkImage, entityIsSelectViewViewandroidx0Drawabledrawable1Viewandroidx0Drawabledrawable0);
            TextViewBindingAdapter.setText(tvTitle, entityName);
        }
    }

    /**
     * Sets only bit 1; the drawable is chosen again in the next pass.
     */
    @Override
    public void setEntity(@Nullable SelEmpEntity Entity) {
        this.entity = Entity;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
}
