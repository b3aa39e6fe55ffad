/*
 * Typed view holder for the item_option_people_head layout: an avatar image, a name text and the
 * bound CheckableTreeNode. The inflate overloads all reach ViewDataBinding.inflateInternal with
 * that layout id, and bind attaches to a view already inflated from it. Overloads without a
 * component use DataBindingUtil's default. The concrete subclass implements setPerson, which fills
 * the views.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.tree.CheckableTreeNode;
import com.hf.iOffice.R;

public abstract class PeopleHeadItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView name;

  /**
   * Read by getPerson; only the abstract setPerson is declared here, so this class never assigns
   * it.
   */
  @Bindable
  public CheckableTreeNode mPerson;

  public PeopleHeadItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, TextView name) {
    // _localFieldCount is the number of observed objects, passed unchanged to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.name = name;
  }

  public abstract void setPerson(@Nullable CheckableTreeNode person);

  @Nullable
  public CheckableTreeNode getPerson() {
    return mPerson;
  }

  @NonNull
  public static PeopleHeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the row comes back unattached, as list adapters need; true adds it
    // to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeopleHeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PeopleHeadItemBinding>inflateInternal(inflater, R.layout.item_option_people_head, root, attachToRoot, component);
  }

  @NonNull
  public static PeopleHeadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeopleHeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PeopleHeadItemBinding>inflateInternal(inflater, R.layout.item_option_people_head, null, false, component);
  }

  public static PeopleHeadItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PeopleHeadItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view comes from item_option_people_head, the layout id passed to
    // bind.
    return (PeopleHeadItemBinding)bind(component, view, R.layout.item_option_people_head);
  }
}
