/*
 * Opens a local SQLite database through Android's SQLiteOpenHelper. When the database is first
 * created, it builds the optionErr table, which holds question text, up to four options, the
 * correct letter, an image reference and an integer type code.
 */
package com.lanritec.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlLiteDBHelper extends SQLiteOpenHelper {

	public SqlLiteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	/**
	 * Defaults to schema version 1; since onUpgrade does nothing, raising the version leaves the
	 * existing table as it is.
	 */
	public SqlLiteDBHelper(Context context, String name) {
		this(context, name, 1);
	}

	public SqlLiteDBHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet.
		db.execSQL("create table optionErr(oid int primary key,context varchar(500),optionA varchar(300),optionB varchar(300),optionC varchar(300),optionD varchar(300),optionOK char(1),oimage varchar(100),otype int)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}


}
