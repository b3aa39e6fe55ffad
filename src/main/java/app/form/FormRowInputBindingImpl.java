/*
 * Binds a FormInputItem to the single-line input row: an icon, the title's visibility, the
 * subtitle text, and two value views, one of them editable. setItem or invalidateAll sets bits in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits, reads the
 * item once and pushes its values into the views. In the other direction, inputWatcher and
 * hintWatcher copy text typed into the EditText or the hint view back into the item through
 * setValue.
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

public class FormRowInputBindingImpl extends FormRowInputBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Runs when the hint view's text changes and stores that text as the item's value; if no item
     * is bound, the text is dropped.
     */
    public InverseBindingListener hintWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String hintValue = TextViewBindingAdapter.getTextString(hint);
            // localize variables for thread safety
            // item
            FormInputItem item = FormRowInputBindingImpl.this.item;
            // item != null
            boolean itemJavaLangObjectNull = false;

            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {
                item.setValue(hintValue);
            }
        }
    };
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final EditText input;
    /**
     * Does the same write-back for the EditText, so what the user types becomes item.getValue().
     * It is attached only on a full rebind.
     */
    public InverseBindingListener inputWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inputValue = TextViewBindingAdapter.getTextString(input);
            // localize variables for thread safety
            // item
            FormInputItem item = FormRowInputBindingImpl.this.item;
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
        // The separator has an id but no binding tag, so this map places it in slot 6 of the array
        // that mapBindings fills.
        sViewsWithIds.put(R.id.separator, 6);
    }

    /** Constructor
      * @param bindingComponent DataBindingComponent to use for binding adapters
      * @param root The root View of the layout
    */
    public FormRowInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 7 slots: container 0, title 1, subtitle 2, hint 3, input 4, icon 5 and
        // separator 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /** Constructor
      * @param bindingComponent DataBindingComponent to use for binding adapters
      * @param root The root View of the layout
      * @param bindings All the views that will be bound (i.e. have TAGs)
    */
    public FormRowInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (TextView) bindings[1]
            , (View) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        // executeBindings calls mBindingComponent.getImageBinder(), so a component that provides
        // ImageBinder is required; this check makes a missing one fail at construction rather than
        // at the first bind.
        ensureBindingComponentIsNotNull(ImageBinder.class);
        // The binding tags are cleared once the view references are stored; setRootTag then ties
        // the root view to this binding.
        this.icon.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.input = (EditText) bindings[4];
        this.input.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.hint.setTag(null);
        setRootTag(root);
        // Requests the first pass with bit 1 set, which fills every view and attaches both
        // watchers.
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
        // Overwrites rather than ORs the flags. Bit 1 alone already causes a full refresh, because
        // executeBindings masks with 0x3.
        synchronized(this) {
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count passed up is 0), so this always reports
        // no change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Handles only the BR.item id. A value of the wrong type fails the cast, and any other id
        // returns false.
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
        // Sets bit 0 only, so the next pass refreshes the views but leaves the watchers as the
        // last full rebind attached them.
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
            // Taking and zeroing the flags inside the lock means a setItem that arrives mid-pass
            // sets fresh bits and gets its own later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // localize fields for thread safety
        // item
        FormInputItem item = this.item;
        // This is nonzero when the item changed or a full rebind was asked for. For example, flags
        // 0x2 after invalidateAll give 0x2 here, so every item value is read again.
        long itemDirtyFlags = dirtyFlags & 0x3L;
        // item.isShowIcon() ? View.VISIBLE : View.INVISIBLE
        int iconVisibility = 0;
        // item.getValue()
        String itemValue;
        // item.isTextInput() ? View.VISIBLE : View.GONE
        int inputVisibility;
        // item.getInputType()
        int itemInputType;
        // item.isExpanded() ? View.VISIBLE : View.INVISIBLE
        int titleVisibility;
        // item.getTitle()
        String itemTitle;
        // item.getIconRes()
        int itemIconRes;
        // item.getPlaceholder()
        String itemPlaceholder;
        // item.isTextInput() ? View.GONE : View.VISIBLE
        int hintVisibility;
        if (itemDirtyFlags != 0) {
            // item.isShowIcon()
            boolean itemShowIcon;
            // item.isTextInput()
            boolean itemTextInput;
            // item.isExpanded()
            boolean itemExpanded;
            // A null item yields null text, icon resource 0, input type 0 and every switch false.
            // The row then shows a visible hint view, a gone input, and an invisible icon and
            // title.
            if (item != null) {
                itemShowIcon = item.isShowIcon();
                itemTextInput = item.getHasInputType();
                itemExpanded = item.isExpanded();
                itemValue = item.getValue();
                itemTitle = item.getTitle();
                itemIconRes = item.getIconRes();
                itemPlaceholder = item.getPlaceholder();
                itemInputType = item.getInputType();
            } else {
                itemInputType = 0;
                itemShowIcon = false;
                itemTextInput = false;
                itemExpanded = false;
                itemValue = null;
                itemTitle = null;
                itemIconRes = 0;
                itemPlaceholder = null;
            }
            if (itemDirtyFlags != 0) {
                dirtyFlags |= itemShowIcon ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (itemTextInput) {
                    dirtyFlags |= 0x20L | 0x80L;
                } else {
                    dirtyFlags |= 0x10L | 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= itemExpanded ? 0x8L : 0x4L;
            }
            iconVisibility = itemShowIcon ? View.VISIBLE : View.INVISIBLE;
            // the editable field and the read-only text view are shown alternately
            inputVisibility = itemTextInput ? View.VISIBLE : View.GONE;
            hintVisibility = itemTextInput ? View.GONE : View.VISIBLE;
            titleVisibility = itemExpanded ? View.VISIBLE : View.INVISIBLE;
        } else {
            itemIconRes = 0;
            titleVisibility = 0;
            hintVisibility = 0;
            itemPlaceholder = null;
            inputVisibility = 0;
            itemInputType = 0;
            itemTitle = null;
            itemValue = null;
        }
        // Placeholder and value go to both the input and the hint view, so whichever one
        // getHasInputType leaves visible shows the same content.
        if ((dirtyFlags & 0x3L) != 0) {
            this.icon.setVisibility(iconVisibility);
            this.mBindingComponent.getImageBinder().setImageResourceIfPositive(this.icon, itemIconRes);
            this.input.setHint(itemPlaceholder);
            TextViewBindingAdapter.setText(this.input, itemValue);
            this.input.setVisibility(inputVisibility);
            this.title.setVisibility(titleVisibility);
            TextViewBindingAdapter.setText(this.subtitle, itemTitle);
            this.hint.setHint(itemPlaceholder);
            TextViewBindingAdapter.setText(this.hint, itemValue);
            this.hint.setVisibility(hintVisibility);
            if (ViewDataBinding.getBuildSdkInt() >= 3) {
                this.input.setInputType(itemInputType);
            }
        }
        // Watchers are attached only on a full rebind, after construction or invalidateAll, and
        // not on every setItem.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.input, null, null, null, inputWatcher);
            TextViewBindingAdapter.setTextWatcher(this.hint, null, null, null, hintWatcher);
        }
    }
}
