/*
 * Stores package names in one SQLite table and turns them back into AppData entries whose icons
 * are looked up through StaticData. Callers open the database themselves and pass it to each
 * method, so this helper supplies only the schema and the statements. onCreate runs when the
 * database file is first opened and builds the table before any of the other methods can work.
 */
package com.renlalix.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renlalix.settingshow.StaticData;

import java.util.List;

public class AppSql extends SQLiteOpenHelper {
	private static final String table_name = "app_sql";
	private static final String packagename = "packagename";
	private static final String NAME = "apps.db3";
	private static final int version = 1;
	private String TAG = "AppSql";
	private boolean dubge = true;
	private Context mContext = null;

	public AppSql(Context mContext) {
		super(mContext, NAME, null, version);
		this.mContext = mContext;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id autoincrements and packagename has no unique constraint, so inserting the same name
		// twice stores two rows.
		String create_table_sql = "CREATE TABLE IF NOT EXISTS " + table_name
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT," + packagename
				+ " varchar )";
		db.execSQL(create_table_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public boolean insterData(SQLiteDatabase mDatabase, String pgname) {
		ContentValues values = new ContentValues();
		values.put(packagename, pgname);
		mDatabase.insert(table_name, null, values);
		return false;
	}

	public void selectAppDatas(SQLiteDatabase mDatabase,
			List<AppData> mAppDatas) {
		String selectSql = "select * from " + table_name;
		// The query has no ORDER BY, so rows come back in no fixed order. Each row becomes a new
		// AppData that is appended to the caller's list, and the list is not cleared first.
		Cursor mCursor = mDatabase.rawQuery(selectSql, null);
		while ((mCursor.moveToNext())) {
			String pgname = mCursor.getString(mCursor
					.getColumnIndex(packagename));
			AppData mAppData = new AppData();
			mAppData.pgName = pgname;
			// The icon is resolved while reading, so the list is ready to show as soon as this
			// method returns.
			mAppData.mDrawable = StaticData.getAppDrawable(mContext,
					mAppData.pgName);
			mAppDatas.add(mAppData);
		}
		mCursor.close();
	}

	public void clearTable(SQLiteDatabase mDatabase) {
		String deleteSql = "delete from " + table_name;
		mDatabase.execSQL(deleteSql);
	}

	public void deleteData(SQLiteDatabase mDatabase, String pgname) {
		// Removes every row holding exactly this name, so duplicate rows go together. The name is
		// bound as a parameter instead of being spliced into the SQL.
		String deleteSql = "delete from " + table_name + " where " + packagename
				+ "=?";
		mDatabase.execSQL(deleteSql, new Object[] { pgname });
	}

}
