/*
 * Turns a ScopeProvider into a CompletableSource that completes when the provider's lifecycle
 * reaches the end event paired with its current event. resolveScope reads the current event, maps
 * it through correspondingEvents, and passes the result to completeOnValue. completeOnValue uses
 * an ordering check for Comparable events and equals otherwise. completeWhen then watches the
 * lifecycle stream for a match. If the end event cannot be resolved, the catch block may throw,
 * return an already-completed scope, or return an error scope.
 */
package scoping;

import com.uber.autodispose.OutsideScopeException;
import com.uber.autodispose.AutoDisposePlugins;
import com.uber.autodispose.lifecycle.LifecycleEndedException;
import com.uber.autodispose.lifecycle.LifecycleNotStartedException;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;

import io.reactivex.annotations.Nullable;

import java.util.Comparator;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public final class ScopeHelper {
    /**
     * Calling the constructor throws InstantiationError, so the class is used only through its
     * static members.
     */
    public ScopeHelper() {
        throw new InstantiationError();
    }

    /**
     * This comparator delegates to compareTo, and completeOnValue uses it whenever the end event
     * is Comparable.
     */
    public static final Comparator<Comparable<Object>> NATURAL_ORDER = Comparable::compareTo;

    /**
     * Returns true when o2 compares equal to or after o1. For example, in an enum declared (START,
     * PAUSE, STOP) with end event PAUSE, an emitted STOP gives compare(STOP, PAUSE) > 0, so the
     * scope ends.
     */
    public static boolean isGreaterOrEqual(
            Comparator comparator, Object o1, Object o2) throws Exception {
        return comparator.compare(o2, o1) >= 0;
    }

    public static boolean isEqualTo(Object o1, Object o2) throws Exception {
        // equals is called on the emitted event, with the end event as its argument.
        return o2.equals(o1);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <E> CompletableSource completeOnValue(
            Observable<E> lifecycle, E endEvent) {
        // Enums are Comparable, so for enum events the declaration order, not only equality,
        // decides the match.
        return completeWhen(lifecycle, endEvent,
                endEvent instanceof Comparable ? (Comparator<E>) NATURAL_ORDER : null);
    }

    public static <E> CompletableSource completeWhen(Observable<E> lifecycle,
                                         final E endEvent, @Nullable final Comparator<E> comparator) {
        Predicate<? super E> matcher = comparator != null
                ? o2 -> isGreaterOrEqual(comparator, endEvent, o2)
                : o2 -> isEqualTo(endEvent, o2);

        // skip(1) drops the first item the lifecycle emits, so that item cannot end the scope.
        // takeUntil stops after the first match, and ignoreElements keeps only the completion or
        // the error.
        return lifecycle.skip(1L).takeUntil(matcher).ignoreElements();
    }

    /**
     * Resolves the scope for the given lifecycle provider.
     *
     * @param provider the lifecycle provider
     * @param <E>      the lifecycle event type
     * @return the scope to bind to
     */
    public static <E> CompletableSource scopeFor(final ScopeProvider<E> provider)
            throws OutsideScopeException {
        // maySqueak is true here, so an ended lifecycle is routed to the AutoDispose outside-scope
        // handler when one is set.
        return resolveScope(provider, true);
    }

    public static <E> CompletableSource resolveScope(final ScopeProvider<E> provider,
                                         boolean maySqueak)
            throws OutsideScopeException {
        E event = provider.currentEvent();
        ThrowingFunction<E> function = provider.correspondingEvents();

        // A null current event is thrown as LifecycleNotStartedException directly, not wrapped in
        // a Completable.
        if (event == null) {
            throw new LifecycleNotStartedException();
        }

        E endEvent;
        try {
            // If this call throws, the catch block chooses between rethrowing, a completed scope
            // and an error scope.
            endEvent = function.apply(event);
        } catch (Exception e) {
            // An ended lifecycle is passed to the global handler when one is set, otherwise rethrown
            if (maySqueak && e instanceof LifecycleEndedException) {
                Consumer lifecycleEndedHandler =
                        AutoDisposePlugins.getOutsideScopeHandler();
                if (lifecycleEndedHandler == null) {
                    // When no handler is set, the LifecycleEndedException leaves resolveScope and
                    // reaches the caller.
                    throw e;
                }
                try {
                    lifecycleEndedHandler.accept((LifecycleEndedException) e);
                    // When the handler accepts the exception, the returned scope has already
                    // completed.
                    return Completable.complete();
                } catch (Exception consumeException) {
                    // An exception thrown by the handler becomes the scope's error.
                    return Completable.error(consumeException);
                }
            }
            // Any other failure, or an ended lifecycle when maySqueak is false, is passed to
            // Completable.error instead of being thrown.
            return Completable.error(e);
        }

        // In the normal case, the scope completes on the first matching lifecycle event after the
        // skipped first item.
        return completeOnValue(provider.lifecycle(), endEvent);
    }

}
