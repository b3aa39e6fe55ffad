/*
 * Drives the info screen's views from two button-enabled flags and a loading status. Each setter
 * stores its value, sets a bit in dirtyFlags under the object lock and requests a rebind.
 * executeBindings then takes and clears those bits in one locked step and recomputes only the view
 * properties that depend on the bits it took. The constructor calls invalidateAll, so the first
 * pass writes every view.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.mbmp.R;
import com.phillipcalvin.iconbutton.IconButton;

import binding.BR;

public class ActivityMbmpInfoBindingImpl extends ActivityMbmpInfoBinding {
  @Nullable
  public static final IncludedLayouts includes = null;

  /**
   * These views are found by id rather than by tag; the separator goes into slot 7 of the bindings
   * array.
   */
  @Nullable
  public static final SparseIntArray viewsWithIds;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View viewBottom;

  // 0x1 primaryEnabled, 0x2 secondaryEnabled, 0x4 controlStatus, 0x8 invalidate all
  public long dirtyFlags = -1L;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.separator, 7);
  }

  public ActivityMbmpInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the size of the bindings array, slots 0 to 7, which mapBindings fills from tags and
    // from viewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
  }

  public ActivityMbmpInfoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots: 6 primary button, 4 secondary button, 3 border, 1 loading view, 2 list, 7 separator;
    // slots 0 and 5 are read below. The 0 means no observable fields are registered, which is why
    // onFieldChange has nothing to handle.
    super(bindingComponent, root, 0, (IconButton)bindings[6], (IconButton)bindings[4], (LinearLayout)bindings[3], (LoadingView)bindings[1], (RecyclerView)bindings[2], (View)bindings[7]);
    // Clears the tags that mapBindings used to find each view; the separator was found by its id
    // and keeps its tag.
    this.btnPrimary.setTag(null);
    this.btnSecondary.setTag(null);
    this.loBorder.setTag(null);
    this.loadingView.setTag(null);
    this.root = (RelativeLayout)bindings[0];
    this.root.setTag(null);
    this.viewBottom = (View)bindings[5];
    this.viewBottom.setTag(null);
    this.recyclerView.setTag(null);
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
      // Replaces the bits rather than ORing them in. 0x8 alone is enough because every mask that
      // guards a view write includes it.
      this.dirtyFlags = 8L;
    } 
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Unknown ids return false so the caller can tell the variable is not part of this layout. A
    // value of the wrong type throws ClassCastException at the cast.
    if (BR.primaryEnabled == variableId) {
      setPrimaryEnabled((Boolean)variable);
    } else if (BR.secondaryEnabled == variableId) {
      setSecondaryEnabled((Boolean)variable);
    } else if (BR.controlStatus == variableId) {
      setControlStatus((LoadingView.ControlStatus)variable);
    } else {
      variableSet = false;
    } 
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0L;
    synchronized(this) {
      // Because the bits are read and cleared together, a setter that runs after this point sets
      // fresh bits for the next pass instead of losing them.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    } 
    Boolean primaryEnabled = this.primaryEnabled;
    Boolean secondaryEnabled = this.secondaryEnabled;
    LoadingView.ControlStatus controlStatus = this.controlStatus;
    boolean primaryEnabledValue;
    int primaryVisibility;
    // 0xB covers primary, secondary and invalidate-all because the border below depends on both
    // flags. safeUnbox turns a null flag into false.
    if ((dirtyFlags & 0xBL) != 0L) {
      primaryEnabledValue = safeUnbox(primaryEnabled);
      if ((dirtyFlags & 0x9L) != 0L)
        dirtyFlags |= primaryEnabledValue ? 32L : 16L; 
      if ((dirtyFlags & 0xBL) != 0L) {
        if (primaryEnabledValue) {
          dirtyFlags |= 128L;
        } else {
          dirtyFlags |= 64L;
        } 
      }
      // Example: primaryEnabled false with bit 0x1 set gives GONE. If only secondaryEnabled
      // changed, the result is VISIBLE but is not applied, because the primary write needs 0x1 or
      // 0x8.
      if ((dirtyFlags & 0x9L) != 0L && !primaryEnabledValue) {
        primaryVisibility = View.GONE;
      } else {
        primaryVisibility = View.VISIBLE;
      }
    } else {
      primaryEnabledValue = false;
      primaryVisibility = View.VISIBLE;
    }
    boolean secondaryEnabledValue;
    int secondaryVisibility;
    if ((dirtyFlags & 0xAL) != 0L) {
      secondaryEnabledValue = safeUnbox(secondaryEnabled);
      if ((dirtyFlags & 0xAL) != 0L)
        dirtyFlags |= secondaryEnabledValue ? 8192L : 4096L; 
      secondaryVisibility = secondaryEnabledValue ? View.VISIBLE : View.GONE;
    } else {
      secondaryEnabledValue = false;
      secondaryVisibility = View.VISIBLE;
    }
    int recyclerVisibility;
    if ((dirtyFlags & 0xCL) != 0L) {
      // A null status counts as 0. A status of 0 shows the list, and any other value hides it.
      boolean statusIsZero = ((controlStatus != null) ? controlStatus.getValue() : 0) == 0;
      if ((dirtyFlags & 0xCL) != 0L)
        dirtyFlags |= statusIsZero ? 2048L : 1024L; 
      recyclerVisibility = statusIsZero ? View.VISIBLE : View.GONE;
    } else {
      recyclerVisibility = View.VISIBLE;
    }
    // 0x40 is set whenever primary is false, so this reads the real secondary flag even when bit
    // 0x2 was not dirty. Example: only primary changes to false while secondary is true. The
    // earlier block left secondaryEnabledValue false, but here it becomes true, so the border
    // stays visible.
    if ((dirtyFlags & 0x40L) != 0L) {
      secondaryEnabledValue = safeUnbox(secondaryEnabled);
      if ((dirtyFlags & 0xAL) != 0L)
        dirtyFlags |= secondaryEnabledValue ? 8192L : 4096L; 
    }
    int borderVisibility;
    if ((dirtyFlags & 0xBL) != 0L) {
      // the border is shown while either button is enabled
      boolean anyEnabled = true;
      // Secondary is consulted only when primary is false. Example: false and true gives VISIBLE;
      // false and false gives GONE.
      if (!primaryEnabledValue)
        anyEnabled = secondaryEnabledValue; 
      if ((dirtyFlags & 0xBL) != 0L)
        dirtyFlags |= anyEnabled ? 512L : 256L; 
      borderVisibility = anyEnabled ? View.VISIBLE : View.GONE;
    } else {
      borderVisibility = View.VISIBLE;
    }
    if ((dirtyFlags & 0x9L) != 0L) {
      this.btnPrimary.setVisibility(primaryVisibility);
      // viewBottom takes the same visibility as the primary button.
      this.viewBottom.setVisibility(primaryVisibility);
    } 
    if ((dirtyFlags & 0xAL) != 0L)
      this.btnSecondary.setVisibility(secondaryVisibility); 
    if ((dirtyFlags & 0xBL) != 0L)
      this.loBorder.setVisibility(borderVisibility); 
    if ((dirtyFlags & 0xCL) != 0L) {
      LoadingView.setLoading(this.loadingView, controlStatus);
      this.recyclerView.setVisibility(recyclerVisibility);
    } 
  }

  @Override
  public void setPrimaryEnabled(@Nullable Boolean primaryEnabled) {
    this.primaryEnabled = primaryEnabled;
    synchronized(this) {
      // The bit is set before requestRebind so the scheduled pass sees it.
      this.dirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(BR.primaryEnabled);
    super.requestRebind();
  }

  @Override
  public void setSecondaryEnabled(@Nullable Boolean secondaryEnabled) {
    this.secondaryEnabled = secondaryEnabled;
    synchronized(this) {
      this.dirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(BR.secondaryEnabled);
    super.requestRebind();
  }

  @Override
  public void setControlStatus(@Nullable LoadingView.ControlStatus controlStatus) {
    this.controlStatus = controlStatus;
    synchronized(this) {
      this.dirtyFlags |= 0x4L;
    } 
    notifyPropertyChanged(BR.controlStatus);
    super.requestRebind();
  }
}
