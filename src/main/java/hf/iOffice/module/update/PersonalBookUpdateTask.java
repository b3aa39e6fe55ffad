/*
 * Refreshes the stored personal address book from the web service as a Runnable. run raises the
 * static settings-sync flag in DataSynchronizationService, reports progress, sends the
 * GetCompressUpdatePersonalBookList SOAP request with auth headers, and lowers the flag again. The
 * nested callback handles the reply: it clears PersonBookList and stores the first returned
 * SoapObject, unless the task has been cancelled.
 */
package hf.iOffice.module.update;

import android.content.Context;

import com.valdavo.m2.db.sqlite.model.PersonBookList;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.helper.LogHelper;
import hf.iOffice.service.DataSynchronizationService;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import app.network.LoginResult;

import org.ksoap2.serialization.SoapObject;

import org.kxml2.kdom.Element;
import soapclient.SoapClient;
import app.soap.callback.SoapUtils;

/**
 * 更新个人通讯录
 */
public class PersonalBookUpdateTask extends UpdateBase implements Runnable
{
    /**
     * Tag under which LogHelper records this task's messages, such as the cancellation notice in
     * the callback.
     */
    public final String taskName = "UpdatePersonalBookTask";

    public PersonalBookUpdateTask(Context _context, boolean _enable)
    {
        super(_context, _enable);
    }

    @Override
    public void run()
    {
        // The flag is static, so any code reading DataSynchronizationService sees that a settings
        // sync is in progress until the matching reset at the end of run.
        DataSynchronizationService.isSettingsSyncRunning = true; // 标识正在进行设置性数据同步

        UpdateType m_UpdateType = UpdateType.PersonalBook;
        showProgress(m_UpdateType, 0, Integer.MAX_VALUE);

        // The property and value lists are paired by index, so the i-th value is sent for the i-th
        // name; both must keep the same length and order.
        List<String> m_PropertyList = Arrays.asList("EmpID", "LoginType", "updateDate", "isShowPersonBook");
        List<Object> m_ValueList = Arrays.asList(loginInfo.getEmpId() + "", "3", "", "true");
        // The auth headers are built from the login token, the employee id and the same value list
        // that goes into the request body.
        Element[] m_SoapHeaders = SoapUtils.buildAuthHeaders(loginInfo.getTokenId(), loginInfo.getEmpId(), m_ValueList);
        SoapClient m_SoapClient = new SoapClient();
        // The listener is attached before callSoap, so the reply has a callback to go to.
        m_SoapClient.setListener(new PersonalBookCallback());
        m_SoapClient.callSoap("GetCompressUpdatePersonalBookList", m_PropertyList, m_ValueList, loginInfo.getWebServiceURL(), m_SoapHeaders);

        showProgress(m_UpdateType, 100, 100);

        DataSynchronizationService.isSettingsSyncRunning = false; // 标识同步结束
    }

    /**
     * Only onSuccess acts on the reply; failures, timeouts, server errors and exceptions leave the
     * stored address book as it was.
     */
    public class PersonalBookCallback implements SoapClient.SoapCallback
    {
        @Override
        public void onSuccess(String MethodName, SOAP_STATE soapState, Boolean compress, int updateType, Hashtable<String, String> deleteData, List<SoapObject> updateData)
        {
            // Existing entries are removed once a reply has come and the task goes on, so the
            // table ends up holding just what this response supplies. A failed request keeps them.
            if(soapState == SOAP_STATE.SUCCESS && !isCancelled())
            {
                PersonBookList.deleteAll(context);
            }
            if(soapState == SOAP_STATE.SUCCESS && updateData.size() > 0)
            { // 成功且有数据
                // When cancelled, nothing was deleted above and nothing is added here; the
                // cancellation is logged only when the reply carried data.
                if(isCancelled())
                {
                    LogHelper.logInfo(taskName, "取消更新个人通讯录。");
                }
                else
                {
                    // Only the first element of updateData is stored; any further elements are
                    // ignored.
                    SoapObject soapObject = updateData.get(0);
                    PersonBookList.addPersonBookListV6(context, soapObject);
                }
            }
        }

        @Override
        public void onFailure(String MethodName, String message)
        {
        }

        @Override
        public void onResult(LoginResult result)
        {

        }

        @Override
        public void onServerError(String error)
        {
        }

        @Override
        public void onException(String exception)
        {
        }

        @Override
        public void onTimeout(String timeout)
        {
        }
    }
}
