package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.common.widget.dialog.ChoiceDialogModel;

import e.i0_2;
import e.j0_2;

import app.common.config.BindingVariables;
import x0.f0_2;

/**
 * Binds a ChoiceDialogModel to the dialog row: the content text goes to mboundView1 and the icon
 * flag sets iconView's visibility.
 */
public class ChoiceDialogBindingImpl extends ChoiceDialogBinding  {

    @j0_2
    public static final ViewDataBinding.i_2 sIncludes = null;
    @j0_2
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @i0_2
    public final RelativeLayout mboundView0;
    @i0_2
    public final TextView mboundView1;

    // Stale state flags for reusing
    public long mDirtyFlags = -1L;

    public ChoiceDialogBindingImpl(@j0_2 androidx.databinding.l_2 bindingComponent, @i0_2 View root) {
        this(bindingComponent, root, c0(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * Reads bindings[0] through bindings[2], so the array needs at least three entries. Slot 2 is
     * the icon view.
     */
    public ChoiceDialogBindingImpl(androidx.databinding.l_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            );
        this.iconView.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);

        G0(root);
        Y();
    }

    @Override
    public boolean W() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }

    @Override
    public void Y() {
        synchronized(this) {
            // This replaces the flags rather than ORing into them, so a pending 0x1 is dropped. 2
            // & 0x3 is still nonzero, so the next k() rebinds everything.
            mDirtyFlags = 2;
        }
        s0();
    }

    @Override
    public boolean e0(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean a1(int variableId, @j0_2 Object variable) {
        boolean variableSet = true;
        if (BindingVariables.model == variableId) {
                 setModel((ChoiceDialogModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@j0_2 ChoiceDialogModel Model) {
        this.model = Model;
        synchronized(this) {
            // Bit 0x1 marks a model change. It is set under the same lock k() clears it with, so a
            // change made during a pass is kept for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.model);
        super.s0();
    }

    @Override
        public void k() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen together, so a flag set after this point is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelContent = null;
        boolean modelIcon = false;
        int iconViewVISIBLEINVISIBLE = 0;

        // Read once, so the whole pass uses one model even if setModel runs meanwhile.
        ChoiceDialogModel model = this.model;

        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.content
                    modelContent = model.getContent();
                    // read model.icon
                    modelIcon = model.isIcon();
                }
            if((dirtyFlags & 0x3L) != 0) {

                dirtyFlags |= modelIcon ? 0x8L : 0x4L;
            }
                // read model.icon ? View.VISIBLE : View.INVISIBLE
                iconViewVISIBLEINVISIBLE = ((modelIcon) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.iconView.setVisibility(iconViewVISIBLEINVISIBLE);
            f0_2.A(this.mboundView1, modelContent);
        }
    }
}
