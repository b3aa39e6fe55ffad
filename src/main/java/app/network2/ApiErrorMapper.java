/*
 * Converts any Throwable from a network call into an ApiException carrying a numeric code and a
 * user-facing Chinese message. HTTP errors keep their status code, except that 401 and 403 take
 * code, message and detail from the JSON error body when it parses; other failures map by
 * exception type to the local codes 1000 to 1002.
 */
package app.network2;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.JsonParseException;
import com.valdavo.m2.network.exception.ApiException;
import com.valdavo.m2.network.models.common.ErrorModel;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import org.json.JSONException;

import app.util3.JsonUtils;

public class ApiErrorMapper {

    /**
     * Local codes sit above the HTTP status range, so they cannot be mistaken for a status.
     */
    public static final int UNKNOWN_ERROR = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int CONNECT_ERROR = 1002;
    public static final int OTHER_ERROR = 1003;

    public static final int HTTP_UNAUTHORIZED = 401;        //未授权
    public static final int HTTP_FORBIDDEN = 403;           //请求被拒绝
    public static final int HTTP_NOT_FOUND = 404;           //请求不存在
    public static final int HTTP_TIMEOUT = 408;             //请求超时
    public static final int HTTP_SERVER_ERROR = 500;        //服务器错误
    public static final int HTTP_BAD_GATEWAY = 502;         //错误网关
    public static final int HTTP_UNAVAILABLE = 503;         //服务不可用
    public static final int HTTP_GATEWAY_TIMEOUT = 504;     //网关超时

    public static ApiException toApiException(Throwable t) {
        if (t instanceof HttpException) {
            HttpException e = (HttpException) t;
            String errorMessage;
            int errorCode;
            // Stays empty unless a 401 or 403 body parses.
            String detailMessage = "";
            switch (e.code()) {
                case HTTP_UNAUTHORIZED:
                case HTTP_FORBIDDEN:
                    try {
                        // For 401 and 403, the code and message come from the JSON ErrorModel body
                        // with UpperCamelCase field names. An IOException falls back to the
                        // HTTP status and a fixed message, as does a body that is empty or not valid JSON.
                        byte[] uninterpret = e.response().errorBody().bytes();
                        ErrorModel errorModel = JsonUtils.fromJsonWithPolicy(new String(uninterpret, "UTF-8"), ErrorModel.class, FieldNamingPolicy.UPPER_CAMEL_CASE);
                        if (errorModel == null) {
                            // A null parse result becomes a JsonParseException so it takes the
                            // same fallback as malformed JSON.
                            throw new JsonParseException("Empty error body");
                        }
                        errorMessage = errorModel.getErrorMessage();
                        errorCode = errorModel.getErrorCode();
                        detailMessage=errorModel.getDetailMessage();
                    } catch (IOException | JsonParseException exp) {
                        errorCode = e.code();
                        errorMessage = "身份验证失败";
                    }
                    break;
                case HTTP_NOT_FOUND:
                    errorCode = e.code();
                    errorMessage = "访问地址无效";
                    break;
                case HTTP_SERVER_ERROR:
                case HTTP_BAD_GATEWAY:
                case HTTP_UNAVAILABLE:
                    errorCode = e.code();
                    errorMessage = "服务器发生异常";
                    break;
                case HTTP_TIMEOUT:
                case HTTP_GATEWAY_TIMEOUT:
                    errorCode = e.code();
                    errorMessage = "连接超时";
                    break;
                // Any status not listed, e.g. 400 or 418, keeps its code with the generic network
                // message.
                default:
                    errorCode = e.code();
                    errorMessage = "网络错误";
                    break;
            }
            // Example: a 502 becomes code 502 with "服务器发生异常" and an empty detail.
            return new ApiException(e, errorCode, errorMessage,detailMessage);

        } else if (t instanceof SocketException && !(t instanceof ConnectException)) {
            return new ApiException(t, UNKNOWN_ERROR, "未知错误");
        } else if (t instanceof JsonParseException || t instanceof JSONException || t instanceof ParseException) {
            return new ApiException(t, PARSE_ERROR, "解析服务器数据失败！");
        } else if (t instanceof ConnectException) {
            return new ApiException(t, CONNECT_ERROR, "连接服务器失败");
        } else if (t instanceof SocketTimeoutException) {
            return new ApiException(t, CONNECT_ERROR, "连接超时");
        } else {
            // Anything else, including a null Throwable, gets the unknown code.
            return new ApiException(t, UNKNOWN_ERROR, "未知错误");
        }
    }
}
