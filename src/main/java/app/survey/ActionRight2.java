/*
 * Holds two integer bounds, maxNums and mixNums. The no-argument constructor leaves both at 0, and
 * the SOAP constructor reads them from the same-named properties, passing 0 as the fallback
 * argument.
 */
package app.survey;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

//可选数量范围
public class ActionRight2 {

    public int getMaxNums() {
        return maxNums;
    }

    public int getMixNums() {
        return mixNums;
    }

    public int maxNums = 0;

    public int mixNums = 0;

    public ActionRight2() {
    }

    public ActionRight2(SoapObject soapObject){
        this.maxNums = SoapUtils.getIntOr(soapObject,"maxNums",0);
        this.mixNums = SoapUtils.getIntOr(soapObject,"mixNums",0);
    }
}
