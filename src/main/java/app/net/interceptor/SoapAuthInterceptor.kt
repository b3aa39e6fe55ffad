/*
 * Rewrites each outgoing SOAP request so that its XML envelope carries an authentication header,
 * then sends it with content type text/xml; charset=utf-8 and the original method. The body is
 * read as text, skipping multipart bodies. If the body lacks the literal "<soap:Header>",
 * addAuthHeader takes the employee id and token from LoginSession, derives a security code from
 * the token, timestamp and id, and a parameter code from the body's parameter values.
 * insertAuthHeader then places a soap:Header holding these four values as the envelope's first
 * child. computeParamCode and insertAuthHeader each parse the body separately, and a failure makes
 * them return an empty code or the unchanged body.
 */
package app.net.interceptor

import android.content.Context
import app.session.LoginSession
import app.util3.CryptoUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.StringReader
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.w3c.dom.Element
import org.xml.sax.InputSource

class SoapAuthInterceptor(val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var data_string = readRequestBody(chain)
        val mediaType = MediaType.parse("text/xml; charset=utf-8")
        // Only bodies without this exact text are changed; a request that already carries it
        // passes through with its text unchanged.
        if (!data_string.contains("<soap:Header>")) {
            // 添加认证本信息
            data_string = addAuthHeader(data_string)
        }
        // The body is always rebuilt, even when its text is unchanged, so the original content
        // type is replaced by text/xml.
        val body = RequestBody.create(mediaType, data_string)
        val request = chain.request()
        val newReq = request.newBuilder().method(request.method(), body).build()
        return chain.proceed(newReq)
    }

    /**
     * 获得请求参数（WebService）
     */
    fun readRequestBody(chain: Interceptor.Chain): String {
        var data_string = ""
        try {

            //文件上传（multipart）的请求体不读取
            if (chain.request().body() != null) {
                // True when there is no content type or when it is not multipart/form-data; only
                // such bodies are copied out as UTF-8 text.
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
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return data_string
    }

    /**
     * 添加WebService认证信息
     */
    fun addAuthHeader(body: String): String {
        val timeStamp = "" + System.currentTimeMillis()
        val loginSession = LoginSession.getInstance(context)
        val empId = loginSession.getEmpId()
        val tokenId = loginSession.getTokenId()
        // Hex MD5 of the token, timestamp and employee id joined in that order, with dashes
        // removed and lower-cased; for example, token "t", time "100" and id 7 hash the string
        // "t1007".
        val securityCode = CryptoUtils.md5Dashed(tokenId + timeStamp + empId).replace("-".toRegex(), "").lowercase(Locale.getDefault())

        // Uses the same three values, but computeParamCode appends them after the parameters in
        // the opposite order: id, time, token.
        val paramCode = computeParamCode(body, tokenId, timeStamp, empId)

        return insertAuthHeader(body, securityCode, timeStamp, empId, paramCode)
    }

    /**
     * 追加Soap 认证信息：soap:Header 下的 AuthHeader，
     * 含 SecurityCode、TimeSpan、EmpId、ParamCode
     */
    fun insertAuthHeader(body: String, securityCode: String, timeSpan: String, empId: Int, paramCode: String): String {
        try {
            val sr = StringReader(body)
            val inpSource = InputSource(sr)
            val dbf = DocumentBuilderFactory.newInstance()
            val db = dbf.newDocumentBuilder()
            val doc = db.parse(inpSource)

            val authHeader = doc.createElement("AuthHeader")
            authHeader.setAttribute("xmlns", "http://auth.example/")

            val securityCodeEl = doc.createElement("SecurityCode")
            securityCodeEl.setTextContent(securityCode)
            authHeader.appendChild(securityCodeEl)

            val timeSpanEl = doc.createElement("TimeSpan")
            timeSpanEl.setTextContent(timeSpan)
            authHeader.appendChild(timeSpanEl)

            val empIdEl = doc.createElement("EmpId")
            empIdEl.setTextContent(empId.toString())
            authHeader.appendChild(empIdEl)

            val paramCodeEl = doc.createElement("ParamCode")
            paramCodeEl.setTextContent(paramCode)
            authHeader.appendChild(paramCodeEl)

            val header = doc.createElement("soap:Header")
            header.appendChild(authHeader)

            // Inserting before the envelope's current first child puts the header ahead of
            // soap:Body, which is where SOAP expects a Header.
            doc.documentElement.insertBefore(header, doc.documentElement.firstChild)

            // 转换成字符串
            val tx = TransformerFactory.newInstance()
            val transformer = tx.newTransformer()
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8")

            val stream = ByteArrayOutputStream()
            val domSource = DOMSource(doc)
            transformer.transform(domSource, StreamResult(stream))

            return stream.toString()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only when parsing or serialising fails; the request then goes out without the
        // added header.
        return body
    }

    /**
     * 计算请求参数code
     */
    fun computeParamCode(body: String, tokenId: String, timeSpan: String, empId: Int): String {
        try {
            // 获取所有参数元素数据
            val sr = StringReader(body)
            val inpSource = InputSource(sr)
            val dbf = DocumentBuilderFactory.newInstance()
            val db = dbf.newDocumentBuilder()
            val doc = db.parse(inpSource)

            // The default factory is not namespace-aware, so this matches the literal name
            // "soap:Body"; a body that uses another prefix finds no node.
            val bodyNodes = doc.documentElement.getElementsByTagName("soap:Body")
            // With no soap:Body the code is empty, and insertAuthHeader still writes it as an
            // empty ParamCode.
            if (bodyNodes.length == 0) return ""

            // These are the children of the first soap:Body, whose element children in turn supply
            // the parameter values.
            val contentEl = bodyNodes.item(0).childNodes
            if (contentEl.length == 0) return ""

            val paramlist = ArrayList<String>()
            val length = contentEl.length
            for (i in 0 until length) {
                val cnode = contentEl.item(i)
                // Only element children of the body are read, and within each only element
                // children with non-empty text are used; textContent also includes any text nested
                // deeper.
                if (cnode is Element) {
                    val params = cnode.childNodes
                    for (j in 0 until params.length) {
                        val pnode = params.item(j)
                        if (pnode is Element && !pnode.textContent.isNullOrEmpty()) {
                            paramlist.add(pnode.textContent)
                        }
                    }
                }
            }
            // Values are sorted as strings, so "b", "10" and "2" become "10", "2", "b" and join to
            // "102b" before the id, time and token are appended.
            paramlist.sort()
            var paramstr = StringBuilder()
            for (p in paramlist) {
                paramstr.append(p)
            }

            paramstr.append(empId).append(timeSpan).append(tokenId)

            return CryptoUtils.md5Dashed(paramstr.toString()).lowercase(Locale.getDefault()).replace("-".toRegex(), "")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Any parse or other failure also yields an empty code.
        return ""
    }


}
