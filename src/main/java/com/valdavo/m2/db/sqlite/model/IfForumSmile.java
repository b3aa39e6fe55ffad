/*
 * Maps forum smiley entries, each a SmileID and an image address, to the ifForumSmile table
 * through ORMLite, with static helpers to bulk insert, delete, list and look them up. Each helper
 * gets the shared OfficeDatabaseHelper from the context. Lookups and inserts go through its smiley
 * DAO, while the two deletes run raw SQL through its employee DAO. SQL errors are printed and
 * swallowed, so callers get an empty array, an empty string or no change instead of an exception.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import app.database.OfficeDatabaseHelper;

@DatabaseTable(tableName = "ifForumSmile")
public class IfForumSmile {

	public static final String TABLE_NAME = "ifForumSmile";
	private static final String COLUMN_SMILE_ID = "SmileID";
	private static final String COLUMN_IMAGE_ADDR = "ImageAddress";
	public static final String COLUMN_ID = "id";

	/**
	 * ORMLite needs this no-argument constructor to build instances when it reads rows.
	 */
	public IfForumSmile() {
		super();
	}
	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	private int id;
	@DatabaseField(columnName = COLUMN_SMILE_ID)
	private int smileID;
	@DatabaseField(columnName = COLUMN_IMAGE_ADDR)
	private String imageAddress;

	public static void add(Context context, final IfForumSmile [] arrIfForumSmiles){
		final OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);

		try {
			// All inserts share one transaction. Because call catches SQLException itself and
			// returns normally, a failure ends the loop and the transaction still commits the rows
			// created before it.
			TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
				@Override
				public Void call() {
					try {
						Dao<IfForumSmile, Integer> tmpDao = helper.getIfForumSmileDao();
						for (IfForumSmile tmpForumStatus : arrIfForumSmiles) {

							// createIfNotExists matches on the generated id column, not on
							// SmileID.
							tmpDao.createIfNotExists(tmpForumStatus);

						}

					} catch (SQLException e) {
						e.printStackTrace();
					}
					return null;
				}
			});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void delete(Context context, String smileIDs) {

		// smileIDs goes into the IN list as given, so it must be comma-separated numbers such as
		// "3,7,12", the format getSmileIDList returns.
		String sql = "delete from "+TABLE_NAME+" where "+COLUMN_SMILE_ID+" in ("
				+smileIDs+")";
		try {
			OfficeDatabaseHelper officeDatabaseHelper = OfficeDatabaseHelper
					.getInstance(context);
			// The raw DELETE runs through the helper's employee DAO; the statement names its own
			// table.
			officeDatabaseHelper.getEmpInfoDao().executeRawNoArgs(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public static void delete(Context context) {

		// Removes every row of the table, whatever its SmileID.
		String sql = "delete from "+TABLE_NAME;
		try {
			OfficeDatabaseHelper officeDatabaseHelper = OfficeDatabaseHelper
					.getInstance(context);
			officeDatabaseHelper.getEmpInfoDao().executeRawNoArgs(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}


	public static IfForumSmile[] getForumSmiles(Context context) {

		List<IfForumSmile> forumsmiles = null;
		try {
            OfficeDatabaseHelper officeDatabaseHelper =OfficeDatabaseHelper.getInstance(context);
            Dao<IfForumSmile, Integer> empDao = officeDatabaseHelper.getIfForumSmileDao();
            QueryBuilder<IfForumSmile, Integer> builder = empDao.queryBuilder();

            // Sorted ascending by SmileID, the same order getSmileIDList uses.
            forumsmiles = builder.orderBy(COLUMN_SMILE_ID,true).query();

        }
        catch (SQLException e) {
            e.printStackTrace();
        }

		// forumsmiles is null only when the query threw; an empty table gives an empty list and so
		// a zero-length array below.
		if (forumsmiles == null) {
			return new IfForumSmile[0];
		}
		return forumsmiles.toArray(new IfForumSmile[forumsmiles.size()]);
	}

	public static String  getSmileAddress(Context context, int id){

		String strSmileAddress = "";

		try {
            OfficeDatabaseHelper officeDatabaseHelper =OfficeDatabaseHelper.getInstance(context);
            Dao<IfForumSmile, Integer> empDao = officeDatabaseHelper.getIfForumSmileDao();
            QueryBuilder<IfForumSmile, Integer> builder = empDao.queryBuilder();
            // The id argument is matched against SmileID, not the generated id column; in() with a
            // single value acts as an equality test.
            Where<IfForumSmile, Integer> where = builder.where().in(COLUMN_SMILE_ID, id);

            // queryForFirst returns null when nothing matches, and then the empty string is
            // returned.
            IfForumSmile info =  where.queryForFirst();

            if (info != null) {
            	strSmileAddress = info.getImageAddress();
            }

        }
        catch (SQLException e) {
            e.printStackTrace();
        }

		return strSmileAddress;
	}

	public static String getSmileIDList(Context context){

		StringBuilder sb = new StringBuilder();
		try {
            OfficeDatabaseHelper officeDatabaseHelper =OfficeDatabaseHelper.getInstance(context);
            Dao<IfForumSmile, Integer> empDao = officeDatabaseHelper.getIfForumSmileDao();
            String sql = "select SmileID from ifForumSmile order by SmileID";
            GenericRawResults<String> tmpRaw =
            		empDao.queryRaw(sql, new RawRowMapper<String>() {

						@Override
						public String mapRow(String[] columnNames,
								String[] resultColumns) {

							// The raw query selects one column, so each row maps to its SmileID as
							// text.
							return resultColumns[0];
						}
					});
            List<String> ids = tmpRaw.getResults();


            // Joins the ids with commas, then cuts the trailing comma; the size check keeps
            // setLength from getting -1 on an empty result. Example: ids 2, 5 and 9 give "2,5,9".
            if (ids.size() > 0) {
            	for (String string : ids) {
            		sb.append(string);
            		sb.append(",");
				}
            	sb.setLength(sb.length()-1);
            }

        }
        catch (SQLException e) {
            e.printStackTrace();
        }



		return sb.toString();
	}

	public int getSmileID() {
		return smileID;
	}

	/**
	 * Leaves id at 0 so that ORMLite generates it on insert.
	 */
	public IfForumSmile(int smileID, String imageAddress) {
		super();
		this.smileID = smileID;
		this.imageAddress = imageAddress;
	}
	public String getImageAddress() {
		return imageAddress;
	}

}
