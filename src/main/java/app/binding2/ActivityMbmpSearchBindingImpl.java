/*
 * Two-way binds the search field to viewModel.getSearchText(), an ObservableField<String>. Data
 * flows into the view in executeBindings, which registers that field in observable slot 0 and
 * copies its value into etSearch. Edits flow back through searchTextListener, which is attached on
 * a full pass and writes the field. A change to the field reaches onFieldChange, which sets bit
 * 0x1 and schedules another pass. Replacing the view model sets 0x2, and the next pass moves the
 * registration to the new model's field.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.valdavo.m2.module.mbmp.R;
import com.valdavo.widgets.ClearEditText;

import androidx.databinding.adapters.TextViewBindingAdapter;
import binding.BR;
import app.mbmp.viewmodel.MbmpListViewModel;

public class ActivityMbmpSearchBindingImpl extends ActivityMbmpSearchBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * These views are found by id; etSearch and the root layout are found by tag, in slots 1 and 0.
   */
  @Nullable
  public static final SparseIntArray viewsWithIds;

  @NonNull
  public final LinearLayout rootLayout;

  // 0x1 viewModel.searchText, 0x2 viewModel, 0x4 invalidate all
  public long dirtyFlags = -1L;

  // writes the edited text back into the view model's search text
  public InverseBindingListener searchTextListener = new InverseBindingListener() {
      @Override
      public void onChange() {
        String etSearchString = TextViewBindingAdapter.getTextString(ActivityMbmpSearchBindingImpl.this.etSearch);
        MbmpListViewModel viewModelJavaObjectNull = ActivityMbmpSearchBindingImpl.this.viewModel;
        boolean viewModelJavaObjectNullBoolean = (viewModelJavaObjectNull != null);
        if (viewModelJavaObjectNullBoolean) {
          ObservableField<String> viewModelSearchText = viewModelJavaObjectNull.getSearchText();
          boolean viewModelSearchTextJavaLangObjectNull = (viewModelSearchText != null);
          if (viewModelSearchTextJavaLangObjectNull)
            viewModelSearchText.set(etSearchString); 
        } 
      }
    };

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.appBarLayout, 2);
    viewsWithIds.put(R.id.toolbar, 3);
    viewsWithIds.put(R.id.loBorder, 4);
    viewsWithIds.put(R.id.btnSearch, 5);
    viewsWithIds.put(R.id.recyclerView, 6);
  }

  public ActivityMbmpSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the size of the bindings array, slots 0 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
  }

  public ActivityMbmpSearchBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the single observable slot, which updateRegistration(0, ...) fills in
    // executeBindings.
    super(bindingComponent, root, 1, (AppBarLayout)bindings[2], (Button)bindings[5], (FrameLayout)bindings[4], (RecyclerView)bindings[6], (Toolbar)bindings[3], (ClearEditText)bindings[1]);
    this.rootLayout = (LinearLayout)bindings[0];
    this.rootLayout.setTag(null);
    this.etSearch.setTag(null);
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
      this.dirtyFlags = 4L;
    } 
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((MbmpListViewModel)variable);
    } else {
      variableSet = false;
    } 
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 holds the search text field registered in executeBindings; other slot ids return
    // false.
    switch (localFieldId) {
      case 0:
        return onChangeViewModel((ObservableField<String>)object, fieldId);
    } 
    return false;
  }

  public final boolean onChangeViewModel(ObservableField<String> ViewModelObj, int fieldId) {
    // ObservableField.set notifies with BR._all, so this branch catches value changes. Returning
    // true asks the base class to rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        this.dirtyFlags |= 0x1L;
        return true;
      }  
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0L;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    } 
    MbmpListViewModel viewModel = this.viewModel;
    String searchText = null;
    // 0x7 covers a new model, a changed field value and a full invalidate; any of them makes the
    // pass fetch the field again.
    if ((dirtyFlags & 0x7L) != 0L) {
      ObservableField<String> viewModelSearchText = null;
      if (viewModel != null)
        viewModelSearchText = viewModel.getSearchText(); 
      // This moves observation to the current field. With no view model, null is registered and
      // the old field stops triggering passes.
      updateRegistration(0, viewModelSearchText);
      if (viewModelSearchText != null)
        searchText = viewModelSearchText.get(); 
    } 
    if ((dirtyFlags & 0x7L) != 0L)
      TextViewBindingAdapter.setText(this.etSearch, searchText); 
    // 0x4 is set only by invalidateAll, so the watcher is attached on the first pass and after a
    // full invalidate, not on each edit.
    if ((dirtyFlags & 0x4L) != 0L)
      TextViewBindingAdapter.setTextWatcher(this.etSearch, null, null, null, this.searchTextListener); 
  }

  @Override
  public void setViewModel(@Nullable MbmpListViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // No registration happens here; the switch of slot 0 to the new field waits for the next
      // executeBindings.
      this.dirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }
}
