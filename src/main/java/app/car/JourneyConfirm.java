/*
 * Holds the trip confirmation for a car use: start and end times, km readings, gas details, a note
 * and a set of fees. The SoapObject constructor reads them through SoapUtils. It leaves the two
 * times null when they are absent or empty, and stores -1 for each optional fee sent as an empty
 * value, which the has methods read back as absent. To send it back, it acts as a ksoap2
 * KvmSerializable with twenty properties, all typed and returned as strings. Each number is
 * written in Java's double-to-string form and parsed again by setProperty.
 */
package app.car;

import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;
import com.valdavo.m2.common.helper.DateUtils;

public class JourneyConfirm implements KvmSerializable {

    /**
     * Null when the response had no BeginTime or an empty one; the same holds for endTime.
     */
    public Date beginTime;
    public Date endTime;
    /**
     * Read without an empty-value check, so unlike the fees below these never carry the -1 marker.
     * The same applies to accommodation, mealFee and gasKl.
     */
    public double beginKm;
    public double endKm;
    public double accommodation;
    public double mealFee;
    public String gasType;
    public double gasKl;
    public String journeyNote;
    /**
     * transit, washFee, feeAmount, commission, gasPrice, tireFee, roadFee, otherFee and parkingFee
     * use -1 to mean the server sent an empty value. A real value of -1 would also be read as
     * absent by the matching has method.
     */
    public double transit;
    public double washFee;
    public double feeAmount;
    public double commission;
    public double gasPrice;
    public double tireFee;
    public double roadFee;
    public double otherFee;
    /**
     * Like the other optional fees, an empty server value is stored here as -1, which
     * hasParkingFee reports as absent.
     */
    @Nullable
    public double parkingFee;
    /**
     * internal and externalInfo are null when the response lacks the property, which hasInternal
     * and hasExternalInfo test.
     */
    public String internal;
    public String externalInfo;

    public JourneyConfirm(SoapObject jc) {
        // Checks both that the time is present and that its text is non-empty before parsing. A
        // missing or empty element leaves the Date null instead of handing an empty string to
        // SoapUtils.getDate.
        if (jc.hasProperty("BeginTime") && !jc.getProperty("BeginTime").toString().equals("")) {
            this.beginTime = SoapUtils.getDate(jc, "BeginTime");
        }
        if (jc.hasProperty("EndTime") && !jc.getProperty("EndTime").toString().equals("")) {
            this.endTime = SoapUtils.getDate(jc, "EndTime");
        }
        this.beginKm = SoapUtils.getDouble(jc, "BeginKM");
        this.endKm = SoapUtils.getDouble(jc, "EndKM");
        this.accommodation = SoapUtils.getDouble(jc, "Accommodation");
        this.mealFee = SoapUtils.getDouble(jc, "MealFee");
        this.commission = SoapUtils.getDouble(jc, "Commission");
        this.gasType = SoapUtils.getString(jc, "GasType");
        this.gasKl = SoapUtils.getDouble(jc, "GasKL");
        // Presence is tested first, so a missing element gives null, while a present but empty one
        // is still passed to SoapUtils.getString.
        if (jc.hasProperty("Internal")) {
            this.internal = SoapUtils.getString(jc, "Internal");
        } else {
            this.internal = null;
        }
        if (jc.hasProperty("ExternalInfo")) {
            this.externalInfo = SoapUtils.getString(jc, "ExternalInfo");
        } else {
            this.externalInfo = null;
        }

        // Each optional fee follows the same pattern. When the raw property value equals the empty
        // string, the field becomes -1; otherwise it is parsed as a double. For example, an empty
        // FeeAmount gives -1 and hasFeeAmount false, while "35.5" gives 35.5 and true.
        if (jc.getProperty("FeeAmount").equals("")) {
            this.feeAmount = -1;
        } else {
            this.feeAmount = SoapUtils.getDouble(jc, "FeeAmount");
        }

        if (jc.getProperty("Transit").equals("")) {
            this.transit = -1;
        } else {
            this.transit = SoapUtils.getDouble(jc, "Transit");
        }

        if (jc.getProperty("Commission").equals("")) {
            this.commission = -1;
        } else {
            this.commission = SoapUtils.getDouble(jc, "Commission");
        }

        if (jc.getProperty("RoadFee").equals("")) {
            this.roadFee = -1;
        } else {
            this.roadFee = SoapUtils.getDouble(jc, "RoadFee");
        }

        if (jc.getProperty("WashFee").equals("")) {
            this.washFee = -1;
        } else {
            this.washFee = SoapUtils.getDouble(jc, "WashFee");
        }

        if (jc.getProperty("ParkingFee").equals("")) {
            this.parkingFee = -1;
        } else {
            this.parkingFee = SoapUtils.getDouble(jc, "ParkingFee");
        }

        if (jc.getProperty("TireFee").equals("")) {
            this.tireFee = -1;
        } else {
            this.tireFee = SoapUtils.getDouble(jc, "TireFee");
        }

        if (jc.getProperty("OtherFee").equals("")) {
            this.otherFee = -1;
        } else {
            this.otherFee = SoapUtils.getDouble(jc, "OtherFee");
        }

        if (jc.getProperty("GasPrice").equals("")) {
            this.gasPrice = -1;
        } else {
            this.gasPrice = SoapUtils.getDouble(jc, "GasPrice");
        }

        this.journeyNote = SoapUtils.getString(jc, "JourneyNote");
    }

    /**
     * Exact comparison with -1 works on a double because the marker is assigned as the literal -1,
     * which is stored exactly as -1.0.
     */
    public boolean hasCommission() {
        return commission != -1;
    }

    public boolean hasExternalInfo() {
        return this.externalInfo != null;
    }

    /**
     * Also false after setProperty index 8 receives "-1.0", so an absent fee that is sent and read
     * back stays absent.
     */
    public boolean hasFeeAmount() {
        return feeAmount != -1;
    }

    public boolean hasGasPrice() {
        return gasPrice != -1;
    }

    public boolean hasInternal() {
        return this.internal != null;
    }

    public boolean hasOtherFee() {
        return otherFee != -1;
    }

    public boolean hasParkingFee() {
        return parkingFee != -1;
    }

    public boolean hasRoadFee() {
        return roadFee != -1;
    }

    public boolean hasTireFee() {
        return tireFee != -1;
    }

    public boolean hasTransit() {
        return transit != -1;
    }

    public boolean hasWashFee() {
        return washFee != -1;
    }

    /**
     * Numbers are returned as text built with "" + value, so 12 becomes "12.0" and an absent fee's
     * -1 becomes "-1.0" rather than an empty string. Index order here, not field order, fixes the
     * property order: times, readings, the two info strings, then the costs and the note.
     */
    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                // Times go through SoapUtils.formatDateTime, which toString also uses; a time the
                // constructor left null is passed to it as null.
                return SoapUtils.formatDateTime(this.beginTime);
            case 1:
                return SoapUtils.formatDateTime(this.endTime);
            case 2:
                return "" + this.beginKm;
            case 3:
                return "" + this.endKm;
            case 4:
                // Returns null directly when the field was absent, unlike the numeric cases, which
                // always return a string.
                return this.internal;
            case 5:
                return this.externalInfo;
            case 6:
                return "" + this.accommodation;
            case 7:
                return "" + this.mealFee;
            case 8:
                return "" + this.feeAmount;
            case 9:
                return "" + this.transit;
            case 10:
                return "" + this.commission;
            case 11:
                return this.gasType;
            case 12:
                return "" + this.gasKl;
            case 13:
                return "" + this.roadFee;
            case 14:
                return "" + this.washFee;
            case 15:
                return "" + this.parkingFee;
            case 16:
                return "" + this.tireFee;
            case 17:
                return "" + this.otherFee;
            case 18:
                return "" + this.gasPrice;
            case 19:
                return this.journeyNote;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must stay equal to the twenty cases, 0 to 19, in the three switch methods. Adding a
        // field means a case in each method and a higher count here.
        return 20;
    }

    /**
     * Every property is declared as a string, matching getProperty, which turns each double into
     * text. Declaring one as numeric would also require getProperty to return a number for that
     * index.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.name = "BeginTime";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 1:
                propertyInfo.name = "EndTime";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 2:
                propertyInfo.name = "BeginKM";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 3:
                propertyInfo.name = "EndKM";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 4:
                propertyInfo.name = "Internal";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 5:
                propertyInfo.name = "ExternalInfo";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 6:
                propertyInfo.name = "Accommodation";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 7:
                propertyInfo.name = "MealFee";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 8:
                propertyInfo.name = "FeeAmount";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 9:
                propertyInfo.name = "Transit";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 10:
                propertyInfo.name = "Commission";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 11:
                propertyInfo.name = "GasType";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 12:
                propertyInfo.name = "GasKL";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 13:
                propertyInfo.name = "RoadFee";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 14:
                propertyInfo.name = "WashFee";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 15:
                propertyInfo.name = "ParkingFee";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 16:
                propertyInfo.name = "TireFee";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 17:
                propertyInfo.name = "OtherFee";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 18:
                propertyInfo.name = "GasPrice";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 19:
                propertyInfo.name = "JourneyNote";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
        }
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                // Times are parsed from the value's text through DateUtils.parseDate rather than
                // SoapUtils, so that helper decides which format is accepted.
                this.beginTime = DateUtils.parseDate(o.toString());
                break;
            case 1:
                this.endTime = DateUtils.parseDate(o.toString());
                break;
            case 2:
                // Each numeric index uses Double.parseDouble, so an empty string throws
                // NumberFormatException rather than restoring the -1 marker; only text such as
                // "-1" or "-1.0" restores it.
                this.beginKm = Double.parseDouble(o.toString());
                break;
            case 3:
                this.endKm = Double.parseDouble(o.toString());
                break;
            case 4:
                // String indexes call toString on the value, so a null value throws
                // NullPointerException instead of leaving internal or externalInfo null for
                // hasInternal and hasExternalInfo.
                this.internal = o.toString();
                break;
            case 5:
                this.externalInfo = o.toString();
                break;
            case 6:
                this.accommodation = Double.parseDouble(o.toString());
                break;
            case 7:
                this.mealFee = Double.parseDouble(o.toString());
                break;
            case 8:
                this.feeAmount = Double.parseDouble(o.toString());
                break;
            case 9:
                this.transit = Double.parseDouble(o.toString());
                break;
            case 10:
                this.commission = Double.parseDouble(o.toString());
                break;
            case 11:
                this.gasType = o.toString();
                break;
            case 12:
                this.gasKl = Double.parseDouble(o.toString());
                break;
            case 13:
                this.roadFee = Double.parseDouble(o.toString());
                break;
            case 14:
                this.washFee = Double.parseDouble(o.toString());
                break;
            case 15:
                this.parkingFee = Double.parseDouble(o.toString());
                break;
            case 16:
                this.tireFee = Double.parseDouble(o.toString());
                break;
            case 17:
                this.otherFee = Double.parseDouble(o.toString());
                break;
            case 18:
                this.gasPrice = Double.parseDouble(o.toString());
                break;
            case 19:
                this.journeyNote = o.toString();
                break;
        }
    }

    public String toString() {
        // Joins every property in getProperty's order with no separators, so absent fees show as
        // -1.0 and absent strings as null. For example, a beginKm of 10 followed by an endKm of 25
        // appears as 10.025.0.
        return SoapUtils.formatDateTime(this.beginTime)
                + SoapUtils.formatDateTime(this.endTime)
                + Double.toString(this.beginKm)
                + Double.toString(this.endKm)
                + this.internal
                + this.externalInfo
                + Double.toString(this.accommodation)
                + Double.toString(this.mealFee)
                + Double.toString(this.feeAmount)
                + Double.toString(this.transit)
                + Double.toString(this.commission)
                + this.gasType
                + Double.toString(this.gasKl)
                + Double.toString(this.roadFee)
                + Double.toString(this.washFee)
                + Double.toString(this.parkingFee)
                + Double.toString(this.tireFee)
                + Double.toString(this.otherFee)
                + Double.toString(this.gasPrice)
                + this.journeyNote;
    }
}
