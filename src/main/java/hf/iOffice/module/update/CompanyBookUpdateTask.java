/*
 * Syncs the branch and department list into the local BranchDepEmpList table, either as a full
 * paged download or as a change set. run() picks the path from the stored branch update time. With
 * none stored, it clears the table and sends a one-record probe, and CompanyBookCountCallback
 * turns the total into pages and requests each one. Otherwise it asks for changes since that time.
 * Both paths report to CompanyBookPageCallback, which writes rows and shows progress. The
 * callbacks share pageCount and currentPage from the base. The time is stored only when the page
 * loop ends uncancelled or a change set is applied.
 */
package hf.iOffice.module.update;

import android.content.Context;

import com.valdavo.m2.db.sqlite.model.BranchDepEmpList;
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
 * 更新内部通讯录（省略部门的员工）
 */
public class CompanyBookUpdateTask extends UpdateBase implements Runnable {

    public final String tag = "UpdateCompanyBookTask";
    // 分页回调
    public CompanyBookPageCallback pageCallback;
    // 获取总数回调
    public CompanyBookCountCallback countCallback;

    /**
     * Starts at page 1 and creates one instance of each callback, reused for every request this
     * task sends.
     */
    public CompanyBookUpdateTask(Context context, boolean notifyEnabled) {
        super(context, notifyEnabled);
        this.currentPage = 1;
        pageCallback = new CompanyBookPageCallback();
        countCallback = new CompanyBookCountCallback();
    }

    // 请求完整列表
    public final void requestFullList() {
        final String url = "GetBranchDepEmpCompressList";

        // Page 1 with a page size of 1 returns a single record. Only its total count matters here,
        // which countCallback turns into the real page count.
        List<String> paraNames =
                Arrays.asList("iPageNum",
                        "iPageSize",
                        "notShowEmp",
                        "LoginType");

        List<Object> paraValues =
                Arrays.asList("1",
                        "1",
                        "true",
                        "3");

        // 授权认证
        final Element[] authenticationHeaders = SoapUtils
                .buildAuthHeaders(
                        loginInfo.getTokenId(),
                        loginInfo.getEmpId(),
                        paraValues);

        // The probe reports to countCallback, not pageCallback, so it never writes rows itself.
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
        // The flag is set at the start of run() and cleared on its last line, not in the
        // callbacks.
        DataSynchronizationService.isAppUpdateRunning = true;
        String url = "GetCompressUpdateCompanyBookList";

        // An empty stored time means no full load has finished yet, which selects the full
        // download below.
        String lastUpdateTime = UpdateDateInfo.getBranchesInfosUpdateTime(this.context);

        // Position 0 against Integer.MAX_VALUE shows 0% as the opening notification.
        showProgress(UpdateType.CompanyBook, 0, Integer.MAX_VALUE);
        if (lastUpdateTime.equals("")) {
            // Clearing first means the pages are added to an empty table. If the later requests
            // fail, the time stays unset, so the next run clears and reloads again.
            BranchDepEmpList.deleteAll(this.context);

            requestFullList();
        } else {
            List<String> paramNames = Arrays.asList("updateDate",
                    "notShowEmp",
                    "LoginType");

            // Spaces in the stored time are sent as the text nbsp, so the date and time part
            // travel as one token.
            List<Object> paramValues = Arrays.asList(
                    lastUpdateTime.replace(" ", "nbsp"),
                    "true",
                    "3");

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

        DataSynchronizationService.isAppUpdateRunning = false;
    }

    /**
     * 获取总页数回调
     */
    public class CompanyBookCountCallback implements SoapClient.SoapCallback {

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
            if (state == SOAP_STATE.SUCCESS && listSoapObject.size() > 0) {
                // Rounds the total up to whole pages: 1234 records / 500 = 2.468, giving 3 pages.
                // A total of 0 gives 0 pages, and the loop is skipped.
                pageCount = (int) Math.ceil(Double.valueOf(pageTotalCount) / Double.valueOf(PAGE_SIZE));

                // Reuses the url parameter to name the page method for the loop below.
                url = "GetBranchDepEmpCompressList";

                List<String> paramNames = Arrays.asList(
                        "iPageNum",
                        "iPageSize",
                        "notShowEmp",
                        "LoginType");

                List<Object> paramValues;
                Element[] authenticationHeaders;
                // Pages run from 1 to pageCount inclusive, and cancel is checked before each
                // request. Returning here skips the save, so the next run takes the full path
                // again.
                for (int i = 1; i <= pageCount; i++) {
                    if (isCancelled()) {
                        LogHelper.logInfo(tag, "取消更新内部通讯录。");
                        return;
                    }

                    // currentPage is shared with pageCallback, which multiplies it by PAGE_SIZE
                    // for progress.
                    currentPage = i;
                    paramValues = Arrays.asList(currentPage + "",
                            PAGE_SIZE + "",
                            "true",
                            "3");

                    // 授权认证
                    authenticationHeaders = SoapUtils.buildAuthHeaders(
                            loginInfo.getTokenId(),
                            loginInfo.getEmpId(),
                            paramValues);

                    SoapClient httpSoapClient = new SoapClient();
                    httpSoapClient.setListener(pageCallback);
                    httpSoapClient.callSoap(url, paramNames, paramValues, loginInfo.getWebServiceURL(), authenticationHeaders);
                }

                // After the loop, progress is forced to 100% and the branch time (type 1) is
                // stored, which moves the next run onto the change-set path.
                if (!isCancelled()) {
                    showProgress(UpdateType.CompanyBook, pageTotalCount, pageTotalCount);

                    // 保存更新时间
                    saveUpdateTime(1);
                }
            }
        }
    }

    /**
     * 分页 请求回调
     */
    public class CompanyBookPageCallback implements SoapClient.SoapCallback {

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
            // Cancelled, failed or empty responses are dropped without writing anything.
            if (!isCancelled() && listSoapObject.size() > 0 && state == SOAP_STATE.SUCCESS) {
                // The url tells a full page apart from a change set, since both paths share this
                // callback.
                if (url == "GetBranchDepEmpCompressList") {
                    SoapObject soapObject = listSoapObject.get(0);

                    // Only the first SoapObject is passed in. Progress shows while the returned
                    // count is below the reported total; for example, page 2 gives 1000 of 1234,
                    // about 81%.
                    int newTotalCount = BranchDepEmpList.addBranchDepEmpList(context, soapObject);
                    if (newTotalCount < pageTotalCount) {
                        showProgress(UpdateType.CompanyBook, currentPage * PAGE_SIZE, pageTotalCount);
                    }
                } else if (url == "GetCompressUpdateCompanyBookList") {
                    SoapObject soapObject = listSoapObject.get(0);
                    BranchDepEmpList.updateBranchDepEmpList(context, soapObject);
                    saveUpdateTime(1);
                    // currentPage stays at 1 on this path, so progress is PAGE_SIZE against the
                    // reported total.
                    showProgress(UpdateType.CompanyBook, currentPage * PAGE_SIZE, pageTotalCount);
                }
            }
        }
    }
}
