/*
 * Keeps one error state for revision requests: checkResult sorts a server reply or exception text
 * into an ErrorCode held on the instance, and getErrorMessage maps that code to a Chinese message
 * from a table filled in the constructor. loadDocList sets the shared RevisionState.docId, sends a
 * DOCLIST request and splits the reply into rows only when checkResult accepts it. parseParams
 * splits a comma-separated string into a Characters value. Error code and message are instance
 * fields, so callers sharing the getInstance object see the latest failure until another call
 * overwrites it.
 */
package com.almetix.iapprevision_iwebrevision;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class iAppRevisionCommon {
    public final String TAG = "iAppRevisionCommon";
    public static iAppRevisionCommon instance;

    public enum ErrorCode{
        DEFAULT_CODE,
        ERROR_CODE_UNKNOWN,
        ERROR_CODE_BITMAP_NULL,
        ERROR_CODE_USER_REPEAT,
        ERROR_CODE_NET_DISCONNECT,
        ERROR_CODE_DATA_NULL,
        ERROR_CODE_TIMEOUT,
        ERROR_CODE_NO_SIGNATURE_LIST,
        ERROR_CODE_FIELD_SIGNATURE_NULL,
        ERROR_CODE_REVISION_DATA_NULL,
        ERROR_CODE_CREATE_DOC_ERROR,
        ERROR_CODE_UNKNOWNHOST,
        ERROR_CODE_FORMATEXCEPTION,
    }

    /**
     * Stays DEFAULT_CODE until checkResult or setErrorCode assigns one; checkResult leaves it
     * unchanged on success, so an old code can remain after a good reply.
     */
    public ErrorCode errorCode = ErrorCode.DEFAULT_CODE;
    /**
     * Holds the last message found for a code; getMessageFor falls back to it when the table has
     * no text for the current code.
     */
    public String errorMessage;

    public Map<ErrorCode,String> errorMessages = new HashMap<ErrorCode, String>();

    public static iAppRevisionCommon getInstance(){
        if(instance == null){
            instance = new iAppRevisionCommon();
        }
        return instance;
    }

    /**
     * Fills the message table at construction so getMessageFor can look codes up right away.
     */
    public iAppRevisionCommon(){
        init();
    }

    public final void init(){
        fillErrorMessages();
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessageFor(errorCode);
    }

    /**
     * Returns "" for DEFAULT_CODE. For other codes it looks the code up, stores a non-empty hit in
     * errorMessage and returns errorMessage, so a code without an entry yields the previous
     * message, or null if none was ever found.
     */
    public String getMessageFor(ErrorCode errorCode){
        String msg = "";
        if(errorCode != ErrorCode.DEFAULT_CODE){
            msg = errorMessages.get(errorCode);
            if(!TextUtils.isEmpty(msg)){
                this.errorMessage = msg;
            }
            msg = errorMessage;
        }
        return msg;
    }

    public final void fillErrorMessages(){
        errorMessages.put(ErrorCode.ERROR_CODE_UNKNOWN,"未知错误！");
        errorMessages.put(ErrorCode.ERROR_CODE_BITMAP_NULL,"保存的图片为空！");
        errorMessages.put(ErrorCode.ERROR_CODE_USER_REPEAT,"当前用户在该区域已存在签批，不能重复签批！");
        errorMessages.put(ErrorCode.ERROR_CODE_NET_DISCONNECT,"网络异常，请检查网络后重试！");
        errorMessages.put(ErrorCode.ERROR_CODE_DATA_NULL,"获取到的数据为空！");
        errorMessages.put(ErrorCode.ERROR_CODE_TIMEOUT,"请求超时！");
        errorMessages.put(ErrorCode.ERROR_CODE_NO_SIGNATURE_LIST,"暂时没有解析到签批！");
        errorMessages.put(ErrorCode.ERROR_CODE_FIELD_SIGNATURE_NULL,"没有签批数据！");
        errorMessages.put(ErrorCode.ERROR_CODE_REVISION_DATA_NULL,"该文档没有已签数据，获取失败或者暂未进行签批！");
        errorMessages.put(ErrorCode.ERROR_CODE_CREATE_DOC_ERROR,"创建文档异常！");
        errorMessages.put(ErrorCode.ERROR_CODE_UNKNOWNHOST,"域名访问异常！");
        errorMessages.put(ErrorCode.ERROR_CODE_FORMATEXCEPTION,"解析数据格式异常！");
    }

    /**
     * Returns true only for non-empty text that matches no marker. The first matching substring
     * decides the code, so "loadDocList error:java.io.IOException" falls through to the generic
     * "error" test and sets ERROR_CODE_UNKNOWN. The user-repeat marker is tested before the
     * generic "error" one so it gets its own code. Null or empty text sets ERROR_CODE_DATA_NULL.
     */
    public boolean checkResult(String info){
        boolean flag = false;
        if (!TextUtils.isEmpty(info)) {
            if(info.contains("ConnectException")){
                errorCode = ErrorCode.ERROR_CODE_NET_DISCONNECT;
            }else if(info.contains("SocketException")) {
                errorCode = ErrorCode.ERROR_CODE_NET_DISCONNECT;
            }else if(info.contains("SocketTimeoutException")) {
                errorCode = ErrorCode.ERROR_CODE_TIMEOUT;
            }else if(info.contains("UnknownHostException")) {
                errorCode = ErrorCode.ERROR_CODE_UNKNOWNHOST;
            }else if(info.contains("NumberFormatException")) {
                errorCode = ErrorCode.ERROR_CODE_FORMATEXCEPTION;
            }else if(info.contains("error:current user can not")) {
                errorCode = ErrorCode.ERROR_CODE_USER_REPEAT;
            }else if(info.contains("FileNotFoundException")) {
                errorCode = ErrorCode.ERROR_CODE_NET_DISCONNECT;
            }else if(info.contains("error")) {
                errorCode = ErrorCode.ERROR_CODE_UNKNOWN;
            }else{
                flag = true;
            }
        }else{
            errorCode = ErrorCode.ERROR_CODE_DATA_NULL;
        }
        return flag;
    }

    /**
     * Request exceptions become text containing "error", so checkResult records a code instead of
     * the exception escaping. Returns null whenever checkResult rejects the reply.
     */
    public List<String> loadDocList(String docId){
        RevisionState.docId = docId;
        List<String> names = null;
        SoapRequest revisionRequest = new SoapRequest(SoapRequest.serverUrl);
        String res = "";
        try {
            res = revisionRequest.sendRequest(revisionRequest,"DOCLIST");
        }catch (Exception e){
            res = "loadDocList error:" + e.toString();
        }
        if(checkResult(res)){
            names = RevisionImageBuilder.getInstance().splitIntoRows(res,4,"\r\n");
        }
        return names;
    }

    public void setErrorCode( ErrorCode errorCode ) {
        this.errorCode = errorCode;
    }

    /**
     * Missing trailing fields become "": "a,b" gives imgCoordinate a, nCodeID b and empty
     * frameLocation and imgShowCoordinate. String.split drops trailing empty strings, so "a,b,,"
     * also gives two parts. Null params throws.
     */
    public Characters parseParams(String params){
        String[] paramsArray = params.split(",");
        String imgCoordinate = paramsArray.length > 0 ? paramsArray[0] : "";
        String nCodeID = paramsArray.length > 1 ? paramsArray[1] : "";
        String frameLocation = paramsArray.length > 2 ? paramsArray[2] : "";
        String imgShowCoordinate = paramsArray.length > 3 ? paramsArray[3] : "";
        return new Characters(imgCoordinate, nCodeID, frameLocation, imgShowCoordinate);
    }
}
