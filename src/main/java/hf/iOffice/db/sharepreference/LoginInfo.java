/*
 * Keeps the signed-in user's session and account data in the LoginInfo preferences file and builds
 * the server URLs the app calls. Getters read single keys with fixed defaults; save writes a whole
 * login in one commit, and the small setters update one key each. URL builders start from
 * getServerAddr, which makes sure the stored address begins with a scheme. Many of them add
 * getEmpId and a getSecurityCode signature computed over the token, a millisecond time span and
 * the emp id. Some builders switch to DES-encrypted parameters above a getWebserviceVersion
 * threshold. The password and the COSS certificate are stored DES-encrypted.
 */
package hf.iOffice.db.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.GsonBuilder;

import app.util3.CryptoUtils;
import hf.iOffice.helper.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LoginInfo {

    /**
     * Name of the preferences file; the other constants are keys inside it.
     */
    private static final String PRE_EMP_INFO = "LoginInfo";
    private static final String PRE_TOKENID = "TokenId";
    private static final String PRE_EMP_ID = "EmpId";
    private static final String PRE_LOGIN_ID = "LoginId";
    private static final String PRE_EMP_NAME = "EmpName";
    private static final String PRE_WEBSERVICE_VERSION = "WebserviceVersion";
    private static final String PRE_SERVER_ADDR = "ServerAddress";
    private static final String PRE_FROM_APPCODE = "fromAppCode";
    private static final String PRE_PLATFORM_USERNAME = "platformUserName";
    private static final String PRE_DATETIME = "DateTime";
    private static final String PRE_RELOGIN = "NeedRelogin";
    private static final String PRE_PWD = "Pwd";
    private static final String PRE_EMP_GUID = "EmpGuid";
    private static final String PRE_COSS_MSSPID = "CossMsspId";
    private static final String PRE_COSS_CERT = "CossCert";
	private static final String PRE_IS_DRIVER = "IsDriver";
	private static final String PRE_CAR_OUT_DOCID = "CarOutDocId";
	private static final String PRE_SERVER_KEYBOARD_TYPE = "KeyBoardType";

	private static final String PRE_BPUSH_USERID = "userId";
	private static final String PRE_BPUSH_CHANNELID = "channelId";


	private static final String PRE_VPNSWITCH = "VpnSwitch";

	private SharedPreferences preferences;

    /**
     * A process-wide instance is created by the first getInstance call; later calls ignore their
     * context and return the same object.
     */
    private static LoginInfo mLoginInfo;

    /**
     * Private, so getInstance is the only way to obtain an instance from outside the class.
     */
    private LoginInfo(Context context) {
        preferences = context.getSharedPreferences(PRE_EMP_INFO,
                Context.MODE_PRIVATE);
    }

    public static LoginInfo getInstance(Context context) {
        if (mLoginInfo == null) {
            mLoginInfo = new LoginInfo(context);
        }

        return mLoginInfo;
    }

	public boolean IsDriver() {
		return preferences.getBoolean(PRE_IS_DRIVER, false);
	}

	/**
	 * Resets the per-user fields (car-out doc id, driver flag, stored password, emp id and name)
	 * in one commit. The token, login id, server address and webservice version are kept.
	 */
	public void clearInfoWhenChangeUser() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(PRE_CAR_OUT_DOCID, 0);
		editor.putBoolean(PRE_IS_DRIVER, false);
		editor.putString(PRE_PWD, "");
		editor.putInt(PRE_EMP_ID, 0);
		editor.putString(PRE_EMP_NAME, "");
		editor.commit();
	}

    /**
     * Uses three separate editors. The first two writes use apply, which is asynchronous, and the
     * token write uses commit, which is synchronous. All three values are visible to later reads
     * in this process at once, but only the token is guaranteed on disk when this returns.
     */
    public void clearTokenId() {
        preferences.edit().putString(PRE_PLATFORM_USERNAME, "").apply();
        preferences.edit().putString(PRE_FROM_APPCODE, "").apply();
        preferences.edit().putString(PRE_TOKENID, "").commit();
    }


    /**
     *
     * @param localPath 网盘路径
     * @return 获取网盘下载链接
     */
    public String get09DiskFileUrl(String localPath) {
        return get09DiskFileUrl(localPath,false);
    }

    /**
     * 获取文档(流程文件夹)地址(链接)
     */
    public String get09UdfUrl(int flowId, int docId, int docStepId, String randomCode) {
        // Version gate: a stored webservice version of 30908 or higher takes the encrypted form.
        // Anything up to 30907, including the default 0 when none was saved, takes the plain
        // query-string form.
        if (getWebserviceVersion() > 30907) {
            return get09UdfUrlWithEncrypt(flowId, docId, docStepId, randomCode);
        } else {
            return get09UdfUrlNoEncrypt(flowId, docId, docStepId, randomCode);
        }
    }

    /**
     * 获取URL地址(不加密)
     */
    public String get09UdfUrlNoEncrypt(int flowId, int docId, int docStepId, String randomCode) {
        try {
            String docstepid = "";
            // A docStepId of 0 is sent as an empty docstepid value, not as "0".
            if (docStepId != 0) {
                docstepid = "" + docStepId;
            }
            // One time-span string feeds both getSecurityCode and the timespan parameter, so the
            // value that was signed is the value that is sent.
            String timespan = ""+ System.currentTimeMillis();
            // docId fills both docvalue and docid. Any exception raised inside the try becomes an
            // empty string.
            return String.format(Locale.getDefault(), "%s/udf/index?docvalue=%d&docstepid=%s&docid=%d&empid=%d&flowid=%d&securityCode=%s&timespan=%s&randomCode=%s"
                    , getServerAddr(), docId, docstepid, docId, getEmpId(), flowId, getSecurityCode(timespan), timespan, randomCode);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * 获取URL地址(加密)
     */
    public String get09UdfUrlWithEncrypt(int flowId, int docId, int docStepId, String randomCode) {
        String docstepid = "";
        if (docStepId != 0) {
            docstepid = "" + docStepId;
        }
        String timespan = ""+ System.currentTimeMillis();
        // Carries the same values as the plain form under camel-case names, serialised by Gson
        // into one JSON object. HashMap gives no fixed key order in that JSON.
        Map<String, Object> datas = new HashMap<>();
        datas.put("docValue", docId);
        datas.put("docStepId", docstepid);
        datas.put("docId", docId);
        datas.put("empId", getEmpId());
        datas.put("flowId", flowId);
        datas.put("securityCode", getSecurityCode(timespan));
        datas.put("timeSpan", timespan);
        datas.put("randomCode", randomCode);
        String jsonData = new GsonBuilder().create().toJson(datas);
        try {
            // The JSON is DES-encrypted with a fixed key, then passed through
            // CryptoUtils.encodeBase64String and sent as the single value parameter. If either
            // step throws, the method returns an empty string rather than a partial URL.
            String encryptText = CryptoUtils.encryptDes(jsonData, "YOUR_DES_KEY");
            encryptText = CryptoUtils.encodeBase64String(encryptText);
            return String.format(Locale.getDefault(), "%s/udf/index?value=%s", getServerAddr(), encryptText);
        } catch (Exception e) {
            return "";
        }
    }

	/**
	 * 电子工作流地址
	 */
	public String getBpmUdfUrl(String flowMod, String sourceId) {
		String timeSpan = System.currentTimeMillis() + "";
		// The signed time span is sent as timeSpan, and sourceId fills the tokenId parameter.
		// empId is appended by the second format call.
		String udfUrl = String.format(Locale.getDefault(), "%s/Bpm/MobileUdf?securityCode=%s&timeSpan=%s&flowMod=%s&tokenId=%s", getServerAddr(), getSecurityCode(timeSpan), timeSpan, flowMod, sourceId);
		return String.format(Locale.getDefault(), "%s&empId=%d", udfUrl, getEmpId());
	}

    public String getBpushChannelId() {
        // Both push ids default to null rather than an empty string, so an id that was never
        // stored can be told apart from a stored one.
        return preferences.getString(PRE_BPUSH_CHANNELID, null);
    }

    public String getBpushUserId() {
        return preferences.getString(PRE_BPUSH_USERID, null);
    }

    public String getCossCert() {
        try {
            // The value is decrypted only when StringUtils.isEncrypted reports it as encrypted;
            // otherwise it is returned as stored. Any failure logs the stack trace and yields an
            // empty string.
            String cossCert = preferences.getString(PRE_COSS_CERT, "");
            if (StringUtils.isEncrypted(cossCert)) {
                cossCert = CryptoUtils.decryptDes(cossCert, "YOUR_DES_KEY");
            }
            return cossCert;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public String getCossMsspId() {
        return preferences.getString(PRE_COSS_MSSPID, "");
    }


    public String getCrashReportURL() {
        return getServerAddr() + "/prg/report/crashReport.ashx";
    }

    public String getEmpGuid() {
        return preferences.getString(PRE_EMP_GUID, "");
    }

    public String getEmpIconUrl() {
        return getEmpIconUrl(getEmpId());
    }

    /**
     * Returns 0 when no login has been saved. Many URL builders here embed this value directly.
     */
    public int getEmpId() {
        return preferences.getInt(PRE_EMP_ID, 0);
    }

	/**
	 * 获取头像URL
	 */
	public String getEmpIconUrl(int emId) {
		// Above version 30831, the token, the current user's emp id and the target emId are each
		// DES-encrypted into p0, p1 and p2. If any encryption throws, the empty catch falls
		// through to the plain URL with TokenId, empId and targetEmpID. That plain form is also
		// the only one built for versions up to 30831.
		if (getWebserviceVersion() > 30831) {
			try {
				String pCode1 = CryptoUtils.encryptDes(getTokenId(), "YOUR_DES_KEY");
				String pCode2 = CryptoUtils.encryptDes(getEmpId() + "", "YOUR_DES_KEY");
				String pCode3 = CryptoUtils.encryptDes(emId+"", "YOUR_DES_KEY");
				return String.format(Locale.getDefault(), "%s/prg/mr/EmpPicDown.aspx?p0=%s&p1=%s&p2=%s", getServerAddr(), pCode1, pCode2, pCode3);
			} catch (Exception ex) {
			}
		}
		return String.format(Locale.getDefault(), "%s/prg/mr/EmpPicDown.aspx?TokenId=%s&empId=%s&targetEmpID=%s", getServerAddr(), getTokenId(), getEmpId() + "", emId + "");
	}


    public String getEmpName() {
        return preferences.getString(PRE_EMP_NAME, "");
    }

    /**
     * 流程备注页面
     */
    public String getFlMemoInfoUrl(int docId) {
        String timeSpan = System.currentTimeMillis() + "";
        // Uses positional specifiers %1$s to %5$d. docId is turned into a string first so that it
        // fits the %2$s slot.
        return String.format(Locale.getDefault(), "%1$s/prg/fl/flMemoInfo.aspx?DocID=%2$s&securityCode=%3$s&timespan=%4$s&empId=%5$d"
                        , getServerAddr(), docId+"", getSecurityCode(timeSpan), timeSpan, getEmpId());
    }

	/**
	 * 系统应用Code
	 */
	public String getFromAppCode() {
		return preferences.getString(PRE_FROM_APPCODE, "iOfficePT");
	}

    /**
     * 获取下载文件IOFileAtt地址
     */
    public String getIoFileAttUrl(String mode, String modeId, int id, Boolean isChatMsg) {
        String timeSpan = System.currentTimeMillis() + "";
        // The base comes from getDownloadFileAttURL, and the time span is signed through
        // getSecurityCode.
        String result = String.format(Locale.getDefault(), "%s?fileID=%d&mode=%s&modeID=%s&SecurityCode=%s&EmpId=%d&TimeSpan=%s"
                , getDownloadFileAttURL(),id,mode, modeId, getSecurityCode(timeSpan), getEmpId(), timeSpan);
        // imgValue is added only when mode equals chatmsg, ignoring case. isChatMsg true gives 0
        // and false gives 1; for example, mode "ChatMsg" with isChatMsg false ends with
        // &imgValue=1.
        if (mode.toLowerCase(Locale.getDefault()).equals("chatmsg")) {
            result += "&imgValue=";
            result += isChatMsg ? "0" : "1";
        }
        return result;
    }

    public int getKeyboardType() {
        return preferences.getInt(PRE_SERVER_KEYBOARD_TYPE, 0);
    }

    public String getLoginId() {
        return preferences.getString(PRE_LOGIN_ID, "");
    }

    public String getMobileImgURL(String fileUrl) {
        return getServerAddr() + "/prg/set/wss/GetFileData.ashx?fileUrl="+fileUrl;
    }

    /**
     * Udf新建文档
     */
    public String getNewDocUdfUrl(String uid) {
        String timeSpan = System.currentTimeMillis() + "";
        return String.format(Locale.getDefault(), "%s/udf/iDocIndex?docid=%s&empid=%d&securityCode=%s&timespan=%s"
                        , getServerAddr(), uid, getEmpId(), getSecurityCode(timeSpan), timeSpan);
    }

	public String getPlatformUserName() {
		return preferences.getString(PRE_PLATFORM_USERNAME, "");
	}


    /**
     * 项目看板
     */
    public String getProjectBoardUrl() {
        String timeSpan = System.currentTimeMillis() + "";
        return String.format(Locale.getDefault(), "%s/ProjectBoard/MainView?empid=%d&securityCode=%s&timespan=%s"
                        , getServerAddr(), getEmpId(), getSecurityCode(timeSpan), timeSpan);
    }

    public String getPwd() {
        // Reverses the DES encryption applied in save. If decryption throws, the stack trace is
        // logged and the stored text is returned unchanged.
        String result = preferences.getString(PRE_PWD, "");
        try {
            result = CryptoUtils.decryptDes(result, "YOUR_DES_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

	public String getSecurityCode(String timeSpan) {
		// The signature input is the token, the time span and the emp id joined as text. For
		// example, token "abc", time span "123" and emp id 42 give "abc12342". That string is
		// hashed with md5Dashed, stripped of dashes and lower-cased.
		String md5 = CryptoUtils.md5Dashed(getTokenId() + timeSpan + getEmpId());
		md5 = md5.replace("-", "");
		return md5.toLowerCase(Locale.getDefault());
	}

    public String getServerAddr() {
        String serverAddr = preferences.getString(PRE_SERVER_ADDR, "");
        // Checking only the first five characters means a value of exactly "https" fails this
        // test. It is still kept unchanged by the four-character http test below.
        if (serverAddr.length() > 5) {
            String headPart = serverAddr.substring(0, 5).toLowerCase(Locale.getDefault());
            if (headPart.equals("https")) {
                return serverAddr;
            }
        }
        if (serverAddr.length() > 4) {
            String headPart = serverAddr.substring(0, 4).toLowerCase(Locale.getDefault());
            if (headPart.equals("http")) {
                return serverAddr;
            }
        }
        return "http://" + serverAddr;
    }

    public String getServerAddress() {
        // Returns exactly what setServerAddress stored, without the scheme handling of
        // getServerAddr.
        return preferences.getString(PRE_SERVER_ADDR, "");
    }


    /**
     * 任务预览URL
     */
    public String getTaskPreviewUrl(String taskId, String taskType) {
        // Follows the same pattern as getBpmUdfUrl: a signed timeSpan, then empId appended by a
        // second format call.
        String timeSpan = System.currentTimeMillis() + "";
        String previewUrl = String.format("%s/TaskPreview/Index?securityCode=%s&timeSpan=%s&taskId=%s&tokenId=%s", getServerAddr(), getSecurityCode(timeSpan), timeSpan, taskId, taskType);
        return String.format(Locale.getDefault(), "%s&empId=%d", previewUrl, getEmpId());
    }


	/**
	 *
	 * 获取三方应用附件url
	 */
	public String getThirdAppAttURL(String mediaId, boolean isThumb) {
		// isThumb true appends the isThumbMeidaId=true flag; false appends nothing.
		String thumbFlag = isThumb ? "&isThumbMeidaId=true" : "";
		return getServerAddr() + "/prg/set/wss/ThirdGetFileData.ashx?media_id=" + mediaId + thumbFlag;
	}

    /** 获取缩略图地址
     */
    public String getThumbnailURL(
            String mode, String modeId, int id
    ) {
        // Unlike getIoFileAttUrl, this URL carries no securityCode or time span, only the file id,
        // mode, mode id and emp id.
        return String.format(Locale.getDefault(), "%s?fileID=%d&mode=%s&modeID=%s&EmpId=%d"
                , getServerAddr() + "/prg/set/wss/GetThumbnail.ashx", id, mode, modeId, getEmpId());
    }

    public String getTokenId() {
        return preferences.getString(PRE_TOKENID, "");
    }

    /**
     * 获取上传附件地址
     */
    public String getUploadFileURL() {
        return getServerAddr() + "/prg/set/wss/UploadFile.ashx";
    }

    /**
     * 获取上传附件地址V65
     */
    public String getUploadFileURLV65() {
        return getServerAddr() + "/prg/set/wss/UploadFileV65.ashx";
    }

    /**
     * 获取下载文件附件地址
     */
    private String getDownloadFileAttURL() {
        return getServerAddr() + "/prg/set/wss/GetIoFileAtt.ashx";
    }

    /**
     * 获取版本更新文件地址
     */
    public String getVersionUpdateUrl(String versionCode) {
        // clientCode is fixed at 3, and versionCode is inserted as given.
        return String.format(Locale.getDefault(), "%s/prg/set/wss/GetVersionUpdateFile.ashx?clientCode=3&version=%s", getServerAddr(),versionCode);
    }

	/**
     * 获取VPN开关状态
     */
    public boolean getVpnSwitch() {
        return preferences.getBoolean(PRE_VPNSWITCH, false);
    }

    public String getWebServiceURL() {
        return getServerAddr() + "/prg/set/wss/WebServiceForClient.asmx";
    }

    public int getWebserviceVersion() {
        return preferences.getInt(PRE_WEBSERVICE_VERSION, 0);
    }

    public boolean isNeedRelogin() {
        return preferences.getBoolean(PRE_RELOGIN, false);
    }

	/**
	 * Writes a complete login in one commit. A login name that differs from the stored one first
	 * clears the gesture pattern and resets the lock type to LoginPwd through GestureInfo, whose
	 * setLockType also issues its subscription request. Saving the same login name again leaves
	 * the lock settings untouched.
	 */
	public void save(
			Context context, String tokenId, int empId,
			String loginName, String empName,
			int webserviceVersion, long datetimeNow,
			boolean needRelogin, String pwd, boolean isDriver
	) {
		if (!getLoginId().equals(loginName)) {
			//清除手势密码
			GestureInfo.getInstance(context).clearLock();
			GestureInfo.getInstance(context).setLockType(GestureInfo.LoginType.LoginPwd);
		}
		// The password is stored DES-encrypted so that getPwd can reverse it. If encryption fails,
		// an empty string is stored in place of the password.
		try {
			pwd = CryptoUtils.encryptDes(pwd, "YOUR_DES_KEY");
		} catch (Exception e) {
			e.printStackTrace();
			pwd = "";
		}
		// Server address, GUID, COSS values and push ids are not written here; they keep whatever
		// earlier setters stored.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(PRE_TOKENID, tokenId);
		editor.putInt(PRE_EMP_ID, empId);
		editor.putString(PRE_LOGIN_ID, loginName);
		editor.putString(PRE_EMP_NAME, empName);
		editor.putInt(PRE_WEBSERVICE_VERSION, webserviceVersion);
		editor.putLong(PRE_DATETIME, datetimeNow);
		editor.putBoolean(PRE_RELOGIN, needRelogin);
		editor.putString(PRE_PWD, pwd);
		editor.putBoolean(PRE_IS_DRIVER,isDriver);
		editor.commit();
	}


    public void setCossCert(String certStr) {
        // The certificate is encrypted before it is stored. If encryption throws, nothing is
        // written and the previous certificate stays.
        try {
            certStr = CryptoUtils.encryptDes(certStr, "YOUR_DES_KEY");
            preferences.edit().putString(PRE_COSS_CERT, certStr).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setCossMsspId(String msspId) {
        preferences.edit().putString(PRE_COSS_MSSPID, msspId).apply();
    }

    public void setEmpId(int empId) {
        preferences.edit().putInt(PRE_EMP_ID, empId).apply();
    }

	public void setFromAppCode(String slsAppCode) {
		preferences.edit().putString(PRE_FROM_APPCODE, slsAppCode).apply();
	}

    public void setKeyboardType(int type) {
        // Uses commit, unlike the apply of the neighbouring setters, so the value is on disk
        // before the method returns.
        preferences.edit().putInt(PRE_SERVER_KEYBOARD_TYPE, type).commit();
    }

    public void setPlatformUserName(String flUserName) {
        preferences.edit().putString(PRE_PLATFORM_USERNAME, flUserName).apply();
    }

    public void setReloginFlag(boolean relogin) {
        preferences.edit().putBoolean(PRE_RELOGIN, relogin).commit();
    }

    /**
     * Commits synchronously and returns this for chaining; for example,
     * getInstance(ctx).setServerAddress(addr).getServerAddr() already sees the new address.
     */
    public LoginInfo setServerAddress(String serverAddress) {
        preferences.edit().putString(PRE_SERVER_ADDR, serverAddress).commit();
        return this;
    }

    /**
     *
     * @param filePath 网盘路径
     * @param isThumb  是否需要缩略图
     */
    public String get09DiskFileUrl(String filePath, boolean isThumb) {
        // The signature is built over the token, the emp id, the raw path and the thumbnail flag,
        // sorted as strings before joining. For example, token "b", emp id 7, path "/a" and flag
        // "0" sort to "/a", "0", "7", "b" and join to "/a07b".
        String imgVal = (isThumb ? "1" : "0");

        String[] arr = new String[]{getTokenId(), getEmpId() + "", filePath, imgVal};
        Arrays.sort(arr);
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            temp.append(arr[i]);
        }
        // The md5Dashed result is used without the dash removal and lower-casing that
        // getSecurityCode applies. The path is Uri.encode'd only in the URL, while the signature
        // covers the raw path.
        String securityCode = CryptoUtils.md5Dashed(temp.toString());
        return String.format(Locale.getDefault(), "%s/prg/set/wss/Get09DiskFile.ashx?securityCode=%s&empId=%d&IsThumbnail=%s&Path=%s"
                , getServerAddr(), securityCode, getEmpId(), imgVal, Uri.encode(filePath));
    }
}
