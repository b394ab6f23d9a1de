/*
 * Defines the student cache schema: four tables in StudentInfo.db, each holding one serialized
 * list per key. The tables are created when the helper first opens a database file that does not
 * exist yet.
 */
package com.obrenix.edu.jiaowu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * StudentDatabaseHelper
 * 本地SQLite数据库
 */
public final class StudentDatabaseHelper extends SQLiteOpenHelper {
	private Context context;

	public StudentDatabaseHelper(Context context) {
		// Uses schema version 1. onCreate runs only on a fresh file, so edits to these tables do
		// not reach installs that already have version 1.
		super(context, "StudentInfo.db", null, 1);
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// username is unique, so replace on this table swaps the single row per user. The byte
		// arrays go into the text column as SQLite blobs.
		String sql = "create table score(id integer primary key AUTOINCREMENT, username varchar(25) unique, scoreData text)";
		db.execSQL(sql);
		// ON CONFLICT REPLACE on the (username, term) pair keeps one list per user and term;
		// examArrangement and resit below follow the same rule.
		sql = "create table course(id integer primary key AUTOINCREMENT, username varchar(25), term varchar(32), courseData text, UNIQUE(username, term) ON CONFLICT REPLACE)";
		db.execSQL(sql);
		sql = "create table examArrangement (id integer primary key AUTOINCREMENT, username varchar(25), term varchar(32), data text, UNIQUE(username, term) ON CONFLICT REPLACE)";
		db.execSQL(sql);
		sql = "create table resit (id integer primary key AUTOINCREMENT, username varchar(25), term varchar(32), data text, UNIQUE(username, term) ON CONFLICT REPLACE)";
		db.execSQL(sql);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
