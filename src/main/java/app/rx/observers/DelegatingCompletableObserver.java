package app.rx.observers;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Adds Disposable and exposes the wrapped CompletableObserver through delegateObserver.
 */
public interface DelegatingCompletableObserver extends CompletableObserver, Disposable {
    CompletableObserver delegateObserver();
}
