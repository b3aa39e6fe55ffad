/*
 * Binds an EffShowModel to the effShow layout. Five text views get the count-day, allow-day, name,
 * date and title texts, and the model's id chooses which of two views is visible. An id of -1
 * shows infoView and hides infoLayout. Any other id, including the 0 used when the model is null,
 * does the opposite. setEffShow sets dirty bit 0x1, invalidateAll sets 0x2, and executeBindings
 * takes and clears both under the lock.
 */
package portal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.network.models.portal.EffShowModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.BR;

public class EffShowBindingImpl extends EffShowBinding  {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // llInfo is found by id into slot 8; slots 0 to 7 come from binding tags.
    sViewsWithIds.put(R.id.llInfo, 8);
  }
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final TextView infoView;
  @NonNull
  public final RelativeLayout infoLayout;
  @NonNull
  public final TextView countDayView;
  @NonNull
  public final TextView allowDayView;
  @NonNull
  public final TextView nameView;

  public EffShowBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
    // mapBindings fills a 9-slot array from the root, one slot per view this binding knows.
    this(component, root, mapBindings(component, root, 9, sIncludes, sViewsWithIds));
  }
  public EffShowBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
    // The base fields take slot 8 for the container, 7 for the date and 3 for the title.
    super(component, root, 0
        , (LinearLayout) bindings[8]
        , (TextView) bindings[7]
        , (TextView) bindings[3]
        );
    // The subclass-only views take slots 0, 1, 2, 4, 5 and 6. Each has its binding tag cleared
    // once it is found.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.infoView = (TextView) bindings[1];
    this.infoView.setTag(null);
    this.infoLayout = (RelativeLayout) bindings[2];
    this.infoLayout.setTag(null);
    this.countDayView = (TextView) bindings[4];
    this.countDayView.setTag(null);
    this.allowDayView = (TextView) bindings[5];
    this.allowDayView.setTag(null);
    this.nameView = (TextView) bindings[6];
    this.nameView.setTag(null);
    this.dateView.setTag(null);
    this.titleView.setTag(null);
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
        // This assigns rather than ORs, so it leaves only the full-rebind bit 0x2.
        mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any id other than effShow returns false, meaning the variable is not in this layout.
    if (BR.effShow == variableId) {
      setEffShow((EffShowModel)variable);
      return true;
    }
    return false;
  }

  @Override
  public void setEffShow(@Nullable EffShowModel effShow) {
    this.effShow = effShow;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.effShow);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing under the lock lets a concurrent setEffShow raise the bits again for a
    // later pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String effShowCountDayText = null;
    java.lang.String effShowDateText = null;
    // The 0 default means a null model never matches -1, so with no model infoLayout is visible
    // and infoView is gone.
    int effShowId = 0;
    int infoViewVisibility = 0;
    java.lang.String effShowAllowDayText = null;
    int infoLayoutVisibility = 0;
    java.lang.String effShowNameText = null;
    boolean idEquals0 = false;
    java.lang.String effShowTitle = null;

    EffShowModel effShow = this.effShow;
    // Example: with a model whose id is 5, the comparison with -1 is false, so infoViewVisibility
    // is GONE and infoLayoutVisibility is VISIBLE.
    if ((dirtyFlags & 0x3L) != 0) {
      if (effShow != null) {
        // read effShow.countDayText
        effShowCountDayText = effShow.getCountDayText();
        // read effShow.dateText
        effShowDateText = effShow.getDateText();
        // read effShow.nameText
        effShowNameText = effShow.getNameText();
        // read effShow.title
        effShowTitle = effShow.getTitle();
        // read effShow.id
        effShowId = effShow.getId();
        // read effShow.allowDayText
        effShowAllowDayText = effShow.getAllowDayText();
      }


        // read (effShow.id) == (-1)
        idEquals0 = (effShowId) == (-1);
      if ((dirtyFlags & 0x3L) != 0) {
        if (idEquals0) {
          dirtyFlags |= 0x8L;
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x4L;
          dirtyFlags |= 0x10L;
        }
      }
      // read ((effShow.id) == (-1)) ? View.VISIBLE : View.GONE
      infoViewVisibility = ((idEquals0) ? (View.VISIBLE) : (View.GONE));
      // read ((effShow.id) == (-1)) ? View.GONE : View.VISIBLE
      infoLayoutVisibility = ((idEquals0) ? (View.GONE) : (View.VISIBLE));
    }
    // Both visibilities are applied on every pass and are always opposite, so exactly one of the
    // two views shows.
    if ((dirtyFlags & 0x3L) != 0) {

      this.infoView.setVisibility(infoViewVisibility);
      this.infoLayout.setVisibility(infoLayoutVisibility);
      // With a null model, every text view here is set to a null string and shows empty.
      TextViewBindingAdapter.setText(this.countDayView, effShowCountDayText);
      TextViewBindingAdapter.setText(this.allowDayView, effShowAllowDayText);
      TextViewBindingAdapter.setText(this.nameView, effShowNameText);
      TextViewBindingAdapter.setText(this.dateView, effShowDateText);
      TextViewBindingAdapter.setText(this.titleView, effShowTitle);
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so field changes never trigger a rebind.
    return false;
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
