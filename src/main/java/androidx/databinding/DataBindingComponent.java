/*
 * Supplies the binder objects that binding classes call for instance binding adapters, with one
 * getter per binder type. FlowSelectStepItemBindingImpl uses getImageBinder.
 */
package androidx.databinding;

public interface DataBindingComponent {
  binding.adapters.ViewBinder getViewBinder();

  binding.adapters.ButtonBinder getButtonBinder();

  app.binding5.BindingAdapters getBindingAdapters();

  binding.adapters.WebViewBinder getWebViewBinder();

  binding.adapters.TextBinder getTextBinder();

  binding.adapters.ImageBinder getImageBinder();
}
