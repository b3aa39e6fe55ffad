package app.rx.observers;

import em.t_2;
import io.reactivex.disposables.Disposable;

/**
 * Adds Disposable and exposes the wrapped t_2 through delegateObserver.
 */
public interface DelegatingSingleObserver<T> extends t_2<T>, Disposable {
    t_2<? super T> delegateObserver();
}
