/*
 * Concrete binding for a message inbox row that shows one MessageItem. Tagged views fill slots 0
 * to 9 and four id-mapped views fill slots 10 to 13; all but the root are handed to
 * MessageListInboxBinding. setItem and invalidateAll set dirty bits 0x1 and 0x2 and request a
 * rebind; executeBindings then reads the item once, turns counts into text and derives four
 * visibilities from read status, seal flag, selection and importance. Bits above 0x3 are set only
 * in the local copy inside executeBindings, to decide which further item fields are read.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.message.request.MessageItem;

public class MessageInboxItemBindingImpl extends MessageListInboxBinding  {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(com.hf.iOffice.R.id.devide_line, 10);
        viewIdMap.put(com.hf.iOffice.R.id.message_inbox_attachment_image, 11);
        viewIdMap.put(com.hf.iOffice.R.id.message_inbox_reply_image, 12);
        viewIdMap.put(com.hf.iOffice.R.id.message_inbox_time_image, 13);
    }
    // views
    @androidx.annotation.NonNull
    public final LinearLayout rootLayout;
    // property used for invalidating the layout on different threads
    public long dirtyFlags = -1;
    public MessageInboxItemBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Fourteen slots: ten tagged views plus the four mapped by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewIdMap));
    }
    public MessageInboxItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views go to the base constructor in its own parameter order, not in slot order; the
        // root at slot 0 is kept in this class instead.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[9]
            , (android.widget.ImageView) bindings[13]
            , (TextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only tagged views have their tag cleared; the four views found by id keep theirs.
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.time.setTag(null);
        this.count.setTag(null);
        this.sender.setTag(null);
        this.date.setTag(null);
        this.preview.setTag(null);
        this.status.setTag(null);
        this.attachmentName.setTag(null);
        // Stores this binding on the root view so later lookups on it find it.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Full-rebind marker; together with 0x1 it forms the mask 0x3 that every view update
            // checks.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object,int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 32 is handled, the same id setItem reports through
        // notifyPropertyChanged; anything else returns false.
        if (32 == variableId) {
            setItem((MessageItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@androidx.annotation.Nullable MessageItem Item) {
        this.item = Item;
        synchronized(this) {
            // OR keeps a full rebind that is already pending.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Taking and clearing under the lock lets a setItem arriving mid-bind set new bits and
            // get its own pass.
            this.dirtyFlags = 0;
        }
        // These defaults stand when the item is null: counts 0, read status 0, strings null, not
        // selected.
        int itemReplyCount = 0;
        int itemReadStatus = 0;
        java.lang.String itemEmpName = null;
        java.lang.String itemContent = null;
        boolean itemIsSelected = false;
        int itemAttCount = 0;
        java.lang.String itemSubject = null;
        java.lang.String itemFormattedDate = null;
        java.lang.String itemReplyCountToString = null;
        java.lang.String itemAttCountToString = null;
        boolean itemReadStatusIsZero = false;
        int itemIsSelectedViewVISIBLEViewGONE = 0;

        MessageItem item = this.item;

        if ((dirtyFlags & 0x3L) != 0) {
                        if(item != null) {
                                     itemReplyCount = item.getReplyCount();
                                     itemEmpName = item.getEmpName();
                                     itemReadStatus = item.getReadStatus();
                                     itemContent = item.getContent();
                                     itemIsSelected = item.isSelected();
                                     itemAttCount = item.getAttCount();
                                     itemSubject = item.getSubject();
                                     itemFormattedDate = item.getFormattedDate();
                        }
                                if((dirtyFlags & 0x3L) != 0) {
                                            if(itemIsSelected) {
                                                        dirtyFlags |= 0x8000L;
                                            } else {
                                                        dirtyFlags |= 0x4000L;
                                            }
                                }

                                // String.valueOf turns the counts into text, so a null item shows
                                // "0".
                                itemReplyCountToString = java.lang.String.valueOf(itemReplyCount);
                                // Read status 0 takes the seal-flag branch (bits 0x200 and 0x800);
                                // any other status takes the status-2 check (bits 0x100 and
                                // 0x400).
                                itemReadStatusIsZero = (itemReadStatus) == (0);
                                itemIsSelectedViewVISIBLEViewGONE = ((itemIsSelected) ? (View.VISIBLE) : (View.GONE));

                                itemAttCountToString = java.lang.String.valueOf(itemAttCount);
                                if((dirtyFlags & 0x3L) != 0) {
                                            if(itemReadStatusIsZero) {
                                                        dirtyFlags |= 0x200L;
                                                        dirtyFlags |= 0x800L;
                                            } else {
                                                        dirtyFlags |= 0x100L;
                                                        dirtyFlags |= 0x400L;
                                            }
                                }
        }
        boolean itemSealFlagIsOne = false;
        // Bit 0x800 is set only when read status is 0, so the seal flag is read only then; a null
        // item counts as flag 0, giving false.
        if ((dirtyFlags & 0x800L) != 0) {
            itemSealFlagIsOne = ((item != null) ? (item.getSealFlag()) : (0)) == (1);
        }
        boolean itemReadStatusIsTwo = false;
        // Bit 0x100 means read status was not 0; only then is it compared with 2.
        if ((dirtyFlags & 0x100L) != 0) {
            itemReadStatusIsTwo = (itemReadStatus) == (2);
        }

        boolean itemDateVisible = false;
        int itemDateVisibility = 0;
        int itemSealVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // the date row shows for read status 0 or 2, the seal mark only for status 0 with seal flag 1
            itemDateVisible = ((itemReadStatusIsZero) ? (true) : (itemReadStatusIsTwo));
            // A null item has status 0 and seal flag 0, so its date row shows while the seal view
            // stays hidden.
            boolean itemSealVisible = ((itemReadStatusIsZero) ? (itemSealFlagIsOne) : (false));

            if((dirtyFlags & 0x3L) != 0) {
                if(itemDateVisible) {
                    // Bit 0x20 is what lets isImportant be read below; it is set only when the
                    // date row is visible.
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemSealVisible) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            itemDateVisibility = ((itemDateVisible) ? (View.VISIBLE) : (View.GONE));
            itemSealVisibility = ((itemSealVisible) ? (View.VISIBLE) : (View.GONE));
        }

        boolean itemIsImportant = false;
        // Importance is read only for rows whose date row shows; otherwise it stays false.
        if ((dirtyFlags & 0x20L) != 0) {
            if (item != null) {
                itemIsImportant = item.isImportant();
            }
        }
        int itemImportantVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: status 2 with an important item gives VISIBLE; status 1 with an important
            // item gives GONE because the date row is hidden.
            boolean itemImportantVisible = ((itemDateVisible) ? (itemIsImportant) : (false));
            if((dirtyFlags & 0x3L) != 0) {
                if(itemImportantVisible) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            itemImportantVisibility = ((itemImportantVisible) ? (View.VISIBLE) : (View.GONE));
        }

        // Every text and visibility is written in this one block when 0x1 or 0x2 was pending, so
        // binding a new item overwrites all values left by the previous one.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemAttCountToString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, itemContent);
            this.time.setVisibility(itemImportantVisibility);
            this.count.setVisibility(itemIsSelectedViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sender, itemReplyCountToString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, itemEmpName);
            this.date.setVisibility(itemDateVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.preview, itemFormattedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.status, itemSubject);
            this.attachmentName.setVisibility(itemSealVisibility);
        }
    }

}
