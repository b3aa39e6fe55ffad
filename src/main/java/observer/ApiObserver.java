/*
 * Base RxJava 2 Observer with empty success hooks and an error path for subclasses to override.
 * Any Throwable becomes an ApiException, mapped through ApiErrorMapper unless it already is one.
 * Routing goes by the exception's cause: an HttpException reaches onApiError and anything else
 * reaches onRequestError. The Context is held weakly, so both handlers do nothing once it is gone.
 */
package observer;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.network.exception.ApiException;

import java.lang.ref.WeakReference;

import app.network2.ApiErrorMapper;
import app.session.LoginSession;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives a REST model. A failure arrives as an ApiException: a server answer (HTTP status) goes to
 * onApiError, where 401 clears the token and opens the log-in page; a failed request goes to
 * onRequestError.
 * Both show the error message.
 */
public abstract class ApiObserver<T> implements Observer<T> {
    /**
     * A weak reference lets the Context be collected while a request is still running.
     */
    protected WeakReference<Context> contextRef;

    public ApiObserver(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        onError(e instanceof ApiException ? (ApiException) e : ApiErrorMapper.toApiException(e));
    }

    public void onError(ApiException ex) {
        // Routing looks at the wrapped cause, not the exception's type, so an ApiException without
        // an HttpException cause goes to onRequestError.
        if (ex.getCause() instanceof HttpException) {
            onApiError(ex);
        } else {
            onRequestError(ex);
        }
    }

    public void onApiError(ApiException ex) {
        Context context = contextRef.get();
        if (context == null) return;
        // The cause is checked again because a caller or subclass can reach onApiError directly
        // with any ApiException.
        if (ex.getCause() instanceof HttpException
                && ((HttpException) ex.getCause()).code() == ApiErrorMapper.HTTP_UNAUTHORIZED) {
            LoginSession.getInstance(context).clearToken();
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing log-in page to the front and closes the
            // activities above it, instead of stacking a new one.
            ARouter.getInstance().build("/app/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
        } else {
            ToastHelper.showToast(context, ex.getErrorMessage());
        }
    }

    public void onRequestError(ApiException ex) {
        Context context = contextRef.get();
        if (context == null) return;
        ToastHelper.showToast(context, ex.getErrorMessage());
    }
}
