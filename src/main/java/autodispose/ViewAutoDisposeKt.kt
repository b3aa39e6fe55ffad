/*
 * Binds RxJava streams to the lifetime of an Android view through AutoDispose. Every extension
 * takes the same route: it builds a ViewScopeProvider from the given view, wraps it in an
 * AutoDispose converter, and applies that converter to the receiver with `as`. The result is a
 * subscribe proxy whose subscriptions are disposed when the view's scope ends. The later group
 * repeats the same bodies under other names, but is marked deprecated at ERROR level, so any call
 * to it fails to compile.
 */
package autodispose

import android.view.View
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.CompletableSubscribeProxy
import com.uber.autodispose.FlowableSubscribeProxy
import com.uber.autodispose.MaybeSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.ParallelFlowableSubscribeProxy
import com.uber.autodispose.ScopeProvider
import com.uber.autodispose.SingleSubscribeProxy
import com.uber.autodispose.android.ViewScopeProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.parallel.ParallelFlowable

/**
 * Creates a scope provider from this view.
 */
@CheckReturnValue
public fun View.viewScope(): ScopeProvider {
    // The returned provider is the same kind each extension below builds inline, so callers can
    // hand it to AutoDispose.autoDisposable themselves.
    return ViewScopeProvider.from(this)
}

/**
 * Auto dispose extensions that bind a stream to the scope of the given view.
 */

@CheckReturnValue
public fun <T> Single<T>.autoDisposeObservableSource(view: View): SingleSubscribeProxy<T> {
    // Nothing is subscribed here: `as` only returns a proxy, and the stream is bound to the view
    // when subscribe is called on it. @CheckReturnValue flags callers who drop the proxy, since
    // the stream then never runs.
    return this.`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@CheckReturnValue
public  fun <T> ParallelFlowable<T>.autoDisposeObservable(view: View):ParallelFlowableSubscribeProxy<T>{
    // The proxy type follows the receiver, so a ParallelFlowable gets a
    // ParallelFlowableSubscribeProxy whatever the function is named.
    return this.`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@CheckReturnValue
public  fun <T> Observable<T>.autoDisposeSingle(view: View):ObservableSubscribeProxy<T>{
    // The element type T flows from the receiver through autoDisposable's inferred type argument
    // into the returned proxy.
    return this.`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@CheckReturnValue
public  fun <T> Maybe<T>.autoDisposeFlowable(view: View):MaybeSubscribeProxy<T>{
    return this.`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@CheckReturnValue
public  fun <T> Flowable<T>.autoDisposeMaybe(view: View):FlowableSubscribeProxy<T>{
    return this.`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@CheckReturnValue
public  fun Completable.autoDisposeCompletable(view: View):CompletableSubscribeProxy{
    // Completable has no element type to infer from, so autoDisposable<Any> fixes the type
    // argument explicitly.
    return this.`as`(AutoDispose.autoDisposable<Any>(ViewScopeProvider.from(view)))
}

/**
 * At ERROR level any call is a compile error, and ReplaceWith lets the IDE rewrite the call to
 * autoDispose(view).
 */
@CheckReturnValue
@Deprecated(
    message = "Renamed to `autoDispose()`",
    level = DeprecationLevel.ERROR,
    replaceWith = ReplaceWith("autoDispose(view)")
)
public fun <T> Single<T>.autoDisposeLegacyObservableSource(view: View): SingleSubscribeProxy<T> {
    return this.`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@CheckReturnValue
@Deprecated(
    message = "Renamed to `autoDispose()`",
    level = DeprecationLevel.ERROR,
    replaceWith = ReplaceWith("autoDispose(view)")
)
public  fun <T> ParallelFlowable<T>.autoDisposeLegacyObservable(view: View):ParallelFlowableSubscribeProxy<T>{
    return this.`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@CheckReturnValue
@Deprecated(
    message = "Renamed to `autoDispose()`",
    level = DeprecationLevel.ERROR,
    replaceWith = ReplaceWith("autoDispose(view)")
)
public  fun <T> Observable<T>.autoDisposeLegacySingle(view: View):ObservableSubscribeProxy<T>{
    return this.`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@CheckReturnValue
@Deprecated(
    message = "Renamed to `autoDispose()`",
    level = DeprecationLevel.ERROR,
    replaceWith = ReplaceWith("autoDispose(view)")
)
public  fun <T> Maybe<T>.autoDisposeLegacyFlowable(view: View):MaybeSubscribeProxy<T>{
    return this.`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@CheckReturnValue
@Deprecated(
    message = "Renamed to `autoDispose()`",
    level = DeprecationLevel.ERROR,
    replaceWith = ReplaceWith("autoDispose(view)")
)
public  fun <T> Flowable<T>.autoDisposeLegacyMaybe(view: View):FlowableSubscribeProxy<T>{
    return this.`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@CheckReturnValue
@Deprecated(
    message = "Renamed to `autoDispose()`",
    level = DeprecationLevel.ERROR,
    replaceWith = ReplaceWith("autoDispose(view)")
)
public  fun Completable.autoDisposeLegacyCompletable(view: View):CompletableSubscribeProxy{
    return this.`as`(AutoDispose.autoDisposable<Any>(ViewScopeProvider.from(view)))
}
