/*
 * A schedule entry that ksoap2 can both read from a SOAP response and serialize back. The
 * constructor fills six fields by element name. The KvmSerializable methods expose the same six
 * fields as indexes 0 to 5, with the time sent as formatted text and parsed back through
 * DateUtils. The index order must agree across getProperty, getPropertyInfo, setProperty and
 * getPropertyCount.
 */
package app.car;

import app.soap.callback.SoapUtils;

import com.valdavo.m2.common.helper.DateUtils;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * 日程
 */
public class ScheduleRecord implements KvmSerializable{
	public Date time;
	public String place;
	public String topic;
	public String unit;
	public String man;
	public String note;
	
	
    // CTOR without default
    public ScheduleRecord(SoapObject soapObject) {
    	time = SoapUtils.getDate(soapObject, "Time");
    	place = SoapUtils.getString(soapObject, "Place");
    	topic = SoapUtils.getString(soapObject, "Topic");
    	unit = SoapUtils.getString(soapObject, "Unit");
    	man = SoapUtils.getString(soapObject, "Man");
    	note = SoapUtils.getString(soapObject, "Note");
    }

	@Override
	public Object getProperty(int index) {
		// Index 0 returns the time as text rather than a Date, which matches the String type
		// declared for it. Any index outside 0 to 5 gives null.
		switch (index) {
        case 0:
            return SoapUtils.formatDateTime(time);
        case 1:
            return place;
        case 2:
            return topic;
        case 3:
            return unit;
        case 4:
            return man;
        case 5:
            return note;
        }
        return null;
	}

	@Override
	public int getPropertyCount() {
		// Must stay equal to the number of cases handled below, because ksoap2 walks indexes 0 to
		// count minus 1.
		return 6;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Every field is declared as a String in the same namespace. An unknown index leaves info
		// untouched.
		switch (index) {
        case 0:
            info.name = "Time";
            info.type = String.class;
            info.namespace = "http://office.example/mobile/";
            break;
        case 1:
            info.name = "Place";
            info.type = String.class;
            info.namespace = "http://office.example/mobile/";
            break;
        case 2:
            info.name = "Topic";
            info.type = String.class;
            info.namespace = "http://office.example/mobile/";
            break;
        case 3:
            info.name = "Unit";
            info.type = String.class;
            info.namespace = "http://office.example/mobile/";
            break;
        case 4:
            info.name = "Man";
            info.type = String.class;
            info.namespace = "http://office.example/mobile/";
            break;
        case 5:
            info.name = "Note";
            info.type = String.class;
            info.namespace = "http://office.example/mobile/";
            break;
        default:
        	break;
        }
	}

	@Override
	public void setProperty(int index, Object value) {
		// Each case calls toString on value, so value must not be null. The time text goes through
		// DateUtils.parseDate, and unknown indexes are ignored.
		switch (index) {
        case 0:
            time = DateUtils.parseDate(value.toString());
            break;
        case 1:
            place = value.toString();
            break;
        case 2:
            topic = value.toString();
            break;
        case 3:
            unit = value.toString();
            break;
        case 4:
            man = value.toString();
            break;
        case 5:
            note = value.toString();
            break;
        default:
        	break;
        }
	}
	
	@Override
	public String toString() {
		// Joins the fields with no separator, and a null field prints as null.
		return SoapUtils.formatDateTime(time) + place + topic + unit + man + note;
	}
	
}
