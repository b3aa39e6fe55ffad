/*
 * Brings the local forum smiley table in line with the server. run() sends the employee id and the
 * ids of the smileys already stored locally. ForumSmileCallback adds each returned smiley with a
 * local file path built from its URL, then deletes the ids the server lists under uselessID. No
 * update time is kept, so each run relies on the current local id list.
 */
package hf.iOffice.module.update;

import android.content.Context;

import com.valdavo.m2.db.sqlite.model.IfForumSmile;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.constants.AppConstants;
import app.network.LoginResult;
import app.soap.callback.SoapUtils;
import org.kxml2.kdom.Element;
import hf.iOffice.service.DataSynchronizationService;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import soapclient.SoapClient;

public class ForumSmileUpdateTask extends UpdateBase implements Runnable {

    /**
     * The same Context as the base field, used by the callback for table writes.
     */
    public Context context2;
    public ForumSmileCallback callback;
    /**
     * The folder where smiley files are expected, under the app root as bbs/smile.
     */
    public final String smileDirectory = AppConstants.ROOT_DIR + "bbs" + File.separator + "smile";

    public ForumSmileUpdateTask(Context context, boolean notifyEnabled) {
        super(context, notifyEnabled);
        this.context2 = context;

        callback = new ForumSmileCallback();
    }

    @Override
    public void run() {
        // The file sync flag is held only for the length of run().
        DataSynchronizationService.isFileSyncRunning = true;

        String method = "GetForumSmiles";
        showProgress(UpdateType.ForumSmile, 0, Integer.MAX_VALUE);   // 更新进度
        final List<String> paramNames = Arrays.asList(
                "EmpID",
                "oldSmileIDList");

        // The employee id and whatever IfForumSmile.getSmileIDList returns for the stored smileys
        // are passed as they are.
        final List<Object> paramValues = Arrays.asList(
                this.loginInfo.getEmpId(),
                IfForumSmile.getSmileIDList(this.context2));

        // 授权认证
        final Element[] authenticationHeaders = SoapUtils.buildAuthHeaders(
                this.loginInfo.getTokenId(),
                this.loginInfo.getEmpId(),
                paramValues);

        final SoapClient httpSoapClient = new SoapClient();
        httpSoapClient.setListener(callback);
        httpSoapClient.callSoap(method, paramNames, paramValues, this.loginInfo.getWebServiceURL(), authenticationHeaders);


        DataSynchronizationService.isFileSyncRunning = false;
    }

    public class ForumSmileCallback implements SoapClient.SoapCallback {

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
            // A cancelled task drops the response entirely, so neither additions nor deletions
            // happen.
            if (isCancelled()) {
                return;
            }

            if (state == SOAP_STATE.SUCCESS && listSoapObject.size() > 0) { // 成功获取到表情数据
                int smilesTotal = listSoapObject.size();
                if (smilesTotal > 0) {
                    IfForumSmile[] smilesSmallArrayList = new IfForumSmile[smilesTotal];

                    for (int i = 0; i < smilesTotal; i++) {
                        SoapObject soapObject = listSoapObject.get(i);

                        // SmileID must be numeric or parseInt throws. Because nothing is added
                        // until after the loop, one bad item stops the whole batch.
                        int smileID = Integer.parseInt(soapObject.getProperty("SmileID").toString());
                        String SmileUrl = soapObject.getProperty("SmileUrl").toString();
                        // The file name is the text after the last '/': a URL ending in
                        // img/face01.gif gives face01.gif, stored as smileDirectory/face01.gif. A
                        // URL with no '/' is used whole, since lastIndexOf returns -1.
                        String smileThumbnailName = SmileUrl.substring(SmileUrl.lastIndexOf('/') + 1);
                        smilesSmallArrayList[i] = new IfForumSmile(smileID, smileDirectory + File.separator + smileThumbnailName);
                    }

                    // All new smileys are added in a single call.
                    IfForumSmile.add(context2, smilesSmallArrayList);
                }

                // 删除已下架的表情
                String uselessIDs = eventHashtable.get("uselessID");
                // Deletion sits inside the success check, so it runs only when at least one smiley
                // came back. An empty string means there is nothing to delete.
                if (!uselessIDs.equals("")) {
                    IfForumSmile.delete(context2, uselessIDs);
                }
            }
        }
    }
}
