package app.rx.observers;

import em.g0_2;
import io.reactivex.disposables.Disposable;

/**
 * Adds Disposable and exposes the wrapped g0_2 through delegateObserver.
 */
public interface DelegatingObserver<T> extends g0_2<T>, Disposable {
    g0_2<? super T> delegateObserver();
}
