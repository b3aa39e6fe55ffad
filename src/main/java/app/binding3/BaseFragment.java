/*
 * Base fragment with shared UI helpers: it keeps one progress dialog reference, shows toasts and
 * alerts through ToastHelper using the host activity, and starts activities by class.
 */
package app.binding3;

import android.app.ProgressDialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valdavo.m2.common.helper.ToastHelper;

import hf.iOffice.helper.Utility;

public class BaseFragment extends Fragment {
    public ProgressDialog progressDialog;
    public final String className ;

    public BaseFragment() {
        // Uses the runtime class, so each subclass gets its own simple name and not
        // "BaseFragment".
        className = this.getClass().getSimpleName();
    }

    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(int msgId) {
        ToastHelper.showToast(getActivity(), msgId);
    }

    public void showToastText(String msgText) {
        ToastHelper.showToast(getActivity(), msgText);
    }

    public void showProgress() {
        // A dialog that is still showing is dismissed before the field is replaced, so it isn't
        // left on screen with no reference to it.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = Utility.createProgressDialog(getContext(), true);
        progressDialog.show();
    }

    public void showAlert(int msgId) {
        ToastHelper.showAlert(getActivity(), msgId);
    }
    public void showAlertText(String msgText) {
        ToastHelper.showAlert(getActivity(), msgText);
    }

    public void navigateTo(Class<?> cls){
        Intent intent = new Intent(this.getActivity(), cls);
        startActivity(intent);
    }

}
