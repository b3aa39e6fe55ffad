/*
 * Holds a driver's score and written evaluation and serializes them to the service as a
 * two-property ksoap2 KvmSerializable. Callers either use the no-argument constructor with the
 * setters or pass both values to the two-argument constructor.
 */
package app.car;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DriverEvaluation implements KvmSerializable {

    public int driverScore;
    public String driverEvaluate;

    /**
     * Leaves driverScore 0 and driverEvaluate null; DriverEvaluationForm starts from this empty
     * state.
     */
    public DriverEvaluation() {
    }

    public String getDriverEvaluate() {
        return driverEvaluate;
    }

    public int getDriverScore() {
        return driverScore;
    }

    public void setDriverEvaluate(String driverEvaluate) {
        this.driverEvaluate = driverEvaluate;
    }

    public void setDriverScore(int driverScore) {
        this.driverScore = driverScore;
    }

    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return driverScore;
            case 1:
                return driverEvaluate;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }

    /**
     * Element names here start lowercase, driverScore and driverEvaluate, unlike the capitalised
     * names in the other serializable classes. They are sent exactly as written, so renaming them
     * changes the elements on the wire.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.name = "driverScore";
                propertyInfo.type = int.class;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 1:
                propertyInfo.name = "driverEvaluate";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
        }
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                // Parses the value's text as an int, so "4.5" or an empty string throws
                // NumberFormatException.
                driverScore = Integer.parseInt(o.toString());
                break;
            case 1:
                driverEvaluate = o.toString();
                break;
        }
    }

    public String toString() {
        // Score and text run together with no separator: score 5 and text "good" give "5good", and
        // a null text gives "5null".
        return Integer.toString(driverScore) + driverEvaluate;
    }

    public DriverEvaluation(int driverScore, String driverEvaluate) {
        this.driverScore = driverScore;
        this.driverEvaluate = driverEvaluate;
    }
}
