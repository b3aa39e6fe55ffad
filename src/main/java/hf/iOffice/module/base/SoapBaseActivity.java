/*
 * Runs SOAP web-service calls on a SoapRequestTask for an activity, optionally behind a
 * cancellable progress dialog, and routes each outcome to an overridable hook. Every request
 * overload ends in executeSoapRequest, which checks the network, builds auth headers from
 * LoginInfo and keeps the running task in soapTask. The showDialog and keepDialog flags set there
 * are read later by SoapCallbackListener.onCompleted, so they always describe the most recent
 * request. cancelRequest detaches the callback before cancelling, so a cancelled task reports
 * nothing back.
 */
package hf.iOffice.module.base;

import android.content.DialogInterface;
import android.os.Bundle;

import com.hf.iOffice.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import org.kxml2.kdom.Element;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.CalendarIconHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.network.LoginResult;

import org.ksoap2.serialization.SoapObject;

import soap.SoapRequestTask;

import app.soap.callback.SoapUtils;

@Deprecated
public abstract class SoapBaseActivity extends BaseActivity {
    /**
     * Both are set for each request by executeSoapRequest. showDialog decides whether a hidden
     * dialog means the user cancelled, and keepDialog leaves the dialog open after completion.
     */
    public boolean showDialog;
    public boolean keepDialog;

    public SoapRequestTask soapTask;

    public void onTimeout(String actionString) {
        StringBuilder sb = new StringBuilder();
        sb.append("方法超时：").append(actionString);
        showToast("连接超时！");
    }

    public void onRequestError(String actionString) {
        showNotice(R.string.failedToAnalysisServerResponse);
        StringBuilder sb = new StringBuilder();
        sb.append("Request Error,actionString:").append(actionString);
    }

    public void onCancelRequest() {
        cancelRequest();
    }

    /**
     * The default does nothing; subclasses override it to receive successful results.
     */
    public void onSuccess2(String str, SoapObject object, int cnt) {
    }

    /**
     * The callback is cleared first so that a task finishing during cancellation cannot call into
     * the activity; nulling the field makes repeated calls harmless.
     */
    public final void cancelRequest() {
        if (soapTask != null) {
            soapTask.setCallback(null);
            soapTask.cancel(true);
            soapTask = null;
        }
    }

    /**
     * Uses position 0 and shows the progress dialog, which is dismissed on completion.
     */
    public void requestSoap(String[] methodNames, Object[] methodNameParams, String mdtToken) {
        requestSoapAt(methodNames, methodNameParams, mdtToken, 0);
    }

    public void requestSoapAt(String[] methodNames, Object[] methodNameParams, String mdtToken, int pos) {
        requestSoapWithDialog(methodNames, methodNameParams, mdtToken, pos, true);
    }

    public void requestSoapWithDialog(String[] methodNames, Object[] methodNameParams, String mdtToken, int pos, Boolean showProgress) {
        executeSoapRequest(methodNames, methodNameParams, mdtToken, pos, showProgress, false);
    }

    public final void executeSoapRequest(String[] methodNames, Object[] methodNameParams, String mdtToken, int pos, boolean showProgress, boolean keepProgress) {
        showDialog = showProgress;
        keepDialog = keepProgress;

        // Without a network the request ends here: no dialog is shown and no task is created.
        if (!com.valdavo.m2.common.helper.NetworkHelper.isNetworkAvailable(this)) {
            onNetworkError();
            return;
        }

        if (showProgress) {
            CancelDialogListener listener = new CancelDialogListener();
            showProgressWithListener(listener);
        }

        // Null name or value arrays become empty lists instead of failing.
        List<String> varNames = new ArrayList<>();
        if (methodNames != null) {
            Collections.addAll(varNames, methodNames);
        }

        List<Object> varCodes = new ArrayList<>();
        if (methodNameParams != null) {
            Collections.addAll(varCodes, methodNameParams);
        }

        LoginInfo settings = LoginInfo.getInstance(this);
        // The auth headers combine the stored token and employee id with the call's parameter
        // values.
        Element[] headers = SoapUtils.buildAuthHeaders(settings.getTokenId(), settings.getEmpId(), varCodes);

        soapTask = new SoapRequestTask(this, settings.getWebServiceURL(), headers, mdtToken, varNames, varCodes, pos);
        soapTask.setCallback(new SoapCallbackListener());
        // The operation name is passed both to the constructor and to execute.
        soapTask.execute(mdtToken);
    }

    public void requestSoapOptional(String[] varNames, Object[] varValues, String operation, Boolean showSpinner) {
        requestSoapWithDialog(varNames, varValues, operation, 0, showSpinner);
    }

    /**
     * Only this overload, and executeSoapRequest itself, can set keepProgress; the other overloads
     * pass false.
     */
    public void requestSoapWithFlags(String[] varNames, Object[] varValues, String operation, Boolean showSpinner, Boolean keepSpinner) {
        executeSoapRequest(varNames, varValues, operation, 0, showSpinner, keepSpinner);
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Logs the user out on every login result; for calls other than LogOff, the server's
     * description is shown first.
     */
    public final void handleResult(String actionString, LoginResult rs) {
        if (!"LogOff".equals(actionString)) {
            showToast(rs.getDescription());
        }
        CalendarIconHelper.logout(this);
    }

    public void onServerError(String actionString) {
        StringBuilder sb = new StringBuilder();
        sb.append("服务报错，方法：").append(actionString);
    }

    public class SoapCallbackListener implements SoapRequestTask.Callback {
        @Override
        public void onFault(String actionString, String errorMessage) {
            dismissProgress2();
            onError(actionString, errorMessage);
        }

        @Override
        public void onServiceError(String actionString) {
            dismissProgress2();
            onServerError(actionString);
        }

        @Override
        public void onParseError(String actionString) {
            dismissProgress2();
            onRequestError(actionString);
        }

        @Override
        public void onTimedOut(String actionString) {
            dismissProgress2();
            onTimeout(actionString);
        }

        @Override
        public void onCompleted(String actionString, SOAP_STATE state, SoapObject object, int cnt) {
            // If a dialog was requested but is no longer showing, the user cancelled it, so the
            // result is dropped.
            if (showDialog && (progressDialog != null && !progressDialog.isShowing()))
                return;

            if (!keepDialog)
                dismissProgress2();

            // Non-success states only close the dialog; onSuccess2 receives SUCCESS results alone.
            if (state == SOAP_STATE.SUCCESS) {
                onSuccess2(actionString, object, cnt);
            }
        }

        @Override
        public void onLoginResult(String actionString, LoginResult rs) {
            handleResult(actionString, rs);
        }
    }

    public class CancelDialogListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            onCancelRequest();
        }
    }

    @Override
    public void finish() {
        // Cancelling before finishing keeps a late response from reaching a closing activity.
        cancelRequest();
        super.finish();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelRequest();
        dismissProgress2();
    }

    public void onRequestCancelled() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * An error from LogOff logs out instead of showing a message; a null or empty message falls
     * back to the generic unknown-error text.
     */
    public void onError(String actionString, String errorMessage) {
        if (actionString.equals("LogOff")) {
            CalendarIconHelper.logout(this);
        } else if (errorMessage != null && !errorMessage.equals("")) {
            showToast(errorMessage);
        } else {
            showToastResId(R.string.unknownError);
        }
    }

    public void onNetworkError() {
        showMessage("网络错误，请检查网络设置。");
    }
}
