/*
 * Binds a FlowOpinionModel's content into the opinion edit text of a layout whose root is a
 * RelativeLayout, reusing fields declared by ActivityFlowOpinionEditBinding. setOpinion and
 * invalidateAll raise dirty bits and request a rebind. executeBindings clears the bits under the
 * lock and writes the content only when bit 0x1 or 0x2 was set. The binding runs one way, from
 * model to view: no listener here copies edits back into the model.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.network.models.flow.FlowOpinionModel;
import com.hf.iOffice.R;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class FlowOpinionBinding extends ActivityFlowOpinionEditBinding {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Views that carry only an id are found through this map: R.id.root lands at index 2 and
        // R.id.action_container at index 3 of the four-slot bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root, 2);
        sViewsWithIds.put(R.id.action_container, 3);
    }
    @androidx.annotation.NonNull
    public final RelativeLayout mboundView0;

    public FlowOpinionBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public FlowOpinionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 1 is the opinion edit text, 2 the root container and 3 the action button; index 0,
        // the outer RelativeLayout, is kept here as mboundView0.
        super(bindingComponent, root, 0
            , (EditText) bindings[1]
            , (LinearLayout) bindings[2]
            , (Button) bindings[3]
            );
        this.etOpinion.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Id 22 is the opinion variable, the same id that setOpinion sends through
        // notifyPropertyChanged.
        if (22 == variableId) {
            setOpinion((FlowOpinionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOpinion(@androidx.annotation.Nullable FlowOpinionModel Opinion) {
        this.opinion = Opinion;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // opinion
        FlowOpinionModel opinion = this.opinion;
        // opinion.content
        java.lang.String opinionContent = null;
        // opinion != null
        boolean opinionJavaLangObjectNull = false;

        opinionJavaLangObjectNull = (opinion) != (null);
        // With a null opinion the text is still set, to null, so clearing the model also clears
        // the field.
        if ((dirtyFlags & 0x3L) != 0 && opinionJavaLangObjectNull) {

            opinionContent = opinion.getContent();
        }

        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.etOpinion, opinionContent);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): opinion
    flag mapping end*/
}
