/*
 * Refreshes the local contact group table (MsgOptionInfo) for the signed-in employee with one
 * request. run() sends the employee id and shows the notification at 0% before the call and at
 * 100% after it. OptionPeopleInfoCallback clears the table on any successful response and then
 * refills it from the returned list. A successful but empty response therefore leaves no groups
 * stored, while a failed response leaves the old groups untouched.
 */
package hf.iOffice.module.update;

import android.content.Context;

import com.valdavo.m2.db.sqlite.model.MsgOptionInfo;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.network.LoginResult;
import app.soap.callback.SoapUtils;
import org.kxml2.kdom.Element;
import hf.iOffice.service.DataSynchronizationService;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import soapclient.SoapClient;

/**
 * 更新联系人分组
 */
public class OptionPeopleInfoUpdateTask extends UpdateBase implements Runnable {

    public OptionPeopleInfoUpdateTask(Context context, boolean notifyEnabled) {
        super(context, notifyEnabled);
    }

    @Override
    public void run() {
        DataSynchronizationService.isCacheSyncRunning = true;

        // 更新进度
        showProgress(UpdateType.OptionPeopleInfo, 0, Integer.MAX_VALUE);

        // Local groups are replaced only after a successful response, in the callback.
        String method = "GetOptionPeopleInfo";
        List<String> paramNames = Arrays.asList(
                "EmpID");

        // The employee id is sent as a string, made by concatenating it with an empty string.
        List<Object> paramValues = Arrays.asList(this.loginInfo.getEmpId() + "");

        // 授权认证
        Element[] authenticationHeaders = SoapUtils.buildAuthHeaders(
                this.loginInfo.getTokenId(),
                this.loginInfo.getEmpId(),
                paramValues);

        SoapClient httpSoapClient = new SoapClient();
        // A fresh callback is created per run; it holds no state of its own.
        httpSoapClient.setListener(new OptionPeopleInfoCallback());
        // The 100% notification below follows callSoap directly, not the callback's writes.
        httpSoapClient.callSoap(method, paramNames, paramValues, this.loginInfo.getWebServiceURL(), authenticationHeaders);
        // 更新进度
        showProgress(UpdateType.OptionPeopleInfo, 100, 100);

        DataSynchronizationService.isCacheSyncRunning = false;
    }

    public class OptionPeopleInfoCallback implements SoapClient.SoapCallback {

        @Override
        public void onFailure(String url, String errorMessage) {

        }

        @Override
        public void onServerError(String errorMessage) {

        }

        @Override
        public void onException(String errorMessage) {

        }

        @Override
        public void onTimeout(String url) {

        }

        @Override
        public void onResult(LoginResult result) {

        }

        @Override
        public void onSuccess(String url, SOAP_STATE state, Boolean isSucceed, int pageTotalCount, Hashtable<String, String> eventHashtable, List<SoapObject> listSoapObject) {
            // A cancel here keeps the existing local groups.
            if (isCancelled()) {
                return;
            }
            // Delete and add are separate checks, so SUCCESS with zero items runs only the delete.
            if (state == SOAP_STATE.SUCCESS) {
                MsgOptionInfo.deleteAll(context);
            }
            if (state == SOAP_STATE.SUCCESS && listSoapObject.size() > 0) {
                MsgOptionInfo.addMsgOptionInfo(context, listSoapObject);
            }
        }
    }
}
