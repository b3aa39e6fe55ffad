package app.rx.observers;

import em.o_2;
import io.reactivex.disposables.Disposable;

/**
 * delegateSubscriber returns fp.c_2, not the o_2 type this interface extends.
 */
public interface DelegatingSubscriber<T> extends o_2<T>, fp.d_2, Disposable {
    fp.c_2<? super T> delegateSubscriber();
}
