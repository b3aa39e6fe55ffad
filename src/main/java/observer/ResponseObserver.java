/*
 * Shows a spinner dialog from the moment the subscription starts and dismisses it before the base
 * class handles completion or error. The dialog is built only when the context held in contextRef
 * is an Activity that is not finishing. In every other case progressDialog stays null and
 * dismissLoading does nothing, so the request runs without any loading UI.
 */
package observer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.hf.iOffice.R;

import io.reactivex.disposables.Disposable;

/**
 * An ApiObserver that shows a loading dialog from subscription until the request completes or fails.
 */
public abstract class ResponseObserver<T> extends ApiObserver<T> {
    private ProgressDialog progressDialog;

    public ResponseObserver(Context context) {
        super(context);
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        Context context = contextRef.get();
        // A dialog needs a live Activity window, so an application context or a finishing Activity
        // gets no dialog.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(context.getString(R.string.loading));
            // No cancel listener is set, so pressing back closes the dialog but leaves the request
            // running.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    @Override
    public void onComplete() {
        dismissLoading();
        super.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        super.onError(e);
    }

    public void dismissLoading() {
        // Any exception thrown while dismissing is printed and swallowed, so onComplete and
        // onError still reach the base class.
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
