/*
 * Callback for showing messages, toggling a progress indicator and reporting selection changes.
 */
package app.callback;

public interface StateListener {
    void showMessage(String message);

    void showProgress2();

    void dismissProgress2();

    void onSelectedChanged(Boolean select);

}
