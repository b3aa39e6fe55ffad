/*
 * Receives the SOAP response for the contact-info request, turns it into CompanyEmpContactInfo,
 * stores it in the fragment and rebuilds its top section.
 */
package hf.iOffice.module.main.v3.fragment

import app.soap.callback.SoapCallback

import com.valdavo.m2.network.models.addressbook.CompanyEmpContactInfo
import com.valdavo.m2.network.webservice.model.SOAP_STATE

import org.ksoap2.serialization.SoapObject

class ContactInfoCallback(val methodName: String, val fragment: CompanyAddressBookFragment) :
  SoapCallback {

    override fun onResponse(rootDocument: SoapObject) {
        rootDocument.let {
            // The result is read from the property named after the method plus "Result", e.g.
            // "GetCompanyEmpContactInfoResult".
            val soapObject = it.getProperty(methodName + "Result") as SoapObject
            fragment.setCompanyContactInfo(CompanyEmpContactInfo(soapObject))
            fragment.rebuildSections()
        }
    }

    override fun onError(soapState: SOAP_STATE?) {

    }

    override fun onTimeout() {

    }

    override fun onStart() {

    }

}
