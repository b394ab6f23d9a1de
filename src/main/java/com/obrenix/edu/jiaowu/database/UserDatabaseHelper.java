/*
 * Creates User.db at version 1 with a single T_User table that UserDao reads and writes.
 */
package com.obrenix.edu.jiaowu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * UserDatabaseHelper
 * 本地SQLite数据库
 */
public final class UserDatabaseHelper extends SQLiteOpenHelper {
	private Context context;
	private String TAG = "DBUserHelper";

	public UserDatabaseHelper(Context context) {
		super(context, "User.db", null, 1);
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// uid is an autoincrement key, and isLogin and isTeacher hold the 1 or 0 that UserDao
		// writes. SQLite does not enforce the varchar sizes.
		String sql = "create table T_User (uid integer PRIMARY KEY AUTOINCREMENT, username varchar (10),password varchar (20),isLogin bool,isTeacher bool, realName varchar(16))";
		db.execSQL(sql);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
