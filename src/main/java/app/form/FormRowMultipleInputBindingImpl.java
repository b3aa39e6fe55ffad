/*
 * Binds a MultiLineInputItem to the multi-line input row: a title view whose visibility follows
 * isRequired, a subtitle that carries the item's title, and an EditText for the value. setItem or
 * invalidateAll sets bits in mDirtyFlags under the binding's lock and requests a rebind.
 * executeBindings takes and clears those bits and pushes the item's values into the views.
 * inputWatcher writes each edit back into the item.
 */
package app.form;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.widget.form.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BR;
import form.item.MultiLineInputItem;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class FormRowMultipleInputBindingImpl extends FormRowMultipleInputBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Copies the EditText's current text into the item's value on every edit; does nothing while
     * no item is bound.
     */
    public InverseBindingListener inputWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inputValue = TextViewBindingAdapter.getTextString(input);
            // localize variables for thread safety
            // item
            MultiLineInputItem item = FormRowMultipleInputBindingImpl.this.item;
            // item != null
            boolean itemJavaLangObjectNull = false;

            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {
                item.setValue(inputValue);
            }
        }
    };
    // bit 0: item changed, bit 1: full rebind
    public long mDirtyFlags = -1L;

    static {
        // The separator has an id but no binding tag, so mapBindings puts it in slot 4 through
        // this map.
        sViewsWithIds.put(R.id.separator, 4);
    }

    /** Constructor
      * @param bindingComponent DataBindingComponent to use for binding adapters
      * @param root The root View of the layout
    */
    public FormRowMultipleInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: container 0, subtitle 1, title 2, input 3 and separator 4, matching the
        // casts in the other constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /** Constructor
      * @param bindingComponent DataBindingComponent to use for binding adapters
      * @param root The root View of the layout
      * @param bindings All the views that will be bound (i.e. have TAGs)
    */
    public FormRowMultipleInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (RelativeLayout) bindings[0]
            , (View) bindings[4]
            , (TextView) bindings[1]
            , (EditText) bindings[3]
            );
        // Tags are cleared after the references are taken. invalidateAll then requests the first
        // full pass, which also attaches inputWatcher.
        this.title.setTag(null);
        this.container.setTag(null);
        this.subtitle.setTag(null);
        this.input.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 1 alone gives a full refresh, because executeBindings tests both low
                // bits.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this always reports no change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.item is handled. Other ids return false, and a value that is not a
        // MultiLineInputItem fails the cast.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((MultiLineInputItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable MultiLineInputItem Item) {
        // Marks bit 0 only, so the views are refreshed on the next pass but inputWatcher is not
        // attached again.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the flags under the lock keeps any setItem made during this pass
            // for a later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // localize fields for thread safety
        // item
        MultiLineInputItem item = this.item;
        long itemDirtyFlags = dirtyFlags & 0x3L;
        // item.isRequired() ? View.VISIBLE : View.INVISIBLE
        int requiredVisibility = 0;
        // item.isEnabled()
        boolean itemEnabled;
        // item.getTitle()
        String itemTitle;
        // item.getHint()
        String itemHint;
        // item.getMinLines()
        int itemMinLines;
        // item.getValue()
        String itemValue;
        // item.isShowTitle() ? View.VISIBLE : View.GONE
        int subtitleVisibility;
        if (itemDirtyFlags != 0) {
            // item.isRequired()
            boolean itemRequired;
            // item.isShowTitle()
            boolean itemShowTitle;
            // Each getter is read once into a local. A null item leaves the input disabled with 0
            // minimum lines and null text and hint, the title view invisible and the subtitle
            // gone.
            if (item != null) {
                itemRequired = item.isRequired();
                itemEnabled = item.isEnabled();
                itemShowTitle = item.isShowTitle();
                itemTitle = item.getTitle();
                itemMinLines = item.getLines();
                itemValue = item.getValue();
                itemHint = item.getPlaceholder();
            } else {
                itemHint = null;
                itemTitle = null;
                itemValue = null;
                itemRequired = false;
                itemEnabled = false;
                itemShowTitle = false;
                itemMinLines = 0;
            }
            if (itemDirtyFlags != 0) {
                dirtyFlags |= itemRequired ? 0x8L : 0x4L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= itemShowTitle ? 0x20L : 0x10L;
            }
            // Example: isRequired true and isShowTitle false make the title view VISIBLE and the
            // subtitle GONE, so the subtitle takes no space while the title view keeps its place
            // in both states.
            requiredVisibility = itemRequired ? View.VISIBLE : View.INVISIBLE;
            subtitleVisibility = itemShowTitle ? View.VISIBLE : View.GONE;
        } else {
            itemHint = null;
            itemValue = null;
            itemTitle = null;
            subtitleVisibility = 0;
            itemMinLines = 0;
            itemEnabled = false;
        }
        // Runs for either low bit; the minimum line count comes from getLines.
        if ((dirtyFlags & 0x3L) != 0) {
            this.title.setVisibility(requiredVisibility);
            TextViewBindingAdapter.setText(this.subtitle, itemTitle);
            this.subtitle.setVisibility(subtitleVisibility);
            this.input.setEnabled(itemEnabled);
            this.input.setHint(itemHint);
            this.input.setMinLines(itemMinLines);
            TextViewBindingAdapter.setText(this.input, itemValue);
        }
        // inputWatcher is attached only on a full rebind, that is after construction or
        // invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.input, null, null, null, inputWatcher);
        }
    }
}
