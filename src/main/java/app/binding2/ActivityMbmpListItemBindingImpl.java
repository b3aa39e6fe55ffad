/*
 * Fills one list row from a ListModel. setItem stores the model, sets bit 0x1 and requests a
 * rebind. executeBindings reads each getter once and writes the values into five TextViews. Date
 * formatting, the background resource and the text colour go through binders taken from the
 * DataBindingComponent, so a component must be present when the binding is built.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import java.util.Date;

import binding.adapters.ViewBinder;
import androidx.databinding.adapters.TextViewBindingAdapter;
import list.ListModel;
import binding.BR;

/**
 * Binds every row view from one ListModel. There are no per-field bits, so any item change
 * refreshes all of them.
 */
public class ActivityMbmpListItemBindingImpl extends ActivityMbmpListItemBinding {
  @Nullable
  public static final IncludedLayouts includes = null;

  /**
   * Null means every bound view is found by its tag, not by id.
   */
  @Nullable
  public static final SparseIntArray viewsWithIds = null;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvTime;

  // 0x1 item, 0x2 invalidate all
  public long dirtyFlags = -1L;

  public ActivityMbmpListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 slots: 0 root, 1 title, 2 subtitle, 3 date, 4 count, 5 time.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }

  public ActivityMbmpListItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (TextView)bindings[4], (TextView)bindings[3], (TextView)bindings[2], (TextView)bindings[1]);
    // Fails at construction when no component was supplied, since executeBindings calls
    // getTextBinder and getViewBinder on it.
    ensureBindingComponentIsNotNull(ViewBinder.class);
    this.root = (RelativeLayout)bindings[0];
    this.root.setTag(null);
    this.tvTime = (TextView)bindings[5];
    this.tvTime.setTag(null);
    this.tvTitle.setTag(null);
    this.tvSubtitle.setTag(null);
    this.tvDate.setTag(null);
    this.tvCount.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.dirtyFlags != 0L)
        return true; 
      return false;
    } 
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 falls inside the 0x3 mask, so a full invalidate writes every view just as a new item
      // does.
      this.dirtyFlags = 2L;
    } 
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.item == variableId) {
      setItem((ListModel)variable);
    } else {
      variableSet = false;
    } 
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered here, so no field change is acted on.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0L;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      // Clearing inside the lock lets a setItem call that arrives during binding set fresh bits
      // for the next pass.
      this.dirtyFlags = 0L;
    } 
    ListModel item = this.item;
    String itemDateFormat = null, itemDepName = null, itemTitle = null;
    String itemName = null, itemStatusDesc = null;
    Date itemTime = null;
    int itemBorderDrawable = 0, itemStatusColor = 0;
    // For a null item the getters are skipped. The views then get null text, a zero resource, a
    // zero colour and a null time, which clears a reused row.
    if ((dirtyFlags & 0x3L) != 0L && 
      item != null) {
      itemDateFormat = item.getDateFormat();
      itemDepName = item.getDepName();
      itemBorderDrawable = item.getBorderDrawable();
      itemStatusColor = item.getStatusColor();
      itemTime = item.getTime();
      itemTitle = item.getTitle();
      itemName = item.getName();
      itemStatusDesc = item.getStatusDesc();
    } 
    if ((dirtyFlags & 0x3L) != 0L) {
      // tvTime shows the item's time, formatted with the item's own pattern.
      this.mBindingComponent.getTextBinder().setDateFormatted(this.tvTime, itemTime, itemDateFormat);
      // tvCount shows getDepName and tvDate shows getName.
      TextViewBindingAdapter.setText(this.tvCount, itemDepName);
      TextViewBindingAdapter.setText(this.tvDate, itemName);
      // The background, text and colour of tvSubtitle all come from the same item, so they change
      // together.
      this.mBindingComponent.getViewBinder().setBackgroundResource(this.tvSubtitle, itemBorderDrawable);
      TextViewBindingAdapter.setText(this.tvSubtitle, itemStatusDesc);
      this.mBindingComponent.getTextBinder().setTextColor(this.tvSubtitle, itemStatusColor);
      TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
    } 
  }

  @Override
  public void setItem(@Nullable ListModel item) {
    this.item = item;
    synchronized(this) {
      this.dirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }
}
