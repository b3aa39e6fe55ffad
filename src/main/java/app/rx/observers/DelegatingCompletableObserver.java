package app.rx.observers;

import io.reactivex.disposables.Disposable;

/**
 * Adds Disposable and exposes the wrapped em.d_2 through delegateObserver.
 */
public interface DelegatingCompletableObserver extends em.d_2, Disposable {
    em.d_2 delegateObserver();
}
