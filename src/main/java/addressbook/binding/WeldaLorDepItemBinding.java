package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.valdavo.m2.module.addressbook.R;
import com.valdavo.m2.module.addressbook.department.model.WeldaLorInfo;

import e.i0_2;
import e.j0_2;

/**
 * Exposes arrowView and the bound WeldaLorInfo. The name text view is held only by the
 * implementation.
 */
public abstract class WeldaLorDepItemBinding extends ViewDataBinding {
  @i0_2
  public final ImageView arrowView;

  /**
   * Null until setInfo runs. getInfo returns whatever was last set, null included.
   */
  @androidx.databinding.c_2
  public WeldaLorInfo info;

  public WeldaLorDepItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowView = arrowView;
  }

  /**
   * The implementation stores the argument into info, so getInfo reflects it right after this
   * call.
   */
  public abstract void setInfo(@j0_2 WeldaLorInfo info);

  @j0_2
  public WeldaLorInfo getInfo() {
    return info;
  }

  @i0_2
  public static WeldaLorDepItemBinding inflate(@i0_2 LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.m_2.i());
  }

  @i0_2
  public static WeldaLorDepItemBinding inflate(@i0_2 LayoutInflater inflater,
      @j0_2 ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.m_2.i());
  }

  @i0_2
  @Deprecated
  public static WeldaLorDepItemBinding inflate(@i0_2 LayoutInflater inflater,
      @j0_2 ViewGroup parent, boolean attachToParent,
      @j0_2 Object bindingComponent) {
    return (WeldaLorDepItemBinding)X(inflater, R.layout.addressbook_adapter_comm_book_dep, parent, attachToParent, bindingComponent);
  }

  @i0_2
  @Deprecated
  public static WeldaLorDepItemBinding inflate(@i0_2 LayoutInflater inflater,
      @j0_2 Object bindingComponent) {
    // Passes a null parent and false, so the returned binding's root is not attached to any
    // parent.
    return (WeldaLorDepItemBinding)X(inflater, R.layout.addressbook_adapter_comm_book_dep, null, false, bindingComponent);
  }

  public static WeldaLorDepItemBinding bind(@i0_2 View view) {
    return bind(view, androidx.databinding.m_2.i());
  }

  @Deprecated
  public static WeldaLorDepItemBinding bind(@i0_2 View view,
      @j0_2 Object bindingComponent) {
    return (WeldaLorDepItemBinding)h(bindingComponent, view, R.layout.addressbook_adapter_comm_book_dep);
  }
}
