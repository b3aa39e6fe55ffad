/*
 * Callback pair for an identified request's success or error string.
 */
package app.callback2;

public interface ResultListener {
    void onResult(int identifier, String value);
    void onError(int identifier, String value);
}
