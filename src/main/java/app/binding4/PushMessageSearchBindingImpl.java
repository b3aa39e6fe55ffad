/*
 * Binds a PushMessageViewModel to the search screen in both directions: the view model's keyword
 * field is shown in the ClearEditText, and each edit is written back into that field.
 * executeBindings reads the keyword, registers it as observable local field 0 and sets the text. A
 * later change to the field reaches onFieldChange, which marks bit 0x1 so another pass is
 * scheduled. The watcher that writes edits back is installed only on a full rebind, marked by bit
 * 0x4.
 */
package app.binding4;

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
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.hf.iOffice.R;
import com.valdavo.widgets.ClearEditText;
import app.message.viewmodel.PushMessageViewModel;

public class PushMessageSearchBindingImpl extends PushMessageSearchBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Views without binding expressions are found by id into slots 2 to 6; slots 0 and 1, the
    // container and the search input, come from their binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appBarLayout, 2);
    sViewsWithIds.put(com.valdavo.m2.db.R.id.toolbar, 3);
    sViewsWithIds.put(R.id.loBorder, 4);
    sViewsWithIds.put(R.id.button, 5);
    sViewsWithIds.put(com.valdavo.m2.db.R.id.recyclerView, 6);
  }

  @NonNull
  public final LinearLayout container;

  // writes the edited search text back into viewModel.keyword
  public InverseBindingListener searchWatcher = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Reached on every text change in searchInput; with a null view model or keyword field the
      // edit is simply not stored.
      String result = TextViewBindingAdapter.getTextString(searchInput);
      PushMessageViewModel viewModel = PushMessageSearchBindingImpl.this.viewModel;
      if ((null) != (viewModel)) {
        ObservableField<String> keyWord = viewModel.getKeyword();
        if ((null) != (keyWord)) {
          // Setting the field notifies its listener, so another pass runs, but
          // TextViewBindingAdapter.setText skips text equal to what is already shown, which keeps
          // the cursor in place and ends the loop.
          keyWord.set(result);
        }
      }
    }
  };

  // 0x1: viewModel.keyword changed, 0x2: viewModel changed, 0x4: full rebind
  public long dirtyFlags = -1;

  public PushMessageSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  public PushMessageSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves one observable local field, used for viewModel.keyword.
    super(bindingComponent, root, 1
        , (AppBarLayout) bindings[2]
        , (Button) bindings[5]
        , (FrameLayout) bindings[4]
        , (RecyclerView) bindings[6]
        , (Toolbar) bindings[3]
        , (ClearEditText) bindings[1]
    );
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    this.searchInput.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 4;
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
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeKeyword((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeKeyword(ObservableField<String> viewModelKeyword, int fieldId) {
    // ObservableField.set reports field id 0, so any new keyword value marks 0x1; other ids return
    // false, which requests no rebind.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    switch (variableId) {
      case 49 :
        setViewModel((PushMessageViewModel) variable);
        return true;
      default :
        break;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable PushMessageViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(49);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String viewModelKeywordGet = null;
    PushMessageViewModel viewModel = this.viewModel;
    ObservableField<java.lang.String> viewModelKeyword = null;

    if ((dirtyFlags & 0x7L) != 0) {


        if (viewModel != null) {
          // read viewModel.keyword
          viewModelKeyword = viewModel.getKeyword();
        }
      // Listens to the current keyword field and drops the listener on any previous one, so a
      // replaced view model or field no longer triggers passes; a null field only removes the
      // listener.
      updateRegistration(0, viewModelKeyword);


        if (viewModelKeyword != null) {
          // read viewModel.keyword.get()
          viewModelKeywordGet = viewModelKeyword.get();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      TextViewBindingAdapter.setText(this.searchInput, viewModelKeywordGet);
    }
    if ((dirtyFlags & 0x4L) != 0) {
      // Runs only after invalidateAll, including the constructor's, so the watcher is installed
      // once rather than on every keyword change.
      TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, searchWatcher);
    }
  }
}
