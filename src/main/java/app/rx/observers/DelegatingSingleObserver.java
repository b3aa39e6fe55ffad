package app.rx.observers;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

/**
 * Adds Disposable and exposes the wrapped MaybeObserver through delegateObserver.
 */
public interface DelegatingSingleObserver<T> extends MaybeObserver<T>, Disposable {
    MaybeObserver<? super T> delegateObserver();
}
