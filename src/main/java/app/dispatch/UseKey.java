/*
 * Packs a use id, car id and driver id into an object ksoap2 can send, with indices 0, 1 and 2
 * standing for useId, carId and driverId in getProperty, setProperty and getPropertyInfo. All
 * three are declared with type int.
 */
package app.dispatch;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class UseKey implements KvmSerializable
{
	public int useId;
	public int carId;
	public int driverId;
	
	public UseKey(int useId, int carId, int driverId) {
		this.useId = useId;
		this.carId = carId;
		this.driverId = driverId;
	}

	public int getCarId() {
		return carId;
	}

	public int getDriverId() {
		return driverId;
	}

	public int getUseId() {
		return useId;
	}

	public void setCarId(int carId) {
		this.carId = carId;
	}

	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}

	public void setUseId(int useId) {
		this.useId = useId;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return useId;
		case 1:
			return carId;
		case 2:
			return driverId;
		
		}
		// Indices past 2 return null.
		return null;

	}
	
	@Override
	public int getPropertyCount() {
		return 3;
	}
	
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Integer.parseInt throws NumberFormatException on non-integer text, and a null value
			// fails at toString.
			useId = Integer.parseInt(value.toString());
			break;
			
		case 1:
			carId = Integer.parseInt(value.toString());
			break;
			
		case 2:
			driverId = Integer.parseInt(value.toString());
			break;
		}		
	}
	
	@SuppressWarnings("unchecked") 
	@Override
	public void getPropertyInfo(int index, Hashtable arg1,
			PropertyInfo info) {
		switch (index) {
		case 0:
			info.name = "UseId";
			info.type = int.class;
			info.namespace = "http://vendor.example/mobile/";
			break;
			
		case 1:
			info.name = "CarId";
			info.type = int.class;
			info.namespace = "http://vendor.example/mobile/";
			break;
			
		case 2:
			info.name = "DriverId";
			info.type = int.class;
			info.namespace = "http://vendor.example/mobile/";
			break;
		
		}		
	}
	
	/**
	 * Joins the ids with no separator, so useId 12, carId 3 and driverId 45 give 12345, the same
	 * text as 1, 23 and 45.
	 */
	public String toString() {
		return Integer.toString(useId) + Integer.toString(carId) 
			+ Integer.toString(driverId);
	}
}
