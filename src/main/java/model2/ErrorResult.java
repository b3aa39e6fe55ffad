/*
 * Carries an error code, message and detail; createRequestError presets code 500000, leaving
 * detail null.
 */
package model2;

public class ErrorResult {
	public int code = 0;
	public String message = "";
	public String detail;
	
	/**
	 * 请求数据异常
	 */
	public static ErrorResult createRequestError() {
		ErrorResult result = new ErrorResult();
		result.code = 500000;
		result.message = "请求数据失败，请重试。";
		return result;
	}
}
