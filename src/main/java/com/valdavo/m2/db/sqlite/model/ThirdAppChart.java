/*
 * Stores messages exchanged with a third-party app in the ThirdAppChart table through ORMLite. The
 * four-argument constructor takes a raw JSON message and reads its msgtype to pick a type code. It
 * then keeps only the part of the JSON that this type needs as content. getType turns the stored
 * code back into the enum by position, which works because the codes 0 to 5 follow declaration
 * order.
 */
package com.valdavo.m2.db.sqlite.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = ThirdAppChart.TABLE_NAME)
public class ThirdAppChart {
	/**
	 * 数据库表
	 */
	public static final String TABLE_NAME = "ThirdAppChart";

	/**
	 * 数据库表列名
	 */
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_APP_ID = "appId";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_CDATE = "cDate";
	public static final String COLUMN_FROMWHO = "fromWho";

	public enum FromWhoType {
		WhoTypeOther(0), WhoTypeMe(1);
		public int mValue;

		private FromWhoType(int value) {
			mValue = value;
		}
	}

	public enum ThirdAppChartType {
		TATypeText(0), TATypeLink(1), TATypeNews(2), TATypeImage(3), TATypeVoice(
				4), TATypeFile(5);
		public int mValue;

		private ThirdAppChartType(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}

	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	private int id;

	@DatabaseField(columnName = COLUMN_APP_ID)
	private String appId;

	@DatabaseField(columnName = COLUMN_TYPE)
	private int type;

	@DatabaseField(columnName = COLUMN_CONTENT)
	private String content;

	@DatabaseField(columnName = COLUMN_CDATE)
	private String cDate;

	@DatabaseField(columnName = COLUMN_FROMWHO)
	private int fromWho;

	/**
	 * obj has no DatabaseField, so it is never stored.
	 */
	private Object obj;

	public ThirdAppChart() {
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * Text messages keep the JSON's content field, links keep their url field, and every other
	 * type keeps the whole JSON. Invalid JSON or a missing key gives an empty string.
	 */
	public String getContenByJson(int type, String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (type == ThirdAppChartType.TATypeText.getValue()) {
				return jsonObject.getString(COLUMN_CONTENT);
			} else if (type == ThirdAppChartType.TATypeLink.getValue()) {
				return jsonObject.getString("url");
			} else if (type == ThirdAppChartType.TATypeNews.getValue()) {
				return content;
			} else {
				return content;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}

	public String getContent() {
		return content;
	}

	public Object getObj() {
		return obj;
	}

	/**
	 * For example, {"msgtype":"LINK"} gives 1 because the match ignores case. An unknown msgtype,
	 * a missing msgtype key or invalid JSON leaves the result at -1.
	 */
	public int getThirdAppChartType(String content) {
		int type = -1;
		try {
			String atype;
			JSONObject jsonObject = new JSONObject(content);
			atype = jsonObject.getString("msgtype");
			if (atype.equalsIgnoreCase("text"))
				type = ThirdAppChartType.TATypeText.getValue();
			else if (atype.equalsIgnoreCase("link"))
				type = ThirdAppChartType.TATypeLink.getValue();
			else if (atype.equalsIgnoreCase("news"))
				type = ThirdAppChartType.TATypeNews.getValue();
			else if (atype.equalsIgnoreCase("image"))
				type = ThirdAppChartType.TATypeImage.getValue();
			else if (atype.equalsIgnoreCase("voice"))
				type = ThirdAppChartType.TATypeVoice.getValue();
			else if (atype.equalsIgnoreCase("file"))
				type = ThirdAppChartType.TATypeFile.getValue();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return type;
	}

	public ThirdAppChartType getType() {
		// A stored type of -1, or one above 5, gives null.
		ThirdAppChartType[] types = ThirdAppChartType.values();
		if (type < 0 || type >= types.length) {
			return null;
		}
		// Indexing values() gives the right constant only while each mValue equals its ordinal.
		return types[type];
	}

	public String getcDate() {
		return cDate;
	}

	public ThirdAppChart(String appId, String content, String cDate, int fromWho) {
		this.appId = appId;
		// The type must be set first, because the content that is kept depends on it.
		this.type = getThirdAppChartType(content);
		this.content = getContenByJson(this.type, content);
		this.cDate = cDate;
		this.fromWho = fromWho;
	}
}
