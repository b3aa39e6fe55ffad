/*
 * Adds an Authorization header to each outgoing request, with a signed value only for URLs
 * containing "/api/" and an empty value otherwise. The request body is read as UTF-8 text unless
 * it is multipart form data, and the URL is cut to its part from "/api/" onward. Both go to
 * buildBasicAuth along with the session's employee id and token and the current time in
 * milliseconds. buildSignedHeader sorts those five strings, joins them, hashes the result with
 * CryptoUtils.md5Dashed with the dashes removed, and Base64-encodes the empId, timestamp and that
 * signature into a Basic header value.
 */
package app.net.interceptor

import android.content.Context
import app.session.LoginSession
import app.util3.CryptoUtils
import java.io.IOException
import java.util.Arrays
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

class AuthInterceptor(val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val authorization = buildAuthorization(chain)
        return chain.proceed(chain.request().newBuilder().addHeader("Authorization", authorization).build())
    }

    fun buildAuthorization(chain: Interceptor.Chain): String {
        val data_string = readRequestBody(chain)
        val url = chain.request().url().toString()
        return if (url.contains("/api/")) {
            buildBasicAuth(context, data_string, url.substring(url.indexOf("/api/")))
        } else ""

    }

    /**
     * 获得请求参数
     */
    fun readRequestBody(chain: Interceptor.Chain): String {
        var data_string = ""
        try {

            //文件上传（multipart）的请求体不读取
            if (chain.request().body() != null) {
                // True when there is no content type or when it does not start with
                // multipart/form-data; only then is the body copied into a buffer, so upload
                // bodies are signed as an empty string.
                val isnotupload = (
                        chain.request().body()?.contentType() == null
                        || chain.request().body()?.contentType()
                            ?.toString() == null
                        || !(chain.request().body()?.contentType()
                            ?.toString()?.startsWith("multipart/form-data") ?: false))
                if (isnotupload) {
                    val requestBuffer = Buffer()
                    chain.request().body()?.writeTo(requestBuffer)
                    data_string = requestBuffer.readByteString().utf8()
                    requestBuffer.close()
                }

            }
        } catch (e: java.lang.Exception) {
            // Any failure while reading leaves the body text empty, and the signature is still
            // built from it.
            e.printStackTrace()
        }

        return data_string
    }

    companion object {

        /**
         * 产生Basic认证字符串
         */
        fun buildBasicAuth(context : Context, body: String, url: String): String {
            val loginSession = LoginSession.getInstance(context)
            val empId = loginSession.getEmpId()
            val tokenId = loginSession.getTokenId()
            // Milliseconds since the epoch as a decimal string; this value is both hashed into the
            // signature and sent in the header.
            val timeSpan = "" + System.currentTimeMillis()


            var action2 = url.substring(url.indexOf("/api/"))
            action2 = action2.replace("\\", "%5C")
            return buildSignedHeader(empId, tokenId, timeSpan, action2, body)

        }

        fun buildSignedHeader(empId: Int, token: String, timestamp: String, action: String, body: String): String {
            val values = arrayOf(empId.toString(), timestamp, action, body, token)
            // Sorting is by character code, not by number, so an empId "42" comes after a
            // timestamp that begins with "1"; what gets hashed is the joined sorted text, not the
            // fields in parameter order.
            Arrays.sort(values)
            val signature_src = StringBuilder()
            for (value in values) {
                signature_src.append(value)
            }
            val signature = CryptoUtils.md5Dashed(signature_src.toString()).replace("-".toRegex(), "")
            // The value is "Basic " plus Base64 of a query-style string such as
            // empId=42&timestamp=<ms>&signature=<hex>; the token is never placed in the header
            // itself and is only mixed into the hash.
            return "Basic %s".format(CryptoUtils.encodeBase64String("empId=%d&timestamp=%s&signature=%s".format(empId, timestamp, signature)))
        }


    }

}
