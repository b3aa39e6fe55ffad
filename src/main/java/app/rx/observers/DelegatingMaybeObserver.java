package app.rx.observers;

import em.l0_2;
import io.reactivex.disposables.Disposable;

/**
 * Adds Disposable and exposes the wrapped l0_2 through delegateObserver.
 */
public interface DelegatingMaybeObserver<T> extends l0_2<T>, Disposable {
    l0_2<? super T> delegateObserver();
}
