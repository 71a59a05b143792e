/*
 * SQLite store for request log lines waiting to be uploaded, kept in one table of auto-numbered
 * rows. Callers append a batch with insertWebLog, read the oldest rows with getLogIdsContents,
 * then pass the returned id string back to deleteWebLog once those lines are sent. Every public
 * method is synchronized on the instance, so one shared object serialises all access to its single
 * open database handle.
 */
package com.rentano.pifatong.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * config.db：保存待上传的接口访问日志(web_log)
 */
public class DaoSQL extends SQLiteOpenHelper {

	private static final String TABLE_WEB_LOG = "web_log";
	private SQLiteDatabase db;

	public DaoSQL(Context ctx, String dbName, int version) {
		super(ctx, dbName, null, version);
		// Opening the database here runs onCreate or onUpgrade at construction time, so every
		// later method can use db directly.
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_WEB_LOG + " (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The CREATE uses IF NOT EXISTS, so an upgrade keeps the existing table and its rows
		// untouched.
		onCreate(db);
	}

	/**
	 * 写入日志，返回写入后的日志总条数
	 */
	public synchronized int insertWebLog(List<String> logs) {
		// One transaction for the whole batch: if insertOrThrow throws, setTransactionSuccessful
		// is skipped and endTransaction rolls back every row of the batch.
		db.beginTransaction();
		try {
			for (String log : logs) {
				ContentValues values = new ContentValues();
				values.put("content", log);
				db.insertOrThrow(TABLE_WEB_LOG, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Counts all rows after the insert, not just the new ones, so callers can compare the
		// backlog with an upload threshold.
		return (int) DatabaseUtils.queryNumEntries(db, TABLE_WEB_LOG);
	}

	/**
	 * 取最早的limit条日志
	 * @return [逗号分隔的id, 以separator连接的日志内容]
	 */
	public synchronized String[] getLogIdsContents(int limit, String separator) {
		StringBuilder ids = new StringBuilder();
		StringBuilder contents = new StringBuilder();
		// Ordering by id ascending with a LIMIT returns the oldest rows first; for rows 4, 5 and 6
		// the result is "4,5,6" plus the three contents joined by separator.
		Cursor cursor = db.query(TABLE_WEB_LOG, new String[] { "id", "content" }, null, null, null, null, "id ASC",
				String.valueOf(limit));
		try {
			while (cursor.moveToNext()) {
				if (ids.length() > 0) {
					ids.append(",");
					contents.append(separator);
				}
				ids.append(cursor.getLong(0));
				contents.append(cursor.getString(1));
			}
		} finally {
			cursor.close();
		}
		return new String[] { ids.toString(), contents.toString() };
	}

	/**
	 * 删除已上传的日志
	 * @param ids 逗号分隔的id
	 */
	public synchronized void deleteWebLog(String ids) {
		// Each id gets its own ? placeholder, so "4, 5,6" becomes "id IN (?,?,?)" bound to "4",
		// "5" and "6" after trimming.
		String[] args = ids.split(",");
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			args[i] = args[i].trim();
			placeholders.append(i == 0 ? "?" : ",?");
		}
		db.delete(TABLE_WEB_LOG, "id IN (" + placeholders + ")", args);
	}

	public synchronized void closeDataBase() {
		close();
	}
}
