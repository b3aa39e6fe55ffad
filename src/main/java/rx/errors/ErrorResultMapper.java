/*
 * Error-resume function that replaces any upstream throwable with an Observable that only emits
 * the exception ApiErrorMapper.toApiException derives from it.
 */
package rx.errors;

import io.reactivex.Observable;

import app.network2.ApiErrorMapper;

import io.reactivex.functions.Function;

public class ErrorResultMapper<T> implements Function<Throwable, Observable<T>> {
    @Override
    public Observable<T> apply(Throwable throwable) {
        Throwable throwableError = ApiErrorMapper.toApiException(throwable);
        return Observable.error(throwableError);
    }
}
