/*
 * API error with a code, a message and optional details. The factory returns a fixed
 * request-failed error.
 */
package app.network;

public class NetworkError extends ApiResponse {
    public int errorCode = 0;
    public String errorMessage = "";
    public String details;

    public static NetworkError createRequestFailed(){
        NetworkError error = new NetworkError();
        error.errorCode = 500000;
        error.errorMessage = "请求数据失败，请重试。";
        return error;
    }
}
