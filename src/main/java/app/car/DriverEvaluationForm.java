/*
 * Pairs the flow data read from a response's FlowProcessData object with a blank DriverEvaluation
 * for the caller to fill in; the evaluation is not read from the response.
 */
package app.car;

import app.flow.model.FlowDetail;

import org.ksoap2.serialization.SoapObject;

public class DriverEvaluationForm {

    public DriverEvaluation driverEvaluation;
    public FlowDetail flowProcessData;

    public DriverEvaluationForm(SoapObject info) {
        SoapObject flowDetail = (SoapObject) info.getProperty("FlowProcessData");
        flowProcessData = new FlowDetail(flowDetail);
        driverEvaluation = new DriverEvaluation();
    }

    public DriverEvaluation getDriverEvaluation() {
        return driverEvaluation;
    }

    public FlowDetail getFlowProcessData() {
        return flowProcessData;
    }
}
