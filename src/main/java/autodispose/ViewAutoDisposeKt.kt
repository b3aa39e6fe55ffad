package autodispose

import android.view.View
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.a0_2
import com.uber.autodispose.d0_2
import com.uber.autodispose.r_2
import com.uber.autodispose.s_2
import com.uber.autodispose.v_2
import com.uber.autodispose.w_2
import com.uber.autodispose.x_2
import em.a_2
import em.i0_2
import em.j_2
import em.q_2
import em.z_2
import im.c_2

/**
 * Creates a scope provider from this view.
 */
@c_2
public fun View.viewScope(): a0_2 {
    // Builds a new ViewScopeProvider on every call; nothing is cached on the view.
    return ViewScopeProvider.from(this)
}

/**
 * Auto dispose extensions that bind a stream to the scope of the given view.
 */

@c_2
public fun <T> i0_2<T>.autoDisposeObservableSource(view: View): d0_2<T> {
    // Each extension binds the stream to the given view's scope through a fresh ViewScopeProvider,
    // so disposal follows that view alone.
    return this.o(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

/**
 * Same binding as above; only the receiver and the returned type differ for each stream kind.
 */
@c_2
public  fun <T> qm.a_2<T>.autoDisposeObservable(view: View):x_2<T>{
    return this.b(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@c_2
public  fun <T> z_2<T>.autoDisposeSingle(view: View):w_2<T>{
    return this.o(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@c_2
public  fun <T> q_2<T>.autoDisposeFlowable(view: View):v_2<T>{
    return this.n(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@c_2
public  fun <T> j_2<T>.autoDisposeMaybe(view: View):s_2<T>{
    return this.p(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@c_2
public  fun a_2.autoDisposeCompletable(view: View):r_2{
    return this.s(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

/**
 * DeprecationLevel.ERROR turns any remaining call into a compile error; ReplaceWith lets the IDE
 * rewrite it to autoDispose(view). These Legacy bodies match the non-Legacy extensions above.
 */
@c_2
@Deprecated(
    message = "Renamed to `autoDispose()`",
    level = DeprecationLevel.ERROR,
    replaceWith = ReplaceWith("autoDispose(view)")
)
public fun <T> i0_2<T>.autoDisposeLegacyObservableSource(view: View): d0_2<T> {
    return this.o(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@c_2
@Deprecated(
    message = "Renamed to `autoDispose()`",
    level = DeprecationLevel.ERROR,
    replaceWith = ReplaceWith("autoDispose(view)")
)
public  fun <T> qm.a_2<T>.autoDisposeLegacyObservable(view: View):x_2<T>{
    return this.b(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@c_2
@Deprecated(
    message = "Renamed to `autoDispose()`",
    level = DeprecationLevel.ERROR,
    replaceWith = ReplaceWith("autoDispose(view)")
)
public  fun <T> z_2<T>.autoDisposeLegacySingle(view: View):w_2<T>{
    return this.o(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@c_2
@Deprecated(
    message = "Renamed to `autoDispose()`",
    level = DeprecationLevel.ERROR,
    replaceWith = ReplaceWith("autoDispose(view)")
)
public  fun <T> q_2<T>.autoDisposeLegacyFlowable(view: View):v_2<T>{
    return this.n(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@c_2
@Deprecated(
    message = "Renamed to `autoDispose()`",
    level = DeprecationLevel.ERROR,
    replaceWith = ReplaceWith("autoDispose(view)")
)
public  fun <T> j_2<T>.autoDisposeLegacyMaybe(view: View):s_2<T>{
    return this.p(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}

@c_2
@Deprecated(
    message = "Renamed to `autoDispose()`",
    level = DeprecationLevel.ERROR,
    replaceWith = ReplaceWith("autoDispose(view)")
)
public  fun a_2.autoDisposeLegacyCompletable(view: View):r_2{
    return this.s(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
}
