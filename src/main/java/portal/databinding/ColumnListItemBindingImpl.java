/*
 * Implements the column list item binding. It finds the views once, then copies the column name,
 * employee name, date and title from the bound ChannelColumnInfo into four TextViews whenever a
 * rebind runs. Dirty state lives in mDirtyFlags under the object's lock: the setter sets bit 0x1
 * and invalidateAll sets 0x2. executeBindings takes and clears both bits before reading the model.
 * A null model clears all four texts.
 */
package portal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.model.ChannelColumnInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.BR;

public class ColumnListItemBindingImpl extends ColumnListItemBinding  {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // loIcon is found by id into slot 5, which backs iconView. No expression touches it, so it is
    // never updated.
    sViewsWithIds.put(R.id.loIcon, 5);
  }
  @NonNull
  public final RelativeLayout rootLayout;

  public ColumnListItemBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
    // mapBindings walks the root and fills a 6-slot array: slots 0 to 4 come from binding tags and
    // slot 5 comes from the id table above.
    this(component, root, mapBindings(component, root, 6, sIncludes, sViewsWithIds));
  }
  public ColumnListItemBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
    // Slot-to-field order: 5 is the icon, 2 the column name, 3 the employee name, 4 the date and 1
    // the title.
    super(component, root, 0
        , (ImageView) bindings[5]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[1]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    // The binding tags were only needed to locate these views, so they are cleared. setRootTag
    // then ties this binding to the root view.
    this.rootLayout.setTag(null);
    this.columnNameView.setTag(null);
    this.empNameView.setTag(null);
    this.dateView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    // The constructor always schedules a first pass, so the texts are cleared even if no model is
    // ever set.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit counts as pending, including the all-ones initial value.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, so it replaces any earlier flags with the single
        // full-rebind bit 0x2.
        mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the channelColumnInfo id is accepted. Any other id returns false, which tells the
    // caller the variable is not in this layout.
    if (BR.channelColumnInfo == variableId) {
      setChannelColumnInfo((ChannelColumnInfo)variable);
      return true;
    }
    return false;
  }

  @Override
  public void setChannelColumnInfo(@Nullable ChannelColumnInfo channelColumnInfo) {
    this.channelColumnInfo = channelColumnInfo;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of the binding hear about the change before the rebind is requested.
    notifyPropertyChanged(BR.channelColumnInfo);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and zeroed under the lock, so a set during binding raises them again and
    // schedules another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String channelColumnInfoColumnName = null;
    java.lang.String channelColumnInfoEmpName = null;
    java.lang.String channelColumnInfoCDate = null;
    java.lang.String channelColumnInfoTitle = null;

    ChannelColumnInfo channelColumnInfo = this.channelColumnInfo;
    // The mask 0x3 covers both bits. After only setChannelColumnInfo the flags are 0x1, so 0x1 &
    // 0x3 = 1 and the model is read; after invalidateAll, 0x2 & 0x3 = 2 also passes.
    if ((dirtyFlags & 0x3L) != 0) {
      if (channelColumnInfo != null) {
        // read channelColumnInfo.columnName
        channelColumnInfoColumnName = channelColumnInfo.getColumnName();
        // read channelColumnInfo.empName
        channelColumnInfoEmpName = channelColumnInfo.getEmpName();
        // read channelColumnInfo.cDate
        channelColumnInfoCDate = channelColumnInfo.getCDate();
        // read channelColumnInfo.title
        channelColumnInfoTitle = channelColumnInfo.getTitle();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // A null model leaves all four strings null, so every text view is set to empty.
      TextViewBindingAdapter.setText(this.columnNameView, channelColumnInfoColumnName);
      TextViewBindingAdapter.setText(this.empNameView, channelColumnInfoEmpName);
      TextViewBindingAdapter.setText(this.dateView, channelColumnInfoCDate);
      TextViewBindingAdapter.setText(this.titleView, channelColumnInfoTitle);
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The layout observes no fields, so field change callbacks never request a rebind.
    return false;
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): channelColumnInfo
      flag 1 (0x2L): null
    flag mapping end*/
}
