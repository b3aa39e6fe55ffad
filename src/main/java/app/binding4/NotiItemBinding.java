/*
 * Implements the concrete binding for a notice row. It maps nine views from the inflated layout,
 * passes seven of them to NotiListAdapterBinding, and fills them from a BoardItem. setItem stores
 * the item, marks bit 1 dirty and requests a rebind. executeBindings later snapshots and clears
 * the flags, and when bit 1 or bit 2 is set it writes texts, visibilities and a formatted date.
 * The date is formatted through the TextBinder supplied by the DataBindingComponent, so a
 * component is required at construction.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hf.iOffice.R;

import binding.adapters.TextBinder;
import java.util.Date;
import notice.BoardItem;

public class NotiItemBinding extends NotiListAdapterBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  @NonNull
  public final LinearLayout root;

  /**
   * Mapped from slot 3. It is a different view from the inherited timeImage, which comes from slot
   * 8.
   */
  @NonNull
  public final ImageView timeImage2;

  /**
   * Bit 1 marks an item change and bit 2 marks a full refresh. executeBindings writes to the views
   * only when either bit is set.
   */
  public long dirtyFlags;

  public NotiItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root
        , ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  public NotiItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (ImageView) bindings[7]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[6]
        , (ImageView) bindings[8]
    );
    // Fails at construction, rather than at the first binding, if no component was supplied for
    // the TextBinder call in executeBindings.
    this.ensureBindingComponentIsNotNull(TextBinder.class);
    this.dirtyFlags = -1L;
    this.titleText.setTag(null);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.timeImage2 = (ImageView) bindings[3];
    this.timeImage2.setTag(null);
    this.timeText.setTag(null);
    this.senderText.setTag(null);
    this.contentText.setTag(null);
    this.dateText.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.dirtyFlags != 0L) {
        return true;
      }
    }

    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      this.dirtyFlags = 2L;
    }

    this.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int index, @Nullable Object variable) {
    boolean handled = true;
    if (37 == index) {
      this.setItem((BoardItem)variable);
    } else {
      handled = false;
    }

    return handled;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Reads and clears the flags under the lock, so a setItem that arrives during binding sets a
      // fresh bit and triggers another pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    BoardItem item = this.mItem;
    // Masks bits 1 and 2. When neither is set, the views are left untouched.
    long dirtyFlags2 = dirtyFlags & 3L;
    Date date = null;
    String countText = null;
    int titleVisibility = 0;
    String senderName;
    String dateLabel;
    String content;
    int iconVisibility;
    if (dirtyFlags2 != 0L) {
      int count;
      boolean iconShown;
      boolean titleHidden;
      // A null item yields count 0, a hidden icon, a visible title and null texts, so the row is
      // cleared rather than left showing old values.
      if (item != null) {
        date = item.getDate();
        senderName = item.getSenderName();
        count = item.getCount();
        iconShown = item.isIconShown();
        dateLabel = item.getDateText();
        titleHidden = item.isTitleHidden();
        content = item.getContent();
      } else {
        content = null;
        senderName = null;
        dateLabel = null;
        count = 0;
        iconShown = false;
        titleHidden = false;
      }

      if (dirtyFlags2 != 0L) {
        if (iconShown) {
          dirtyFlags |= 32L;
        } else {
          dirtyFlags |= 16L;
        }
      }

      if ((dirtyFlags & 3L) != 0L) {
        if (titleHidden) {
          dirtyFlags |= 8L;
        } else {
          dirtyFlags |= 4L;
        }
      }

      // For example, a count of 5 shows "5", and a null item shows "0".
      countText = String.valueOf(count);
      // 0 and 8 are View.VISIBLE and View.GONE. With iconShown false, timeImage2 is removed from
      // the layout.
      iconVisibility = iconShown ? 0 : 8;
      // titleVisibility keeps its initial 0 unless the item hides the title.
      if (titleHidden) {
        titleVisibility = 8;
      }
    } else {
      content = null;
      date = null;
      senderName = null;
      dateLabel = null;
      iconVisibility = 0;
    }

    if ((dirtyFlags & 3L) != 0L) {
      this.titleText.setVisibility(titleVisibility);
      this.timeImage2.setVisibility(iconVisibility);
      TextViewBindingAdapter.setText(this.timeText, countText);
      TextViewBindingAdapter.setText(this.senderText, senderName);
      TextViewBindingAdapter.setText(this.contentText, content);
      // The date and its label are both handed to the TextBinder, which decides what dateText
      // shows.
      this.mBindingComponent.getTextBinder().setDateFormatted(this.dateText, date, dateLabel);
    }
  }

  @Override
  public void setItem(@Nullable BoardItem item) {
    this.mItem = item;
    synchronized(this) {
      this.dirtyFlags |= 1L;
    }

    // Notifies observers of the item property and then schedules executeBindings.
    this.notifyPropertyChanged(37);
    super.requestRebind();
  }

  static {
    sIncludes = null;
    // Slots 7 and 8 are located by view id. mapBindings sizes the array to nine, and slots 1 to 6
    // come from the layout's binding tags.
    sViewsWithIds = new SparseIntArray();

    sViewsWithIds.put(R.id.noti_attachment_image, 7);
    sViewsWithIds.put(R.id.noti_time_image, 8);
  }
}
