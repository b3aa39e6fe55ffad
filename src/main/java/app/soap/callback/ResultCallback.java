/*
 * Typed lifecycle callback for requests issued by ApiClient.fetchWithSession.
 */
package app.soap.callback;

import app.network.NetworkError;

public interface ResultCallback<T> {
    void onStart();

    void onFinish();

    void onError(NetworkError networkError);

    void onSuccess(T arg);
}
