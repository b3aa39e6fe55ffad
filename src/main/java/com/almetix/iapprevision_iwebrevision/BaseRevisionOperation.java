/*
 * Shared base for revision service operations. It keeps the server URL and maps error codes to
 * user-facing text, and it sorts raw server responses into the static lastError code. Create and
 * update calls set RevisionState fields, invoke SAVEDOC and pass the reply to checkResult.
 * execute2 resets the retry counters, optionally shows a dialog, stores the task and starts it
 * through retry, and cancelTask or the dialog's button stops it.
 */
package com.almetix.iapprevision_iwebrevision;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.almetix.commonrequestauthority.AppRegister;
import com.almetix.iapprevision_iwebrevision.iAppRevisionCommon.ErrorCode;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定义了所有服务均需要引用的一些功能，包括错误处理/结果验证/服务初始化等
 */
public abstract class BaseRevisionOperation {

	/**
	 * 后台接口辅助类
	 */
	public RevisionImageBuilder serviceHelper;
	/**
	 * 服务器地址
	 */
	public String serverUrl;

	/**
	 * 任务取消标志
	 */
	public boolean cancelled;

	/**
	 * Set by execute2, started by each retry call and cancelled by cancelTask; while it is null,
	 * retry and cancelTask skip it.
	 */
	public TaskHandle currentTask;
	public boolean mCancelled;
	/**
	 * 上次操作的错误码
	 */
	public static ErrorCode lastError = ErrorCode.DEFAULT_CODE;
	/**
	 * 未知错误提示文本
	 */
	public static String unknownErrorText;
	public static final String TAG = "iAppRevision";
	/**
	 * 服务连接超时
	 */
	public static int connectTimeoutMs;
	public static int readTimeoutMs;
	/**
	 * This counter is static, so all instances share it, and execute2 resets it to 10. Every retry
	 * call decrements it, including the call that cancels, so it drops below zero once exhausted.
	 */
	public static int retriesLeft;

	/**
	 * Created by showRetryDialog only when showingProgress is true; dismissProgress and retry
	 * check it for null and visibility first.
	 */
	public AlertDialog progressDialog;

	/**
	 * Empty until initErrorMessages runs through initService, so until then getErrorMessage can
	 * only return the fallback text.
	 */
	public Map<ErrorCode, String> errorMessages;

	public static boolean debugEnabled;

	public boolean showingProgress;


	static {
		// Defaults are a 10000 ms connect timeout, a 5000 ms read timeout and a budget of 10
		// retries; execute2 resets the budget to the same 10.
		connectTimeoutMs = 10000;
		readTimeoutMs = 5000;
		retriesLeft = 10;
		unknownErrorText = "未知错误";
	}


	public BaseRevisionOperation() {
		errorMessages = new HashMap<ErrorCode, String>();

		serverUrl = "";
		cancelled = false;
		showingProgress = false;
	}


	/**
	 * 创建一个新文档
	 * @param docId -- 文档ID
	 * @param docName -- 文档名称
	 * @return 是否成功
	 */
	public boolean createDocument(String docId, String docName) {
		// The user name becomes the current time in milliseconds as a decimal string, set before
		// the SAVEDOC call.
		RevisionState.userName = new Date().getTime() + "";
		RevisionState.docId = docId;
		RevisionState.docName = docName;

		String result = "";
		SoapRequest service = new SoapRequest(SoapRequest.NAMESPACE);
		try {
			result = service.invoke(service, "SAVEDOC");
		}
		catch (Exception ex) {
			// A thrown exception becomes text containing "error" so checkResult still classifies
			// it: a message naming ConnectException gives ERROR_CODE_NET_DISCONNECT, and one
			// naming none of the listed exceptions gives ERROR_CODE_UNKNOWN.
			result = "createDoc error:" + ex.toString();
		}

		if (debugEnabled)
			Log.i(TAG, "createDoc:" + result);

		if (this.checkResult(result))
			return true;
		else {
			// Only an empty response is remapped to the create-document code; network, timeout and
			// other codes set by checkResult are kept.
			if (BaseRevisionOperation.lastError == ErrorCode.ERROR_CODE_DATA_NULL)
				BaseRevisionOperation.lastError = ErrorCode.ERROR_CODE_CREATE_DOC_ERROR;
		}

		return false;
	}

	/**
	 * 关闭等待对话框
	 */
	public final void dismissProgress() {
		if(!showingProgress)
			return;
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}


	/**
	 * 根据错误码获取错误描述
	 * @param errorCode -- 错误码
	 * @return 错误描述
	 */
	public String getErrorMessage(ErrorCode errorCode) {
		if (errorCode == ErrorCode.DEFAULT_CODE)
			return "";

		String errorMsg = errorMessages.get(errorCode);
		// The returned text always comes from the static unknownErrorText, which a non-empty
		// mapped entry overwrites first.
		if (!TextUtils.isEmpty(errorMsg))
			unknownErrorText = errorMsg;

		return unknownErrorText;

	}


	public Characters getRecordInfo(String flag)
	{
		return iAppRevisionCommon.getInstance().parseParams(flag);
	}

	/**
	 * 初始化服务
	 */
	public void initService() {
		serviceHelper = RevisionImageBuilder.getInstance();
		initialize();
	}

	public final void initialize() {
		initErrorMessages();
	}

	/**
	 * 验证从后台返回的结果是否正确
	 * @param webResponse -- 返回的结果
	 * @return false 表示错误或者未成功连接到服务 此时请再次检查 错误码（lastError）
	 */
	public boolean checkResult(String webResponse) {
		boolean success = false;
		if (!TextUtils.isEmpty(webResponse)) {
			// These are case-sensitive substring tests, and the first match wins. The user-repeat
			// text must stay ahead of the plain "error" test because it also contains "error":
			// "error:current user can not sign" gives ERROR_CODE_USER_REPEAT, not
			// ERROR_CODE_UNKNOWN. Non-empty text with none of these markers counts as success.
			if (webResponse.contains("ConnectException"))
				BaseRevisionOperation.lastError = ErrorCode.ERROR_CODE_NET_DISCONNECT;
			else if (webResponse.contains("SocketException"))// 通信异常
				BaseRevisionOperation.lastError = ErrorCode.ERROR_CODE_NET_DISCONNECT;
			else if (webResponse.contains("SocketTimeoutException"))
				BaseRevisionOperation.lastError = ErrorCode.ERROR_CODE_TIMEOUT;
			else if (webResponse.contains("UnknownHostException"))// 域名访问异常
				BaseRevisionOperation.lastError = ErrorCode.ERROR_CODE_UNKNOWNHOST;
			else if (webResponse.contains("NumberFormatException"))// 后台数据格式转化异常
				BaseRevisionOperation.lastError = ErrorCode.ERROR_CODE_FORMATEXCEPTION;
			else if (webResponse.contains("error:current user can not"))
				BaseRevisionOperation.lastError = ErrorCode.ERROR_CODE_USER_REPEAT;
			else if (webResponse.contains("error"))
				BaseRevisionOperation.lastError = ErrorCode.ERROR_CODE_UNKNOWN;
			else
				success = true;
		} else {
			BaseRevisionOperation.lastError = ErrorCode.ERROR_CODE_DATA_NULL;
			success = false;
		}

		if(debugEnabled) {
			if(!success)
			{
				Log.i(TAG,"isSuccessAndSetErrorCode:ERROR_CODE = "+BaseRevisionOperation.lastError +
                          ",info = "+webResponse);
			}
		}

		return success;
	}


	/**
	 * 获取当前用户下的签批ID列表
	 * @param recordId
	 * @return
	 */
	public List<String> getSignatureIds(String recordId) {

        return iAppRevisionCommon.getInstance().loadDocList(recordId);


	}


	/**
	 * 取消任务
	 * @param mayInterruptIfRunning
	 */
	public void cancelTask(boolean mayInterruptIfRunning) {

		this.dismissProgress();
		if (this.currentTask != null)
			this.currentTask.cancel(mayInterruptIfRunning);
	}

	/**
	 * 默认重试次数10次
	 */
	public void retry() {
		// Traced from execute2: the first call sees 10, starts the task, sets retryCount to 1 and
		// leaves 9. The tenth call leaves 0, so the eleventh cancels instead of starting.
		if (retriesLeft > 0) {
			if (this.currentTask != null)
				this.currentTask.start();

			this.retryCount++;
			// On the third call the dialog reads 正在进行第3次重试.
			if(showingProgress)
			{
				if(progressDialog != null && progressDialog.isShowing())
					this.progressDialog.setMessage("正在进行第" + retryCount + "次重试");
			}
		} else {
			cancelTask(false);
		}
		retriesLeft--;
	}

	/**
	 * 用于注册的
	 * @param context -- 上下文引用
	 * @param requestCode -- 请求码
	 * @param serverAddressPassed -- 后台服务地址
	 */
	public void register(Activity context, String requestCode, String serverAddressPassed) {
		// Uses the URL stored by setServer; before that it is the empty string set in the
		// constructor.
		registerApp(context, requestCode, serverAddressPassed, this.serverUrl);
	}

	public void registerApp(final Activity activity, String requestCode,
			String serverAddressPassed, String serverUrl) {

		this.initService();
		AppRegister.DEBUG = debugEnabled;
		final AppRegister appRegister = new AppRegister(activity,requestCode,"4","",serverAddressPassed,serverUrl) {

			@Override
			public void onPostExecute(SparseArray<String> result) {
				super.onPostExecute(result);

				if(debugEnabled)
				{
					// In debug mode, splits the first result value on commas into up to three
					// parts and leaves missing parts empty, so "a,b" logs a, b and an empty third
					// part.
					String[] copyRight = result.valueAt(0).split(",");
					String beforeCopyRightStr = "";
					String copyRightStrAfter = "";
					String copyRight_str = "";
					if(copyRight.length > 0)
						beforeCopyRightStr = copyRight[0];
					if(copyRight.length > 1)
						copyRightStrAfter = copyRight[1];
					if(copyRight.length > 2)
						copyRight_str = copyRight[2];

					Log.d(TAG,"copyRight:"+beforeCopyRightStr+"==="+copyRightStrAfter+"==="+copyRight_str);
				}

			}


		};

		appRegister.setDialogListener(new AppRegister.ProgressDialogListener() {

			@Override
			public void onExitDialog() {
				appRegister.closeDialog(activity);
			}
		});

	}


	/**
	 * 初始化错误码提示文本
	 */
	public final void initErrorMessages() {
		// Running this again restores these defaults and replaces any texts set for the same codes
		// by setErrorMessage.
		errorMessages.put(ErrorCode.ERROR_CODE_UNKNOWN, "未知错误！");
		errorMessages.put(ErrorCode.ERROR_CODE_BITMAP_NULL, "保存的图片为空！");
		errorMessages
				.put(ErrorCode.ERROR_CODE_USER_REPEAT, "当前用户在该区域已存在签批，不能重复签批！");
		errorMessages.put(ErrorCode.ERROR_CODE_NET_DISCONNECT, "网络异常，请检查网络后重试！");
		errorMessages.put(ErrorCode.ERROR_CODE_DATA_NULL, "获取到的数据为空！");
		errorMessages.put(ErrorCode.ERROR_CODE_TIMEOUT, "请求超时！");
		errorMessages.put(ErrorCode.ERROR_CODE_NO_SIGNATURE_LIST, "暂时没有解析到签批！");
		errorMessages.put(ErrorCode.ERROR_CODE_FIELD_SIGNATURE_NULL, "没有签批数据！");
		errorMessages.put(ErrorCode.ERROR_CODE_REVISION_DATA_NULL, "该文档没有已签数据，获取失败或者暂未进行签批！");
		errorMessages.put(ErrorCode.ERROR_CODE_CREATE_DOC_ERROR, "创建文档异常！");
		errorMessages.put(ErrorCode.ERROR_CODE_UNKNOWNHOST, "域名访问异常！");
		errorMessages.put(ErrorCode.ERROR_CODE_FORMATEXCEPTION, "解析数据格式异常！");

	}






	/**
	 * 直接存储服务器地址外加WebAppServer，即格式：http://服务器ip+端口/应用
	 * @param serverAddressParam
	 */
	public void setServer(String serverAddressParam) {
		if(serverAddressParam.contains("WebAppServer"))
			this.serverUrl = serverAddressParam;
		else
			this.serverUrl = "http://" + serverAddressParam + "/WebAppServer/server.do";
	}


	/**
	 * 执行异步任务
	 * @param task -- 要执行的任务
	 * @param need -- 是否需要显示进度提示
	 * @param context -- 上下文引用
	 */
	public void execute2(TaskHandle task, boolean need, Context context) {
		// The counters are reset before the dialog is built, so it first shows attempt 0.
		// showingProgress must be set before showRetryDialog reads it, and the task must be stored
		// before retry starts it.
		retryCount = 0;
		retriesLeft = 10;
		this.showingProgress = need;

		// 显示重试提示框
		showRetryDialog(context);
		this.currentTask = task;
		this.retry();
	}


	public int retryCount;
	public final int slot0 = 0;
	public final int slot1 = 0x1;
	public final int slot2 = 0x2;
	public final int slot3 = 0x3;
	public final int slot4 = 0x4;
	public final int slot5 = 0x5;
	public final int slot6 = 0x6;
	public final int slot7 = 0x7;
	public final int slot8 = 0x8;
	public final int slot9 = 0x9;
	public final int slot10 = 0xa;
	public final int slot11 = 0xb;


	/**
	 * 显示重试提示对话框
	 * @param context
	 */
	public final void showRetryDialog(Context context) {
		if (showingProgress){
			// The dialog is non-cancelable, so its negative button is the only way to close it
			// from the UI; that button calls cancelTask, which dismisses it and cancels the task.
			progressDialog = new AlertDialog.Builder(context)
					.setIconAttribute(android.R.attr.alertDialogIcon)
					.setTitle("提示")
					.setMessage("正在进行第" + retryCount + "次重试")
					.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							BaseRevisionOperation.this.cancelTask(false);
						}
					})
					.setCancelable(false)
					.create();
			progressDialog.show();
		}

	}

	/**
	 * 更多时候应使用createDocument（）创建一个新文档，如果已存则使用此方法改动已有文档
	 * @param docId
	 * @param docName
	 * @param userName
	 * @return 是否成功更新
	 */
	public boolean updateDocument(String docId, String docName, String userName) {
		RevisionState.userName = userName;
		RevisionState.docId = docId;
		RevisionState.docName = docName;

		String result = "";
		SoapRequest service = new SoapRequest(SoapRequest.NAMESPACE);
		try {
			// Unlike createDocument, an exception is only logged and result stays empty, so
			// checkResult reports ERROR_CODE_DATA_NULL with no remapping.
			result = service.invoke(service, "SAVEDOC");
		}catch (Exception ex) {
			Log.d(TAG, "updateDoc" + ex.toString());
		}
		if (debugEnabled)
			Log.d(TAG, "updateDoc:" + result);

		if (this.checkResult(result))
			return true;

		return false;
	}

	/**
	 * 设置错误码描述，
	 * @param code
	 * @param msg
	 */
	public void setErrorMessage(ErrorCode code, String msg)
	{
		errorMessages.put(code,msg);
	}

}
