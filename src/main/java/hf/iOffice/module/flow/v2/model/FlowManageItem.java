/*
 * Carries one flow step entry read from a SOAP record, holding its content, step id, step name and
 * person name, plus a check flag the caller toggles.
 */
package hf.iOffice.module.flow.v2.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class FlowManageItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String content;
    public String docStepId;
    public String stepName;
    public String name;
    /**
     * Not read from the record; it starts false and changes only through setCheck.
     */
    public boolean check;

    public FlowManageItem(SoapObject soapObject) {
        this.content = SoapUtils.getString(soapObject, "Content");
        this.docStepId = SoapUtils.getString(soapObject, "DocStepId");
        this.stepName = SoapUtils.getString(soapObject, "StepName");
        this.name = SoapUtils.getString(soapObject, "Name");
    }

    public String getContent() {
        return content;
    }

    public String getDocStepId() {
        return docStepId;
    }

    public String getStepName() {
        return stepName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
