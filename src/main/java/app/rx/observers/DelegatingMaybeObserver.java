package app.rx.observers;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Adds Disposable and exposes the wrapped SingleObserver through delegateObserver.
 */
public interface DelegatingMaybeObserver<T> extends SingleObserver<T>, Disposable {
    SingleObserver<? super T> delegateObserver();
}
