package app.rx.observers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Adds Disposable and exposes the wrapped Observer through delegateObserver.
 */
public interface DelegatingObserver<T> extends Observer<T>, Disposable {
    Observer<? super T> delegateObserver();
}
