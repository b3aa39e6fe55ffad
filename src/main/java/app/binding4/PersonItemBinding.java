/*
 * Binds an employee row with an avatar, a gender image, a name and a department, all filled from
 * one EmployeeInfo. setPerson stores the person, sets bit 1 and requests a rebind. When bit 1 or
 * the whole-layout bit 2 is set, executeBindings reads every field from the person and writes all
 * the views together. The avatar goes through the binding component's adapters, so the constructor
 * insists that a component is present.
 */
package app.binding4;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding5.BindingAdapters;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.hf.iOffice.R;

import app.model5.EmployeeInfo;

public class PersonItemBinding extends GeneratedPersonItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Null here means mapBindings finds views only by their layout tags, not by id.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds = null;
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 2, the whole-layout bit.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final RelativeLayout rootLayout;

    public PersonItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five slots: 0 is the root layout, 1 the avatar, 2 the name, 3 the gender image
        // and 4 the department.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    public PersonItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                    , (AvatarImageView) bindings[1]
                    , (TextView) bindings[4]
                    , (TextView) bindings[2]
                );
        // executeBindings calls bindAvatar through mBindingComponent, so a missing component fails
        // at construction rather than at the first bind.
        ensureBindingComponentIsNotNull(BindingAdapters.class);
        this.genderImage.setTag(null);
        this.avatar.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.departmentText.setTag(null);
        this.nameText.setTag(null);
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

    /**
     * Returns false for any id other than the person's, so the caller can tell that the variable
     * does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (19 == variableId) {
            setPerson((EmployeeInfo) variable);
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
        // Reading and zeroing the shared flags under the lock lets a setPerson that runs at the
        // same time keep its bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingGuiUtilsGetSexresourceQualifiersimagegenderQualifierAdditionsvisibilityValue = 0;
        EmployeeInfo person = this.person;
        int empId = 0;
        java.lang.String empName = null;
        boolean canDo = false;
        boolean person_isManager = false;
        java.lang.String department = null;
        Drawable androidxDatabindingViewDataBindingGuiUtilsGetSexresourceQualifiersimageboyQualifierAdditions0Root = null;
        long androidxDatabindingViewDataBindingBindingAdaptersGoneVisibilityFalse = 0;
        // Mask 3 is non-zero after setPerson or invalidateAll; with neither, nothing below runs.
        androidxDatabindingViewDataBindingBindingAdaptersGoneVisibilityFalse = (dirtyFlags) & (3);
        if (androidxDatabindingViewDataBindingBindingAdaptersGoneVisibilityFalse != 0) {

                // A null person leaves the defaults: id 0, a null name and department, and both
                // flags false.
                if (person != null) {
                    // read person.isManager()
                    person_isManager = person.getMan();
                    // read person.getEmpId()
                    empId = person.getEmpId();
                    // read person.getEmpName()
                    empName = person.getEmpName();
                    // read person.getDepartment()
                    department = person.getDepartment();
                    // read person.canSee()
                    canDo = person.getSee();
                }
            // These extra bits change only the local copy; the view writes below test mask 3
            // alone.
            if(androidxDatabindingViewDataBindingBindingAdaptersGoneVisibilityFalse != 0) {
                if(person_isManager) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if(androidxDatabindingViewDataBindingBindingAdaptersGoneVisibilityFalse != 0) {
                        if(canDo) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
            }
            // read person.isManager() ? @drawable/man_new : @drawable/woman_new
            androidxDatabindingViewDataBindingGuiUtilsGetSexresourceQualifiersimageboyQualifierAdditions0Root = AppCompatResources.getDrawable(genderImage.getContext(), person_isManager ? R.drawable.man_new : R.drawable.woman_new);
            // read person.canSee() ? View.VISIBLE : View.GONE
            androidxDatabindingViewDataBindingGuiUtilsGetSexresourceQualifiersimagegenderQualifierAdditionsvisibilityValue = canDo ? View.VISIBLE : View.GONE;
        }
        // Every view is rewritten together. For a null person, the gender image gets woman_new but
        // is set to GONE, the avatar is bound with id 0 and a null name, and both texts are set to
        // null.
        if ((dirtyFlags & 3) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.genderImage, androidxDatabindingViewDataBindingGuiUtilsGetSexresourceQualifiersimageboyQualifierAdditions0Root);
            this.genderImage.setVisibility(androidxDatabindingViewDataBindingGuiUtilsGetSexresourceQualifiersimagegenderQualifierAdditionsvisibilityValue);
            mBindingComponent.getBindingAdapters().bindAvatar(this.avatar, empId, empName);
            TextViewBindingAdapter.setText(departmentText, department);
            TextViewBindingAdapter.setText(nameText, empName);
        }
    }

    /**
     * Sets only bit 1; the drawable, visibility and texts are worked out again in the next
     * executeBindings.
     */
    @Override
    public void setPerson(@Nullable EmployeeInfo Person) {
        this.person = Person;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
}
