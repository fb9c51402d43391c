/*
 * Stores and reads back Topic objects in the optionErr table of the bwkDB database, grouped by an
 * integer otype. writeTopicDB flattens a topic's options into the optionA to optionD columns,
 * readTopicDB builds ErrTopic objects from the rows of one otype, and deleteTopicDB removes every
 * row of that otype.
 */
package com.lanritec.server;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xd.po.Topic;
import com.lanritec.dao.SqlLiteDBHelper;
import com.lanritec.entity.ErrTopic;

import java.util.ArrayList;
import java.util.List;

public class ErrTopicServer {

	private SqlLiteDBHelper sqlDB = null;

	public ErrTopicServer(Context context) {
		this.sqlDB = new SqlLiteDBHelper(context, "bwkDB");
	}

	// 把错误的题目存到类型数据库表
	public boolean writeTopicDB(int otype, Topic topic) {
		SQLiteDatabase db = sqlDB.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("context", topic.getContent());
		// Each option is stored as its toString text cut down by getString. Indexes 0 and 1 are
		// always read, so the option list must hold at least two entries.
		values.put("optionA", getString(topic.getOptionList().get(0).toString()));
		values.put("optionB", getString(topic.getOptionList().get(1).toString()));
		// With more than two options both C and D are written; otherwise those columns are left
		// unset.
		if (topic.getOptionList().size() > 2) {
			values.put("optionC", getString(topic.getOptionList().get(2)
					.toString()));
			values.put("optionD", getString(topic.getOptionList().get(3)
					.toString()));
		}
		values.put("optionOK", topic.getCorrectOption());
		values.put("oimage", topic.getContentImageUrl());
		values.put("otype", otype);

		// insert returns -1 on failure, which becomes false.
		return db.insert("optionErr", null, values) != -1;
	}

	// 从类型数据库表把题目读出
	public List<ErrTopic> readTopicDB(int otype) {
		List<ErrTopic> list = new ArrayList<ErrTopic>();
		SQLiteDatabase db = sqlDB.getReadableDatabase();
		Cursor cursor = db.query("optionErr",
				new String[] { "context", "optionA", "optionB", "optionC",
						"optionD", "optionOK", "oimage" }, "otype=?",
				new String[] { otype + "" }, null, null, null);
		while (cursor.moveToNext()) {
			ErrTopic errtopic = new ErrTopic();
			errtopic
					.setContext(cursor.getString(cursor.getColumnIndex("context")));
			errtopic.setOptionA(cursor.getString(cursor.getColumnIndex("optionA")));
			errtopic.setOptionB(cursor.getString(cursor.getColumnIndex("optionB")));
			errtopic.setOptionC(cursor.getString(cursor.getColumnIndex("optionC")));
			errtopic.setOptionD(cursor.getString(cursor.getColumnIndex("optionD")));
			errtopic.setOptionOK(cursor
					.getString(cursor.getColumnIndex("optionOK")));
			errtopic.setOimage(cursor.getString(cursor.getColumnIndex("oimage")));
			list.add(errtopic);
		}
		cursor.close();
		return list;
	}

	public boolean deleteTopicDB(int otype) {
		SQLiteDatabase db = sqlDB.getWritableDatabase();
		int reMsg = db.delete("optionErr", "otype=?", new String[] { otype + "" });
		// False when no row had that otype.
		return reMsg > 0;
	}

	/**
	 * Drops the first 15 characters and the last one. A 20-character string keeps characters 15 to
	 * 18; a string shorter than 16 characters throws StringIndexOutOfBoundsException.
	 */
	public String getString(String s) {
		return s.substring(15, s.length() - 1);
	}

}
