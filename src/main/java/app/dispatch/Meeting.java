/*
 * Represents one meeting that ksoap2 can both build from a reply and write back out. The
 * constructor reads six named properties from a SoapObject; the KvmSerializable methods then
 * expose the same six fields by index 0 to 5 in the order time, place, topic, unit, man, note. The
 * time travels as text: getProperty formats it, getPropertyInfo declares it as String, and
 * setProperty parses the text back into a Date.
 */
package app.dispatch;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;
import com.valdavo.m2.common.helper.DateUtils;

public class Meeting implements KvmSerializable

	{
		public Date time;
		
		public String place;
		
		public String topic;
		
		public String unit;
		
		public String man;
		
		public String note;
	
		public Meeting(SoapObject soapObject){			
			time = SoapUtils.getDate(soapObject, "Time");
			place = SoapUtils.getString(soapObject, "Place");
			topic = SoapUtils.getString(soapObject, "Topic");
			unit = SoapUtils.getString(soapObject, "Unit");
			man = SoapUtils.getString(soapObject, "Man");
			note = SoapUtils.getString(soapObject, "Note");
		}
		
		/**
		 * Indices 0 to 5 must match getPropertyInfo and setProperty; any other index falls through
		 * to null.
		 */
		@Override
		public Object getProperty(int index) {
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

		// 这里对应的是对象类所对应的属性的数量
		@Override
		public int getPropertyCount() {
			return 6;
		}

		// 每个属性的设置，index是上面getProperty方法里面的属性的index
		@Override
		public void setProperty(int index, Object value) {
			switch (index) {
			case 0:
				// Incoming text is parsed with DateUtils while outgoing values are formatted with
				// SoapUtils, so both must agree on the date pattern for a time to survive a round
				// trip.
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
			
			}
		}

		// Ksoap在通信过程中会根据这里property的名字、类型和命名空间来解析对应的值
		// 这部分与WebService的WSDL相对应
		@SuppressWarnings("unchecked")
		@Override
		public void getPropertyInfo(int index, Hashtable arg1,
				PropertyInfo info) {
			switch (index) {
			case 0:

				info.name = "Time";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;
				
			case 1:

				info.name = "Place";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;
				
			case 2:

				info.name = "Topic";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;
				
			case 3:

				info.name = "Unit";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;
				
			case 4:

				info.name = "Man";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;
				
			case 5:

				info.name = "Note";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;


			}

		}
		
		/**
		 * Concatenates the formatted time and the five strings with no separator between them.
		 */
		public String toString() {
		
			return SoapUtils.formatDateTime(time) + place + topic +
							unit + man + note;
		}
	}
