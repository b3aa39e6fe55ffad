/*
 * Binds a FormInputItem to the selection row, which shows the value in a read-only TextView (hint)
 * rather than an EditText. executeBindings takes and clears mDirtyFlags under the lock and reads
 * the item once. It then sets the icon through the component's ImageBinder, the title's
 * visibility, the subtitle text, and the hint view's text, placeholder and color, with the color
 * chosen by isEditable. hintWatcher sends each change of the hint view's text back into the item's
 * value.
 */
package app.form;

import android.util.SparseIntArray;
import android.view.View;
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

public class FormRowSelectBindingImpl extends FormRowSelectBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Runs when the hint view's text changes and stores it with setValue; with no item bound, the
     * text is dropped.
     */
    public InverseBindingListener hintWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String hintValue = TextViewBindingAdapter.getTextString(hint);
            // localize variables for thread safety
            // item
            FormInputItem item = FormRowSelectBindingImpl.this.item;
            // item != null
            boolean itemJavaLangObjectNull = false;

            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {
                item.setValue(hintValue);
            }
        }
    };
    // bit 0: item changed, bit 1: full rebind
    public long mDirtyFlags = -1L;
    /**
     * Root of the row, taken from slot 0 and kept in this class only.
     */
    @NonNull
    public final LinearLayout container;

    static {
        // The separator has no binding tag, so this map places it in slot 5.
        sViewsWithIds.put(R.id.separator, 5);
    }

    /** Constructor
      * @param bindingComponent DataBindingComponent to use for binding adapters
      * @param root The root View of the layout
    */
    public FormRowSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: container 0, title 1, subtitle 2, hint 3, icon 4 and separator 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /** Constructor
      * @param bindingComponent DataBindingComponent to use for binding adapters
      * @param root The root View of the layout
      * @param bindings All the views that will be bound (i.e. have TAGs)
    */
    public FormRowSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (TextView) bindings[1]
            , (View) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        // Whenever executeBindings updates the views it calls getImageBinder on mBindingComponent,
        // so the component is checked here, up front.
        ensureBindingComponentIsNotNull(ImageBinder.class);
        this.icon.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.hint.setTag(null);
        setRootTag(root);
        // Requests the first pass with the full-rebind bit, which fills the views and attaches
        // hintWatcher.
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
                // Overwrites the flags with bit 1 only; the 0x3 mask in executeBindings treats
                // that as a full refresh.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Handles only BR.item; any other id returns false and leaves the binding unchanged.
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
        // Bit 0 refreshes the views on the next pass without attaching hintWatcher again.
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
            // Clearing inside the lock keeps a setItem made during this pass for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // localize fields for thread safety
        // item
        FormInputItem item = this.item;
        long itemDirtyFlags = dirtyFlags & 0x3L;
        // item.getIconRes()
        int itemIconRes = 0;
        // item.getTitle()
        String itemTitle;
        // item.getValue()
        String itemValue;
        // text color of the value, depending on item.isEditable()
        int hintTextColor;
        // item.isExpanded() ? View.VISIBLE : View.INVISIBLE
        int titleVisibility;
        // item.getPlaceholder()
        String itemPlaceholder;
        if (itemDirtyFlags != 0) {
            // item.isExpanded()
            boolean itemExpanded;
            // item.isEditable()
            boolean itemEditable;
            // With no item, text, title and placeholder are null, the icon resource is 0, the
            // title view is invisible and the value is colored sub_text_color_v3, since isEditable
            // counts as false.
            if (item != null) {
                itemExpanded = item.isExpanded();
                itemTitle = item.getTitle();
                itemIconRes = item.getIconRes();
                itemValue = item.getValue();
                itemPlaceholder = item.getPlaceholder();
                itemEditable = item.isEditable();
            } else {
                itemTitle = null;
                itemValue = null;
                itemPlaceholder = null;
                itemEditable = false;
                itemExpanded = false;
                itemIconRes = 0;
            }
            if (itemDirtyFlags != 0) {
                dirtyFlags |= itemExpanded ? 0x8L : 0x4L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= itemEditable ? 0x20L : 0x10L;
            }
            // Example: isExpanded false gives INVISIBLE, so the title view keeps its space in the
            // row.
            titleVisibility = itemExpanded ? View.VISIBLE : View.INVISIBLE;
            TextView colorView;
            int colorRes;
            // Editable items show the value in main_text_color_v3 and others in
            // sub_text_color_v3. Both branches color the hint view.
            if (itemEditable) {
                colorView = this.hint;
                colorRes = R.color.main_text_color_v3;
            } else {
                colorView = this.hint;
                colorRes = R.color.sub_text_color_v3;
            }
            // The color is resolved against the hint view through
            // ViewDataBinding.getColorFromResource.
            hintTextColor = ViewDataBinding.getColorFromResource(colorView, colorRes);
        } else {
            itemPlaceholder = null;
            itemTitle = null;
            itemValue = null;
            titleVisibility = 0;
            hintTextColor = 0;
        }
        // Runs for either low bit. The defaults in the else branch never reach the views, because
        // this test uses the same bits.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mBindingComponent.getImageBinder().setImageResourceIfPositive(this.icon, itemIconRes);
            this.title.setVisibility(titleVisibility);
            TextViewBindingAdapter.setText(this.subtitle, itemTitle);
            this.hint.setHint(itemPlaceholder);
            TextViewBindingAdapter.setText(this.hint, itemValue);
            this.hint.setTextColor(hintTextColor);
        }
        // Only a full rebind attaches hintWatcher, so a plain setItem does not register it again.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.hint, null, null, null, hintWatcher);
        }
    }
}
