/*
 * Holds one car record read from a SOAP response: fromSoap pulls the id, number, motorman id and
 * third-party flag out of a SoapObject through SoapUtils and hands them to the constructor, and
 * the getters read them back.
 */
package app.car;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class CarInfo {

    public int id;
    public String number;
    public int motormanId;
    public boolean thirdPartyCar;
    /**
     * Neither the constructor nor fromSoap sets this, so it stays null until a caller assigns it
     * directly.
     */
    public String label;

    public CarInfo(int id, String number,
                   int motormanId, boolean thirdPartyCar) {
        this.id = id;
        this.number = number;
        this.motormanId = motormanId;
        this.thirdPartyCar = thirdPartyCar;
    }

    public static CarInfo fromSoap(SoapObject info) {
        int id = SoapUtils.getInt(info, "Id");
        String number = SoapUtils.getString(info, "Number");
        int motormanId = SoapUtils.getInt(info, "MotormanID");
        boolean thirdPartyCar = SoapUtils.getBoolean(info, "IsThirdPartyCar");
        return new CarInfo(id, number, motormanId, thirdPartyCar);
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getMotormanId() {
        return motormanId;
    }

    public String getNumber() {
        return number;
    }
}
