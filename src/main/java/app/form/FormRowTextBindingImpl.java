/*
 * Binds a FormInputItem to a text row built on FormRowInputAndSelectBinding. The value view's
 * visibility follows isShowTitle, the icon comes through the ImageBinder, the title view follows
 * isExpanded and the subtitle shows the item's title. An EditText owned by this class carries the
 * value, placeholder and input type. The item is kept in mItem. setItem or invalidateAll sets bits
 * in mDirtyFlags and requests a rebind; executeBindings takes and clears them and applies the
 * item's values, while inputWatcher writes edits back through setValue.
 */
package app.form;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.widget.form.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BR;
import form.item.FormInputItem;
import binding.adapters.ImageBinder;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class FormRowTextBindingImpl extends FormRowInputAndSelectBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Runs on each change of the EditText's text and stores it as mItem's value; with no item
     * bound, the text is dropped.
     */
    public InverseBindingListener inputWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inputValue = TextViewBindingAdapter.getTextString(input);
            // localize variables for thread safety
            // item
            FormInputItem item = FormRowTextBindingImpl.this.mItem;
            // item != null
            boolean itemJavaLangObjectNull = false;

            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {
                item.setValue(inputValue);
            }
        }
    };
    /**
     * Root view from slot 0, kept in this class beside the views passed to the base constructor.
     */
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final EditText input;
    // bit 0: item changed, bit 1: full rebind
    public long mDirtyFlags = -1L;

    static {
        // Neither id has a binding tag, so this map places them in slots 6 and 7.
        sViewsWithIds.put(R.id.lv, 6);
        sViewsWithIds.put(R.id.separator, 7);
    }

    /** Constructor
      * @param bindingComponent DataBindingComponent to use for binding adapters
      * @param root The root View of the layout
    */
    public FormRowTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots in all: the tagged views plus the two views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    /** Constructor
      * @param bindingComponent DataBindingComponent to use for binding adapters
      * @param root The root View of the layout
      * @param bindings All the views that will be bound (i.e. have TAGs)
    */
    public FormRowTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[1]
            , (View) bindings[7]
            , (TextView) bindings[2]
            );
        // Required because executeBindings calls getImageBinder on mBindingComponent each time it
        // updates the views; a missing component fails here instead.
        ensureBindingComponentIsNotNull(ImageBinder.class);
        this.value.setTag(null);
        this.icon.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.input = (EditText) bindings[5];
        this.input.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        // The first pass runs with bit 1 set, so it fills every view and attaches inputWatcher.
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
                // Bit 1 alone triggers a full refresh, because executeBindings masks with 0x3.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this always returns false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.item is handled. A value of the wrong type fails the cast, and other ids return
        // false.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((FormInputItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable FormInputItem Item) {
        // Stores into mItem, which both executeBindings and inputWatcher read. Bit 0 refreshes the
        // views but does not attach inputWatcher again.
        this.mItem = Item;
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
            // Taking and clearing the flags under the lock means bits set during this pass survive
            // to the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // localize fields for thread safety
        // item
        FormInputItem item = this.mItem;
        long itemDirtyFlags = dirtyFlags & 0x3L;
        // item.isShowTitle() ? View.VISIBLE : View.INVISIBLE
        int labelVisibility = 0;
        // item.getTitle()
        String itemTitle;
        // item.getIconRes()
        int itemIconRes;
        // item.getInputType()
        int itemInputType;
        // item.isExpanded() ? View.VISIBLE : View.INVISIBLE
        int titleVisibility;
        // item.getValue()
        String itemValue;
        // item.getPlaceholder()
        String itemPlaceholder;
        if (itemDirtyFlags != 0) {
            // item.isExpanded()
            boolean itemExpanded;
            // item.isShowTitle()
            boolean itemShowTitle;
            // A null item gives null text, icon resource 0, input type 0, and isShowTitle and
            // isExpanded false, so the value and title views both become invisible.
            if (item != null) {
                itemExpanded = item.isExpanded();
                itemTitle = item.getTitle();
                itemIconRes = item.getIconRes();
                itemShowTitle = item.isShowTitle();
                itemValue = item.getValue();
                itemPlaceholder = item.getPlaceholder();
                itemInputType = item.getInputType();
            } else {
                itemTitle = null;
                itemValue = null;
                itemPlaceholder = null;
                itemInputType = 0;
                itemExpanded = false;
                itemIconRes = 0;
                itemShowTitle = false;
            }
            if (itemDirtyFlags != 0) {
                dirtyFlags |= itemExpanded ? 0x8L : 0x4L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= itemShowTitle ? 0x20L : 0x10L;
            }
            // Example: isExpanded true and isShowTitle false make the title view VISIBLE and the
            // value view INVISIBLE.
            titleVisibility = itemExpanded ? View.VISIBLE : View.INVISIBLE;
            // labelVisibility keeps its initial 0, which is View.VISIBLE, unless isShowTitle is
            // false.
            if (!itemShowTitle) {
                labelVisibility = View.INVISIBLE;
            }
        } else {
            itemTitle = null;
            itemValue = null;
            itemPlaceholder = null;
            itemInputType = 0;
            titleVisibility = 0;
            itemIconRes = 0;
        }
        // Skipped when neither low bit is set, so the defaults in the else branch never reach the
        // views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.value.setVisibility(labelVisibility);
            this.mBindingComponent.getImageBinder().setImageResourceIfPositive(this.icon, itemIconRes);
            this.input.setHint(itemPlaceholder);
            TextViewBindingAdapter.setText(this.input, itemValue);
            this.title.setVisibility(titleVisibility);
            TextViewBindingAdapter.setText(this.subtitle, itemTitle);
            if (ViewDataBinding.getBuildSdkInt() >= 3) {
                this.input.setInputType(itemInputType);
            }
        }
        // inputWatcher is attached only on full rebinds, after construction or invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.input, null, null, null, inputWatcher);
        }
    }
}
