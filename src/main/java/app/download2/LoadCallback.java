/*
 * Generic callback with start, error, success-with-result and finish hooks for loading a T.
 */
package app.download2;

import model2.ErrorResult;

public interface LoadCallback<T> {
    void onStart();
    void onError(ErrorResult errorResult);
    void onSuccess(T t);
    void onFinish();
}
