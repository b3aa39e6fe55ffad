/*
 * Pushes a TestAccount into a row of three views. The name goes to a text view, while the
 * account's background colour and a fixed white drawable go to the avatar through the binding
 * component's image binder. Setters and invalidateAll only set bits in mDirtyFlags and ask for a
 * rebind. executeBindings later reads and clears those bits under the object lock and updates only
 * the views whose bits were set. Bit 0x1 means the account changed and bit 0x2 means a full
 * refresh.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import binding.adapters.ViewBinder;
import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.TestAccount;
import com.makeramen.roundedimageview.RoundedImageView;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class AdapterLoginTestAccountBindingImpl extends AdapterLoginTestAccountBinding {
  @androidx.annotation.Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @androidx.annotation.Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @androidx.annotation.NonNull
  public final LinearLayout rootLayout;

  @androidx.annotation.NonNull
  public final TextView nameView;

  /**
   * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x2 before any
   * binding runs.
   */
  public long mDirtyFlags = -1L;

  public AdapterLoginTestAccountBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @androidx.annotation.NonNull View root) {
    // mapBindings walks the row for three bound views: index 0 is the root layout, 1 the avatar
    // and 2 the name.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public AdapterLoginTestAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (RoundedImageView) bindings[1]
        );
    ensureBindingComponentIsNotNull(ViewBinder.class);

    this.avatarView.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameView = (TextView) bindings[2];
    this.nameView.setTag(null);

    setRootTag(root);

    // Forces the first executeBindings to fill every view even if setAccount is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      this.mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    boolean variableSet = true;
    // Variable id 1 is the account, the same id setAccount passes to notifyPropertyChanged; any
    // other id is rejected by returning false.
    if (1 == variableId) {

      setAccount((TestAccount) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
    }

    @Override
    public void setAccount(@androidx.annotation.Nullable TestAccount Account) {
      this.account = Account;
      synchronized(this) {
        this.mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(1);
      super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
    }

    @Override
    public void executeBindings() {
      long dirtyFlags = 0L;
      synchronized(this) {
        dirtyFlags = this.mDirtyFlags;
        this.mDirtyFlags = 0L;
      }
      String accountName = null;

      int accountBackgroundColor = 0;

      TestAccount account = this.account;

      boolean accountJavaLangObjectNull = false;

      accountJavaLangObjectNull = (account) != (null);
      // Example: a fresh binding has flags 0x2, so 0x2 & 0x3 is non-zero; with a null account the
      // name stays null and the colour stays 0, and both are still applied below.
      if (((dirtyFlags & 0x3L) != 0) && accountJavaLangObjectNull) {

        accountName = account.getName();
        accountBackgroundColor = account.backgroundColor;
      }

      if ((dirtyFlags & 0x3L) != 0) {

        mBindingComponent.getImageBinder().setBackgroundColor(this.avatarView, accountBackgroundColor);

        TextViewBindingAdapter.setText(this.nameView, accountName);
      }
      // Only a full refresh reapplies the drawable; after setAccount alone the flags are 0x1, 0x1
      // & 0x2 is zero, and this step is skipped.
      if ((dirtyFlags & 0x2L) != 0) {

        mBindingComponent.getImageBinder().setImage(this.avatarView, AppCompatResources.getDrawable(this.avatarView.getContext(), R.drawable.ic_svg_login_test_account_bg_white_24dp));
      }
    }

  }
