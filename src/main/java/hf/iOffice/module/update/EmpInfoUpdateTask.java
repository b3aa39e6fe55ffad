/*
 * Syncs employee records into the local EmpInfo table: a full paged download when no employee
 * update time is stored, a change set otherwise. The full path clears the table and sends a
 * one-record probe, whose total EmpInfoCountCallback turns into pages it requests one by one. The
 * change-set request carries the stored time and changeId. EmpInfoPageCallback writes every
 * response and saves any changeId returned. The callbacks share pageCount and currentPage from the
 * base. The time is stored under type 2 only when the loop ends uncancelled or a change set is
 * applied.
 */
package hf.iOffice.module.update;

import android.content.Context;

import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.network.LoginResult;
import app.soap.callback.SoapUtils;
import org.kxml2.kdom.Element;
import hf.iOffice.db.sharepreference.UpdateDateInfo;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.service.DataSynchronizationService;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import soapclient.SoapClient;

/**
 * 更新人员信息
 */
public class EmpInfoUpdateTask extends UpdateBase implements Runnable {

    public final String tag = "UpdateEmpInfoTask";
    public EmpInfoPageCallback pageCallback; // 分页回调
    public EmpInfoCountCallback countCallback; // 获取总数回调

    /**
     * Starts at page 1 and creates one instance of each callback, reused for every request.
     */
    public EmpInfoUpdateTask(Context context, boolean notifyEnabled) {
        super(context, notifyEnabled);
        this.currentPage = 1;
        pageCallback = new EmpInfoPageCallback();
        countCallback = new EmpInfoCountCallback();
    }

    // 请求完整列表
    public final void requestFullList() {
        final String url = "GetEmpInfo";

        // bPaging true with page 1 and size 1 asks for one record. Only the total count it reports
        // is used.
        List<String> paraNames =
                Arrays.asList("bPaging",
                        "iPageNum",
                        "iPageSize");

        List<Object> paraValues =
                Arrays.asList("true",
                        "1",
                        "1");

        // 授权认证
        final Element[] authenticationHeaders = SoapUtils
                .buildAuthHeaders(
                        loginInfo.getTokenId(),
                        loginInfo.getEmpId(),
                        paraValues);

        // The probe reports to countCallback, which then requests the real pages.
        final SoapClient httpSoapClient = new SoapClient();
        httpSoapClient.setListener(countCallback);
        httpSoapClient.callSoap(
                url,
                paraNames,
                paraValues,
                loginInfo.getWebServiceURL(),
                authenticationHeaders);
    }

    @Override
    public void run() {
        // This task uses the contact sync flag, not the app update flag of the branch task. The
        // flag is cleared on the last line of run().
        DataSynchronizationService.isContactSyncRunning = true;

        String url = "GetEmpInfoByUpdatedDate";
        String lastUpdateTime = UpdateDateInfo.getEmpInfosUpdateTime(this.context);

        // 更新进度
        showProgress(UpdateType.EmpInfo, 0, Integer.MAX_VALUE);
        // An empty time means no full load has finished, so EmpInfo is cleared and the pages fill
        // an empty table.
        if (lastUpdateTime.equals("")) {
            EmpInfo.deleteAll(this.context);
            requestFullList();
        } else {
            // The changeId saved from an earlier response is sent along with the time. It is
            // passed as an int, unlike the string values around it.
            int sEmpLastUpdatedChangeId = UpdateDateInfo.getEmpInfosChangeId(this.context);
            List<String> paramNames = Arrays.asList(
                    "sEmpLastUpdatedDate",
                    "LoginType",
                    "changeId");

            // Spaces in the time are sent as nbsp, as in the branch task.
            List<Object> paramValues = Arrays.asList(
                    lastUpdateTime.replace(" ", "nbsp"),
                    "3",
                    sEmpLastUpdatedChangeId);

            //授权认证
            Element[] authenticationHeaders = SoapUtils.buildAuthHeaders(
                    loginInfo.getTokenId(),
                    loginInfo.getEmpId(),
                    paramValues);
            final SoapClient httpSoapClient = new SoapClient();
            httpSoapClient.setListener(pageCallback);
            // The update time is saved by pageCallback, once the changes have been applied.
            httpSoapClient.callSoap(url, paramNames, paramValues, loginInfo.getWebServiceURL(), authenticationHeaders);
        }

        DataSynchronizationService.isContactSyncRunning = false;
    }

    /**
     * 获取总页数 回调
     */
    public class EmpInfoCountCallback implements SoapClient.SoapCallback {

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
            // Cancel is checked here before any page is requested, as well as inside the loop.
            if (state == SOAP_STATE.SUCCESS && listSoapObject.size() > 0 && !isCancelled()) {
                // Rounds up to whole pages: 501 employees / 500 = 1.002, which becomes 2 pages.
                pageCount = (int) Math.ceil(Double.valueOf(pageTotalCount) / Double.valueOf(PAGE_SIZE));

                url = "GetEmpInfo";

                List<String> paramNames = Arrays.asList(
                        "bPaging",
                        "iPageNum",
                        "iPageSize");

                List<Object> paramValues;
                Element[] authenticationHeaders;

                // Pages run from 1 to pageCount inclusive. A cancel returns before the save, so
                // the time stays as it was.
                for (int i = 1; i <= pageCount; i++) {
                    if (isCancelled()) {
                        LogHelper.logInfo(getClass().getSimpleName(), "取消更新人员信息。");
                        return;
                    }

                    // currentPage is shared with pageCallback, which uses it for progress and to
                    // spot the last page.
                    currentPage = i;
                    paramValues = Arrays.asList(
                            "true",
                            currentPage + "",
                            PAGE_SIZE + "");

                    // 授权认证
                    authenticationHeaders = SoapUtils.buildAuthHeaders(
                            loginInfo.getTokenId(),
                            loginInfo.getEmpId(),
                            paramValues);

                    SoapClient httpSoapClient = new SoapClient();
                    httpSoapClient.setListener(pageCallback);
                    httpSoapClient.callSoap(url, paramNames, paramValues, loginInfo.getWebServiceURL(), authenticationHeaders);
                }

                if (!isCancelled()) {
                    showProgress(UpdateType.EmpInfo, pageTotalCount, pageTotalCount);

                    // Type 2 is the employee time key, read back by run() to choose the change-set
                    // path next time.
                    saveUpdateTime(2);
                }
            }
        }
    }

    /**
     * 分页 请求回调
     */
    public class EmpInfoPageCallback implements SoapClient.SoapCallback {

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
            // Cancel is checked only once a valid response arrives. A cancelled response writes
            // nothing and saves no changeId.
            if (listSoapObject.size() > 0 && state == SOAP_STATE.SUCCESS) {
                if (isCancelled()) {
                    LogHelper.logInfo(tag, "取消更新人员信息。");
                    return;
                }

                // Any response carrying changeId stores it, full page or change set. parseInt
                // throws NumberFormatException if the value is not numeric.
                if (eventHashtable.containsKey("changeId")) {
                    int sEmpLastUpdatedChangeId = Integer.parseInt(eventHashtable.get("changeId"));
                    UpdateDateInfo.updateChangeId(context, sEmpLastUpdatedChangeId);
                }

                // The url selects between a full page and a change set.
                if (url == "GetEmpInfo") {
                    // The whole list is added here, whereas the branch task passes only the first
                    // object.
                    EmpInfo.addEmpInfos(context, listSoapObject);
                    // Progress for page 1 with 1234 employees is 500/1234, about 40%.
                    showProgress(UpdateType.EmpInfo, currentPage * PAGE_SIZE, pageTotalCount);

                    // 所有人员信息下载完成
                    if (currentPage == pageCount && currentPage > 0 && listSoapObject.size() > 0) {
                        // Runs for the response handled while currentPage equals pageCount. The
                        // first record's IsShowMainDep value of 1 makes main department names get
                        // filled in for all employees.
                        SoapObject soapObject = listSoapObject.get(0);
                        // IsShowMainDep is read only when it is present, and parseInt
                        // throws if it is not numeric.
                        if (soapObject.hasProperty("IsShowMainDep") && Integer.parseInt(soapObject.getProperty("IsShowMainDep").toString()) == 1) {
                            EmpInfo.updateAllMainDepName(context);
                        }
                    }
                } else if (url == "GetEmpInfoByUpdatedDate") {
                    // 变更的人员信息更新
                    EmpInfo.updateAllEmpList(context, listSoapObject);
                    // The change set stores the employee time here. currentPage is still 1 on this
                    // path, so progress shows 500 against the total.
                    saveUpdateTime(2);
                    showProgress(UpdateType.EmpInfo, currentPage * PAGE_SIZE, pageTotalCount);
                }
            }
        }
    }
}
