/*
 * Carries one weekday entry to and from a ksoap2 SOAP call: a pm flag, a weekday number, content
 * text and a date string. The same index from 0 to 3 picks the field in getProperty and
 * setProperty and names its element in getPropertyInfo. The three switches and getPropertyCount
 * must therefore stay in step.
 */
package soap;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class WeekDayEntry implements KvmSerializable {
	public int pm;
	public int weekDay;
	public String content;
	public String date;
	public WeekDayEntry(int pm, int weekDay,String content,String date) {
		this.pm = pm;
		this.weekDay = weekDay;
		this.content = content;
		this.date = date;
	}
	public String getContent() {
		return content;
	}
	public int getPm() {
		return pm;
	}
	public String getDate() {
		return date;
	}
	public int getWeekDay() {
		return weekDay;
	}
	@Override
	public Object getProperty(int pos) {
		switch(pos){
		case 0 : return pm ;
		case 1 : return weekDay ;
		case 2 : return content ;
		case 3 : return date;
		default: return null;
		}
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int idx, Hashtable hashtable, PropertyInfo pi) {		
		// Every property gets this namespace; an index outside 0 to 3 gets only the namespace and
		// no name or type.
		pi.namespace = "http://service.example/mobile/";
		switch (idx) {
		case 0:
			pi.name = "isPM";
			pi.type = int.class;
			break;
		case 1:
			pi.name = "wDay";
			pi.type = int.class;
			break;
		case 2:
			pi.name = "content";
			pi.type = String.class;
			break;
		case 3:
			pi.name = "wDate";
			pi.type = String.class;
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index){
		// Values can arrive as any object and are parsed from their text, so "1" and Integer 1
		// both give 1, while non-numeric text throws NumberFormatException. Indexes outside 0 to 3
		// are ignored.
		case 0 : pm = Integer.parseInt(value.toString()) ; break;
		case 1 : weekDay = Integer.parseInt(value.toString()) ; break;
		case 2: content = value.toString() ; break;
		case 3 : date = value.toString();
		default: break;}
	}

}
