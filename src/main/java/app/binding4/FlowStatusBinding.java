/*
 * Shows one Response in a row: its content goes into messageView, and its icon flag controls
 * imageView's visibility. setResponse, reached directly or through setVariable with id 45, stores
 * the value, sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2. executeBindings
 * swaps the flags out under the instance lock and writes both views whenever either bit is set.
 * Unlike a GONE-based row, a false icon here leaves the image INVISIBLE, so the row layout keeps
 * its space.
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

import hf.iOffice.module.flow.v2.model.Response;

public class FlowStatusBinding extends ResponseItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Every bit starts set, so the binding counts as pending until a pass clears the flags.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final TextView messageView;

    public FlowStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: slot 0 is the container RelativeLayout, slot 1 the message
        // TextView and slot 2 the ImageView handed to the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public FlowStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            );
        this.imageView.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.messageView = (TextView) bindings[1];
        this.messageView.setTag(null);
        setRootTag(root);
        // invalidateAll at the end of construction schedules the first pass, so the views are set
        // even if no response arrives.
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
                // Replaces any pending 0x1 with 0x2; either bit satisfies the 0x3 mask, so the
                // next pass still writes both views.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A value of another type throws ClassCastException at the cast; null is accepted and
        // yields an empty message with a hidden icon.
        if (45 == variableId) {
            setResponse((Response) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared inside the lock, so a concurrent setResponse sets bits for a
            // later pass instead of being lost.
            mDirtyFlags = 0;
        }
        boolean icon = false;
        // mResponse is read once, so text and icon come from the same object.
        Response response = mResponse;
        java.lang.String resStr = null;
        int iconViewVISIBLEVISIBLEGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null response, icon stays false and resStr stays null.
                if (response != null) {
                    // read response.icon
                    icon = response.getIcon();
                    // read response.content
                    resStr = response.getContent();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(icon) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read response.icon ? View.VISIBLE : View.INVISIBLE
            if((dirtyFlags & 0x3L) != 0) {
                // Despite the local's name, false maps to INVISIBLE rather than GONE: a response
                // with getIcon() true gives VISIBLE, and anything else gives INVISIBLE.
                if(icon) {
                        iconViewVISIBLEVISIBLEGONE = View.VISIBLE;
                }
                else {
                        iconViewVISIBLEVISIBLEGONE = View.INVISIBLE;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.imageView.setVisibility(iconViewVISIBLEVISIBLEGONE);
            TextViewBindingAdapter.setText(this.messageView, resStr);
        }
    }
    @Override
    public void setResponse(@Nullable Response Response) {
        // Stored before the dirty bit is set, so the scheduled pass sees this response.
        this.mResponse = Response;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 45 is the id that setVariable routes to this setter.
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there are no observed fields, so every call returns false.
        return false;
    }
}
