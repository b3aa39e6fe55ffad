/*
 * Keeps position samples in the CarLocation table through ORMLite and serializes them for ksoap2
 * as five properties. Static helpers insert one sample, delete a given list, and query the samples
 * for one empId. getPropertyCount, getPropertyInfo, getProperty and setProperty share one index
 * mapping: 0 longitude, 1 latitude, 2 time, 3 flag and 4 docId. id and empId are stored locally
 * but are not among the serialized properties.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.Context;

import app.soap.callback.SoapUtils;

import com.valdavo.m2.common.helper.DateUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import app.database.OfficeDatabaseHelper;

@DatabaseTable(tableName = CarLocation.TABLE_NAME)
public class CarLocation implements KvmSerializable {

	public static final String TABLE_NAME = "CarLocation";
	public static final String COLUMN_ID = "id";
	private static final String COLUMN_TIME = "time";
	private static final String COLUMN_FLAG = "flag";
	private static final String COLUMN_DOCID = "docId";
	private static final String COLUMN_LONGITUDE = "longitude";
	private static final String COLUMN_LATITUDE = "latitude";
	private static final String COLUMN_EMP_ID = "empId";

	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	private int id;
	@DatabaseField(columnName = COLUMN_TIME)
	private Date time;
	@DatabaseField(columnName = COLUMN_FLAG)
	private int flag;
	@DatabaseField(columnName = COLUMN_DOCID)
	private int docId;
	@DatabaseField(columnName = COLUMN_LONGITUDE)
	private double longitude;
	@DatabaseField(columnName = COLUMN_LATITUDE)
	private double latitude;
	@DatabaseField(columnName = COLUMN_EMP_ID)
	private double empId;

	public CarLocation() {
	}

	
	/**
	 * 新增一个经纬度表记录
	 */
	public static void addUp(Context context, CarLocation location) {
		OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
		try {
			// An SQLException is printed and the sample is not stored; the caller receives no
			// signal.
			helper.getCarLocationDao().createIfNotExists(location);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	//删除指定的位置信息
	public static boolean deleteLocations(Context context,List<CarLocation> locations){
		OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
		try {
			// Rows are deleted by the ids of the given objects; an SQLException is only printed.
			helper.getCarLocationDao().delete(locations);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	//查询指定人员的位置信息
	public static List<CarLocation> getLocations(Context context,int empId){
		OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
		List<CarLocation> locations = new ArrayList<CarLocation>();
		try{
			// Matches on the stored empId column; on failure, the empty list created above is
			// returned.
			locations = helper.getCarLocationDao().queryBuilder().where().eq(COLUMN_EMP_ID, empId).query();
		}catch(SQLException e){
			e.printStackTrace();
		}
		return locations;
	}
	
	public int getDocId() {
		return docId;
	}

	public int getFlag() {
		return flag;
	}

	public int getId() {
		return id;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			// Coordinates are sent as strings, matching the String type that getPropertyInfo
			// declares for indexes 0 and 1; time is formatted by SoapUtils.formatDateTime.
			return "" + longitude;
		case 1:
			return "" + latitude;
		case 2:
			return SoapUtils.formatDateTime(time);
		case 3:
			return flag;
		case 4:
			return docId;
		}
		// Any index outside 0 to 4 yields null.
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
							    PropertyInfo info) {
		// Every property shares the same namespace; the switch below sets only the name and type
		// for each index.
		info.namespace = "http://valdavo.cn/mobile/";
		switch (index) {
		case 0:
			info.name = "Longitude";
			info.type = String.class;
			break;
		case 1:
			info.name = "Latitude";
			info.type = String.class;
			break;
		case 2:
			info.name = "Time";
			info.type = String.class;
			break;
		case 3:
			info.name = "Flag";
			info.type = Integer.class;
			break;
		case 4:
			info.name = "DocId";
			info.type = Integer.class;
			break;
		}
	}

	public Date getTime() {
		return time;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Reverses getProperty by parsing each value's string form; for example, "120.5" at
			// index 0 sets longitude to 120.5. Unknown indexes are ignored.
			longitude = Double.parseDouble(value.toString());
			break;
		case 1:
			latitude = Double.parseDouble(value.toString());
			break;
		case 2:
			time = DateUtils.parseDate(value.toString());
			break;
		case 3:
			flag = Integer.parseInt(value.toString());
			break;
		case 4:
			docId = Integer.parseInt(value.toString());
			break;

		}
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Values are joined with no separator; for example, longitude 1.0 and latitude 2.0 start
		// the text as "1.02.0", followed by the time, flag and docId.
		sb.append("" + longitude +
				latitude +
				SoapUtils.formatDateTime(time) +
				flag +
				docId);
		return sb.toString();
	}

	/**
	 * id is left at 0, so the generated id column assigns it on insert.
	 */
	public CarLocation(Date time, int flag, int docId, double longitude,
			double latitude, int empId) {
        this.time = time;
        this.flag = flag;
        this.docId = docId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.empId = empId;
    }

	@Override
	public int getPropertyCount() {
		// Must equal the number of indexes handled by getProperty, getPropertyInfo and
		// setProperty.
		return 5;
	}
}
