/*
 * Maps a lifecycle event to its end event and may throw OutsideScopeException, which
 * ScopeHelper.resolveScope catches.
 */
package scoping;

import com.uber.autodispose.OutsideScopeException;

import io.reactivex.functions.Function;

public interface ThrowingFunction<E> extends Function<E, E> {

    @Override
    E apply(E lifecycleEvent) throws OutsideScopeException;
}
