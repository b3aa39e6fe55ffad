package app.binding.meeting;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdavo.m2.module.mt.R;

import binding.BR;
import app.meeting2.MeetingSearchViewModel;

/**
 * Keeps the search field and the view model's keyword in step in both directions. The dirty bits
 * are 0x1 when the keyword ObservableField reports a change, 0x2 when setViewModel runs and 0x4
 * from invalidateAll. executeBindings takes and clears the bits under the lock, re-registers a
 * listener on the current keyword field and copies its value into searchEditText; only on a full
 * refresh does it also install searchTextListener as the text watcher. Typing then flows back
 * through searchTextListener into the keyword, whose change notice sets bit 0x1 and schedules
 * another pass.
 */
public class MeetingSearchActivityBindingImpl extends MeetingSearchActivityBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Views found by id get slots 2 to 6; slot 0 is the root and slot 1 is the search field, which
    // is located by its binding tag.
    sViewsWithIds.put(R.id.appBarLayout, 2);
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.loBorder, 4);
    sViewsWithIds.put(R.id.btnSearch, 5);
    sViewsWithIds.put(R.id.recyclerView, 6);
  }

  @NonNull
  public final LinearLayout rootLayout;

  // writes the edited text back into viewModel.keyword
  public InverseBindingListener searchTextListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // localize variables for thread safety
      // viewModel
      MeetingSearchViewModel viewModel = MeetingSearchActivityBindingImpl.this.viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.keyword
      ObservableField<String> viewModelKeyword = null;
      // TextViewBindingAdapter.getTextString(searchEditText)
      String searchEditTextTextString = TextViewBindingAdapter.getTextString(MeetingSearchActivityBindingImpl.this.searchEditText);

      // If the view model or its keyword field is null, the edit is dropped and nothing is
      // written.
      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {



        viewModelKeyword = viewModel.getKeyword();

        boolean viewModelKeywordJavaLangObjectNull = (viewModelKeyword) != (null);
        if (viewModelKeywordJavaLangObjectNull) {


          viewModelKeyword.set(((String) (searchEditTextTextString)));
        }
      }
    }
  };
  public long dirtyFlags = -1;

  public MeetingSearchActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots: the root, the search field and the five id-mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  public MeetingSearchActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field is tracked, slot 0, which holds the keyword ObservableField registered in
    // executeBindings.
    super(bindingComponent, root, 1
        , (com.google.android.material.appbar.AppBarLayout) bindings[2]
        , (android.widget.Button) bindings[5]
        , (android.widget.FrameLayout) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (androidx.appcompat.widget.Toolbar) bindings[3]
        , (com.valdavo.widgets.ClearEditText) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.searchEditText.setTag(null);
    setRootTag(root);

    invalidateAll();

  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // localize variables for thread safety
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel
    MeetingSearchViewModel viewModel = MeetingSearchActivityBindingImpl.this.viewModel;
    // viewModel.keyword != null
    boolean viewModelKeywordJavaLangObjectNull = false;
    // viewModel.keyword.get()
    String viewModelKeywordGet = null;
    // viewModel.keyword
    ObservableField<String> viewModelKeyword = null;


    if ((dirtyFlags & 0x7L) != 0) {


      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {




        viewModelKeyword = viewModel.getKeyword();
      }
      // Registering slot 0 on each pass moves the change listener to the current keyword field;
      // when the view model or its keyword is null, the slot is cleared and the text is set to
      // null.
      updateRegistration(0, viewModelKeyword);

      viewModelKeywordJavaLangObjectNull = (viewModelKeyword) != (null);
      if (viewModelKeywordJavaLangObjectNull) {




        viewModelKeywordGet = viewModelKeyword.get();
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // TextViewBindingAdapter.setText leaves the field untouched when the text is unchanged, so
      // the echo of the user's own typing, which comes back through bit 0x1, does not rewrite the
      // field.
      TextViewBindingAdapter.setText(this.searchEditText, viewModelKeywordGet);
    }
    // Bit 0x4 is set only by invalidateAll, which the constructor calls, so the watcher is
    // attached on the first pass and again only after a later full invalidation.
    if ((dirtyFlags & 0x4L) != 0) {

      TextViewBindingAdapter.setTextWatcher(this.searchEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, searchTextListener);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      this.dirtyFlags = 0x4L;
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
        return onKeywordChanged((ObservableField<String>) object, fieldId);
    }
    return false;
  }

  public final boolean onKeywordChanged(ObservableField<String> Keyword, int fieldId) {
    // ObservableField.set notifies with BR._all, so any keyword change sets bit 0x1; other field
    // ids are ignored.
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable MeetingSearchViewModel viewModel) {

    // Bit 0x2 makes the next pass fetch the keyword from the new view model and move the
    // registration to it.
    this.viewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((MeetingSearchViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
