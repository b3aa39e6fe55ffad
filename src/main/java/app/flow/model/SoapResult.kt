/*
 * Holds the outcome of a SOAP call, filled either from explicit values or from a SoapObject
 * response; both constructors fall back to a fixed download address when none is given.
 */
package app.flow.model

import app.soap.callback.SoapUtils
import org.ksoap2.serialization.SoapObject

class SoapResult() {

  constructor(success: Boolean, message: String, uniqueId: String, clientId: String, downUrl: String) : this() {
    this.success = success
    this.message = message
    this.uniqueId = uniqueId
    this.clientId = clientId
    // An empty downUrl counts as not given.
    if (downUrl != "") {
      this.downUrl = downUrl
    } else {
      this.downUrl = "https://www.yiwangqian.com/download.html"
    }
  }

  var success: Boolean? = null
  var message: String? = null
  var uniqueId: String? = null
  var clientId: String? = null
  var downUrl: String? = null

  companion object {
    inline fun create(soap: SoapObject): SoapResult {
      return SoapResult(soap)
    }
  }

  constructor(soap: SoapObject) : this() {
    // A missing success property reads as false.
    success = SoapUtils.getBooleanOr(soap, "success", false)
    message = SoapUtils.getString(soap, "message")
    uniqueId = SoapUtils.getString(soap, "uniqueId")
    clientId = SoapUtils.getString(soap, "clientId")
    // The fallback applies only when the property is absent; a present but empty value is kept.
    if (soap.hasProperty("downUrl")) {
      downUrl = SoapUtils.getString(soap, "downUrl")
    } else {
      downUrl = "https://www.yiwangqian.com/download.html"
    }


  }
}
