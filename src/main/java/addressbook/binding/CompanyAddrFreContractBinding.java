/*
 * Declares the data-binding API for the addressbook_adapter_companyaddr_fre_contract row: two
 * icons and a value text, driven by one AddrBookItemViewModel. Callers get an instance through
 * inflate or bind, which hand layout creation to ViewDataBinding and return the layout's generated
 * subclass. They then call setItem, and that subclass maps the model onto the three view fields on
 * its next binding pass. The item field is the shared state: setItem writes it and getItem reads
 * it back.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.addressbook.R;

import app.model4.AddrBookItemViewModel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Abstract so the layout's generated implementation can supply setItem and the rebinding logic;
 * the view fields are fixed at construction and declared non-null.
 */
public abstract class CompanyAddrFreContractBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFirst;

  @NonNull
  public final ImageView ivSecond;

  @NonNull
  public final TextView tvValue;

  @Bindable
  public AddrBookItemViewModel item;

  public CompanyAddrFreContractBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivFirst, ImageView ivSecond, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFirst = ivFirst;
    this.ivSecond = ivSecond;
    this.tvValue = tvValue;
  }

  /**
   * Implementations store the model, mark it dirty and schedule a rebind, so the views change on a
   * later binding pass, not during this call.
   */
  public abstract void setItem(@Nullable AddrBookItemViewModel item);

  @Nullable
  public AddrBookItemViewModel getItem() {
    return item;
  }

  @NonNull
  public static CompanyAddrFreContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component registered through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component. The three-argument overload passes DataBindingUtil.getDefaultComponent() instead.
   */
  @NonNull
  @Deprecated
  public static CompanyAddrFreContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CompanyAddrFreContractBinding>inflateInternal(inflater, R.layout.addressbook_adapter_companyaddr_fre_contract, root, attachToRoot, component);
  }

  @NonNull
  public static CompanyAddrFreContractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CompanyAddrFreContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy.
    return ViewDataBinding.<CompanyAddrFreContractBinding>inflateInternal(inflater, R.layout.addressbook_adapter_companyaddr_fre_contract, null, false, component);
  }

  public static CompanyAddrFreContractBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CompanyAddrFreContractBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout; the layout id decides which generated binding is
    // built, and the cast depends on it.
    return (CompanyAddrFreContractBinding)ViewDataBinding.bind(component, view, R.layout.addressbook_adapter_companyaddr_fre_contract);
  }
}
