/*
 * Declares the binding for a discussion entry with a separator view, content, date and name text
 * views, and a bindable MsgFlowDicussionModel. A subclass implements setModel to store mModel and
 * refresh the texts, and getModel reads the field back. The static inflate overloads create
 * R.layout.section_message_discuss and the bind overloads attach to an existing view. Both use
 * DataBindingUtil's default component unless one is given.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;

import hf.iOffice.module.common.bean.MsgFlowDicussionModel;

@SuppressWarnings("ALL")
public abstract class SectionMessageDiscussBinding extends ViewDataBinding {
  @NonNull
  public final View separator;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView nameView;

  /**
   * This field stays null until a subclass's setModel stores a model, and setModel(null) clears it
   * again.
   */
  @Bindable
  public MsgFlowDicussionModel mModel;

  /**
   * The four views come from the subclass's binding array and are stored once; the parameters
   * follow the field order.
   */
  public SectionMessageDiscussBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View separator, TextView contentView, TextView dateView, TextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.separator = separator;
    this.contentView = contentView;
    this.dateView = dateView;
    this.nameView = nameView;
  }

  public abstract void setModel(@Nullable MsgFlowDicussionModel model);

  @Nullable
  public MsgFlowDicussionModel getModel() {
    return mModel;
  }

  @NonNull
  public static SectionMessageDiscussBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SectionMessageDiscussBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SectionMessageDiscussBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // With attachToParent true, the entry is added to parent during inflation; with false, parent
    // only supplies layout params.
    return (SectionMessageDiscussBinding)ViewDataBinding.<SectionMessageDiscussBinding>inflateInternal(inflater, R.layout.section_message_discuss, parent, attachToParent, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static SectionMessageDiscussBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent is given, so the root is returned detached and has no parent layout params.
    return (SectionMessageDiscussBinding)ViewDataBinding.<SectionMessageDiscussBinding>inflateInternal(inflater, R.layout.section_message_discuss, null, false, bindingComponent);
  }

  public static SectionMessageDiscussBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SectionMessageDiscussBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must come from section_message_discuss, or the cast fails.
    return (SectionMessageDiscussBinding)bind(bindingComponent, view, R.layout.section_message_discuss);
  }
}
