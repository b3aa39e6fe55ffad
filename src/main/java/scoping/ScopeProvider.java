/*
 * The lifecycle contract that ScopeHelper.resolveScope reads: a stream of events, the current
 * event, and a function that maps an event to the end event closing its scope. It also declares
 * requestScope from AutoDispose's ScopeProvider.
 */
package scoping;


import com.uber.autodispose.internal.DoNotMock;

import io.reactivex.CompletableSource;
import io.reactivex.Observable;

import io.reactivex.annotations.CheckReturnValue;
import io.reactivex.annotations.Nullable;

@DoNotMock("Use TestLifecycleScopeProvider instead")
public interface ScopeProvider<E> extends com.uber.autodispose.ScopeProvider {

    @CheckReturnValue
    Observable<E> lifecycle();

    /**
     * A null value means the lifecycle has not started, and resolveScope then throws
     * LifecycleNotStartedException.
     */
    @Nullable
    E currentEvent();

    @CheckReturnValue
    ThrowingFunction<E> correspondingEvents();

    @Override
    CompletableSource requestScope();
}
