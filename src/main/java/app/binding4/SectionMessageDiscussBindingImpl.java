/*
 * Binds a MsgFlowDicussionModel to a discussion entry by filling the content, date and name text
 * views. setModel stores the model, sets dirty bit 0x1 and requests a rebind, and invalidateAll
 * sets the flags to 0x2. executeBindings snapshots and clears the flags, reads the three strings
 * from a non-null model, and applies them. The separator is held only as a reference and is never
 * bound. Only static TextViewBindingAdapter calls are made, so no component check is needed.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hf.iOffice.R;

import hf.iOffice.module.common.bean.MsgFlowDicussionModel;

@SuppressWarnings("ALL")
public class SectionMessageDiscussBindingImpl extends SectionMessageDiscussBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The separator has no binding expression, so mapBindings finds it by R.id.separator and
    // places it at index 4.
    sViewsWithIds.put(R.id.separator, 4);
  }

  @NonNull
  public final RelativeLayout mboundView0;

  public long mDirtyFlags = -1;

  public SectionMessageDiscussBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are 5 slots: the root at index 0, the name at 1, the date at 2, the content at 3 and
    // the separator at 4, matching the casts below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  public SectionMessageDiscussBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts must follow the superclass parameter order: separator, contentView, dateView, then
    // nameView.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Tags are cleared only on views matched by binding tags; the separator, found by id, keeps
    // its tag.
    this.mboundView0.setTag(null);
    this.contentView.setTag(null);
    this.dateView.setTag(null);
    this.nameView.setTag(null);
    setRootTag(root);
    // Schedules the first bind, which sets null text on all three views while no model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Either bit produces the same full update, so replacing 0x1 with 0x2 drops no work.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Id 17 matches the id setModel announces; other ids return false. A value of the wrong type
      // fails the cast.
      if (17 == variableId) {
          setModel((MsgFlowDicussionModel) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable MsgFlowDicussionModel Model) {
    // The model is stored before the flag is set, so the requested rebind uses this model.
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so edits inside the model appear only after setModel or
    // invalidateAll.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing the flags in the same locked step lets a setModel during this pass schedule
      // another rebind.
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    // model.content
    java.lang.String modelContent = null;
    // model
    MsgFlowDicussionModel model = mModel;
    // model.name
    java.lang.String modelName = null;
    // model.humanizationCDate
    java.lang.String modelHumanizationCDate = null;

    if ((dirtyFlags & 0x3L) != 0) {
        // With a null model, all three strings stay null and the views are cleared.
        if (model != null) {
          // read model.content
          modelContent = model.getContent();
          // read model.name
          modelName = model.getName();
          // read model.humanizationCDate
          modelHumanizationCDate = model.getHumanizationCDate();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.contentView, modelContent);
      // The date view shows getHumanizationCDate rather than a separate raw date field.
      TextViewBindingAdapter.setText(this.dateView, modelHumanizationCDate);
      TextViewBindingAdapter.setText(this.nameView, modelName);
    }
  }
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): null
    flag mapping end*/
}
