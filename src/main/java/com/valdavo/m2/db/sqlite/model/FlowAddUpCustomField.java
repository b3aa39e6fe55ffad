/*
 * Represents one custom field attached to a flow record, built either from a SOAP response or from
 * the local FlowAddUpCustomField table keyed by modCode and empID. getInstance turns the nested
 * SOAP list into a list of field lists, building each field with the SOAP constructor. That
 * constructor chooses the default and starting value from the field type and the login session's
 * webservice version. add replaces the stored rows for one modCode and empID, and getCustomField
 * reads them back. Only field, value, modCode and empID survive that round trip.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.session.LoginSession;
import app.soap.callback.SoapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

import app.database.AppDatabaseHelper;

public class FlowAddUpCustomField {
	/**
	 * The service sends each field's Type as one of these integers, and the SOAP constructor
	 * compares type against getmValue.
	 */
	public enum CustomFieldType {
		CFTypeBoolean(0),
		CFTypeSingle(1),
		CFTypeEnum(2),
		CFTypeNum(3),
		CFTypeDate(4),
		CFTypeDuohang(5);
		public int mValue;
		CustomFieldType(int value){
			this.mValue = value;
		}
		public int getmValue() {
			return mValue;
		}
	}
	private int fieldId ;//ID
	private String field;//字段
	private String name ;//名称
    private int type;//类型
    private boolean mustFlag;//是否必填
    private String defaultValue;// 默认值
    private String value;//值
    /**
     * For date fields, this decides whether a "Now" default includes hours and minutes.
     */
    private boolean isHour;
    private int empID;//流程ID
    private String modCode;//流程类型

	/**
	 * Builds a field from local rows. fieldId, name, type and mustFlag keep their defaults: 0,
	 * null, 0 and false.
	 */
	public FlowAddUpCustomField(String modCode,String field,String value,int empID,String defaultValue,boolean isHour) {
		this.field = field;
		this.modCode = modCode;
		this.value = value;
		this.empID= empID;
		this.defaultValue = defaultValue;
		this.isHour = isHour;
	}
	/**
	 * 批量保存自定义字段
	 * @param context
	 * @param addUpCustomFields
	 */
	public static void add(Context context, List<FlowAddUpCustomField> addUpCustomFields) {
		// A null or empty list changes nothing.
		if (addUpCustomFields != null && addUpCustomFields.size() > 0) {
			// The first entry's empID is written to every row and, with its modCode, picks the
			// rows to delete. Each row's modCode comes from its own entry. Example: three fields
			// for "feeloan" and empID 7 delete the old (feeloan, 7) rows and insert three new
			// ones.
			int empId = addUpCustomFields.get(0).getEmpID();
			String modCode = addUpCustomFields.get(0).getModCode();
			// delete goes through AppDatabaseHelper.deleteRows, so it finishes before the writable
			// handle below is opened.
			delete(context, modCode, empId);
			try {
				SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
				for (int i = 0; i < addUpCustomFields.size(); i++) {
					ContentValues values = new ContentValues();
					values.put("field", addUpCustomFields.get(i).getField());
					values.put("value", addUpCustomFields.get(i).getValue());
					values.put("modCode", addUpCustomFields.get(i).getModCode());
					values.put("empID", empId);
					db.insert("FlowAddUpCustomField", null, values);
				}
				AppDatabaseHelper.closeWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public static void delete(Context context, String modCode, int empID) {
		// modCode is placed inside single quotes in the SQL text.
		AppDatabaseHelper.deleteRows(context, "FlowAddUpCustomField",
				"ModCode = '" + modCode + "' and EmpID = " + empID, null);
	}
	/**
	 * 取得流程自定义字段
	 * @param context
	 * @param modCode
	 * @param empID
	 */
	public static List<FlowAddUpCustomField> getCustomField(Context context, String modCode,int empID){
		List<FlowAddUpCustomField> re = new ArrayList<FlowAddUpCustomField>();

		// modCode is bound as a parameter, while empID is joined into the SQL text.
		String sql = "SELECT field,value,empID FROM FlowAddUpCustomField "
				+ "where modCode = ? and EmpID = " + empID;
		try {
			SQLiteDatabase db = AppDatabaseHelper.getReadableDb(context);
			Cursor cursor = db.rawQuery(sql, new String[] { modCode });
			if (cursor.getCount() > 0){
				cursor.moveToFirst();
				// Reads one row per pass and stops on the last row instead of moving past it. With
				// 3 rows it reads positions 0, 1 and 2, then breaks.
				for (int i = 0; i < cursor.getCount(); i++) {
					// The table stores no default value or hour flag, so these are set to "" and
					// false.
					FlowAddUpCustomField tmpCustomEntry = new FlowAddUpCustomField(modCode,
							cursor.getString(0),
							cursor.getString(1),
							cursor.getInt(2),
							"",
							false);
					re.add(tmpCustomEntry);
					if (cursor.isLast()) {
						break;
					}
					cursor.moveToNext();
				}
			}
			cursor.close();
			AppDatabaseHelper.closeReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}

	/**
	 * 解析<FlowAddUpCustomFieldLists> 字段
	 * @param Lists
	 */
	public static List<List<FlowAddUpCustomField>> getInstance(Context context, SoapObject Lists) {
		List<List<FlowAddUpCustomField>> re = new ArrayList<List<FlowAddUpCustomField>>();
		// Returns an empty list if the property is missing or is not a SoapObject.
		if (Lists.hasProperty("FlowAddUpCustomFieldLists")) {
			if (Lists.getProperty("FlowAddUpCustomFieldLists").getClass() == SoapObject.class) {
				SoapObject addUpCustomFieldLists = (SoapObject) Lists.getProperty("FlowAddUpCustomFieldLists");
				for (int i = 0; i < addUpCustomFieldLists.getPropertyCount(); i++) {
					// The inner list is added even if it is empty or parsing failed partway. The
					// result therefore has one entry per child of FlowAddUpCustomFieldLists, in
					// order.
					List<FlowAddUpCustomField> tmpAddUpCustomField = new ArrayList<FlowAddUpCustomField>();
					try{
						SoapObject addUpCustomFieldList = (SoapObject) addUpCustomFieldLists
								.getProperty(i);
						if ( addUpCustomFieldList
								.hasProperty("FlowAddUpCustomField")) {
							// The FlowAddUpCustomField check looks at the first such property, but
							// the loop casts every child. A child that is not a SoapObject throws,
							// and the fields parsed before it are kept.
							if (addUpCustomFieldList.getProperty("FlowAddUpCustomField").getClass() == SoapObject.class) {
								for (int j = 0; j < addUpCustomFieldList.getPropertyCount(); j++) {
									SoapObject addUpCustomField = (SoapObject) addUpCustomFieldList
											.getProperty(j);
									FlowAddUpCustomField tmpAddUpCustomEntry = new FlowAddUpCustomField(
											context, addUpCustomField);
									tmpAddUpCustomField.add(tmpAddUpCustomEntry);
								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					re.add(tmpAddUpCustomField);
				}
			}
		}
		return re;
	}
	
	/**
	 * Replaces a null default with "" the first time it is read, so callers never get null.
	 */
	public String getDefaultValue() {
		if(this.defaultValue==null){
			this.defaultValue = "";
		}
		return defaultValue;
	}
	public int getEmpID() {
		return empID;
	}
	public String getField() {
		return field;
	}
	public int getFieldId() {
		return fieldId;
	}
	public String getModCode() {
		return modCode;
	}
	public boolean getMustFlag() {
		return mustFlag;
	}
	public String getName() {
		return name;
	}
	public int getType() {
		return type;
	}
	public String getValue() {
		return value;
	}
	public boolean isHour() {
		return isHour;
	}
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * Builds a field from one SOAP element. Services at version 22300 or later send DefaultValue
	 * and isHour. Older ones get fixed defaults and take Value straight from the response.
	 */
	public FlowAddUpCustomField(Context context, SoapObject addUpCustomField) {
		this.fieldId = SoapUtils.getInt(addUpCustomField, "FieldId");
		this.field = SoapUtils.getString(addUpCustomField, "Field");
		this.name = SoapUtils.getString(addUpCustomField, "Name");
		this.type= SoapUtils.getInt(addUpCustomField, "Type");
		this.mustFlag = SoapUtils.getBoolean(addUpCustomField, "MustFlag");
		if (LoginSession.getInstance(context).getWebserviceVersion() >= 22300) {
			// Boolean fields fall back to "0" when DefaultValue is absent; other types fall back
			// to "".
			if (type == CustomFieldType.CFTypeBoolean.getmValue())
				this.defaultValue = SoapUtils.getStringOr(addUpCustomField, "DefaultValue", "0");
			else
			    this.defaultValue = SoapUtils.getStringOr(addUpCustomField, "DefaultValue", "");
			this.isHour = SoapUtils.getBooleanOr(addUpCustomField, "isHour", false);
			
			// Enum fields start from the response's Value, not from the default.
			if (type == CustomFieldType.CFTypeEnum.getmValue()) {
				this.value = SoapUtils.getString(addUpCustomField, "Value");
			} else if (type == CustomFieldType.CFTypeDate.getmValue()) {
				// A "Now" default, in any letter case, becomes the current time. It uses the
				// yyyy-MM-dd HH:mm pattern when isHour is set and yyyy-MM-dd otherwise, in the
				// device's default locale.
				if (this.defaultValue.equalsIgnoreCase("Now")) {
					SimpleDateFormat dateFormat = null;
					Date now = new Date();
					if (isHour) {
						dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
					} else {
						dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					}
					this.value = dateFormat.format(now);
				} else {
					// Any other date default is copied unchanged.
					this.value = this.defaultValue;
				}
			} else {
				this.value = this.defaultValue;
			}
		}else {
			// Older services send no DefaultValue, so the Boolean and other-type fallbacks are
			// fixed here.
			if (type == CustomFieldType.CFTypeBoolean.getmValue())
				this.defaultValue = "0";
			else
			    this.defaultValue = "";
			this.value = SoapUtils.getString(addUpCustomField, "Value");
		}
	}

}
