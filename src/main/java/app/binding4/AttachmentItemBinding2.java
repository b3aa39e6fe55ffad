/*
 * Declares the binding type for the section_attchment_item layout. It holds final references to
 * the item's views and a bindable attachment field. A subclass supplies setAttachment and the code
 * that copies attachment values into those views. Every static inflate and bind overload ends in
 * the library's inflateInternal or bind call with this layout id. Each one uses
 * DataBindingUtil.getDefaultComponent() when no binding component is passed, and casts the result
 * to this type.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.message.request.AttachmentItem;

// layout: section_attchment_item.xml
public abstract class AttachmentItemBinding2 extends ViewDataBinding {
    /**
     * Written by setAttachment in the subclass and read by getAttachment. Assigning the field
     * directly sets no dirty flag, so the views keep their old text until something else triggers
     * a rebind.
     */
    @Bindable
    public AttachmentItem attachment;
    @NonNull
    public final ImageView attachmentAdd, attachmentImg;
    @NonNull
    public final TextView attachmentAddText, fileName, fileSize;
    @NonNull
    public final ImageView deleteButton, fileTypeIcon;
    @NonNull
    public final ImageButton statusButton;
    @NonNull
    public final RelativeLayout rootLayout,normalSection;
    @NonNull
    public final LinearLayout secondSection;
    @NonNull
    public final TextView fileDate;
    @NonNull
    public final View separator;
    @NonNull
    public final TextView fileSizeText;
    @NonNull
    public final TextView fileStatus;
    @NonNull
    public final TextView fileExtra;

    /**
     * Views are passed by position, and the parameter order (attachmentAdd, attachmentAddText,
     * attachmentImg, ...) differs from the field declaration order. A subclass must pass them in
     * exactly this order, or views end up in the wrong fields. localFieldCount goes to the
     * superclass as the number of observable slots the subclass may register.
     */
    public AttachmentItemBinding2(Object bindingComponent,
            View root, int localFieldCount, ImageView attachmentAdd,
            TextView attachmentAddText, ImageView attachmentImg, TextView fileName,
            TextView fileSize, ImageView deleteButton, ImageView fileTypeIcon,
            ImageButton statusButton, RelativeLayout rootLayout, RelativeLayout normalSection,
            LinearLayout secondSection, TextView fileDate, View separator,
            TextView fileSizeText,TextView fileStatus,TextView fileExtra) {
        super(bindingComponent, root, localFieldCount);
        this.attachmentAdd = attachmentAdd;
        this.attachmentAddText = attachmentAddText;
        this.attachmentImg = attachmentImg;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.deleteButton = deleteButton;
        this.fileTypeIcon = fileTypeIcon;
        this.statusButton = statusButton;
        this.rootLayout = rootLayout;
        this.normalSection = normalSection;
        this.secondSection = secondSection;
        this.fileDate = fileDate;
        this.separator = separator;
        this.fileSizeText = fileSizeText;
        this.fileStatus = fileStatus;
        this.fileExtra = fileExtra;
    }

    /**
     * Implementations store the value and must also mark it dirty and request a rebind, otherwise
     * the views are not refreshed.
     */
    public abstract void setAttachment(@Nullable AttachmentItem attachment);

    @Nullable
    public AttachmentItem getAttachment() {
        return attachment;
    }

    /**
     * Inflates with no parent, so the root view gets no layout params from a container; the
     * three-argument overload supplies a parent for that.
     */
    @NonNull
    public static AttachmentItemBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AttachmentItemBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AttachmentItemBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // The cast assumes the library maps this layout to a subclass of this type; any other
        // mapping throws ClassCastException here.
        return (AttachmentItemBinding2) inflateInternal(inflater,
                com.hf.iOffice.R.layout.section_attchment_item,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static AttachmentItemBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (AttachmentItemBinding2) inflateInternal(inflater,
                com.hf.iOffice.R.layout.section_attchment_item,
                null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from section_attchment_item instead of inflating a new one.
     */
    public static AttachmentItemBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AttachmentItemBinding2 bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (AttachmentItemBinding2)bind(bindingComponent, view,
                com.hf.iOffice.R.layout.section_attchment_item);
    }
}
