/*
 * Keeps the signed-in account in the T_User table of User.db. insertUser adds a row, logout and
 * clearUsers change or empty the table, and the getters read flags, names and the password back.
 * Each method fetches a handle from the helper and stores it in the public database field, which
 * close() then closes. Nothing limits the table to one row: the flag getters read the last row
 * while getUsername and getPassword read the first, so running clearUsers before insertUser keeps
 * them consistent.
 */
package com.obrenix.edu.jiaowu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrenix.edu.jiaowu.image.CharShift;

/**
 * UserDao
 * 本地SQLite数据库接口
 */
public final class UserDao {
	public SQLiteDatabase database;
	public UserDatabaseHelper userHelper;
	private Context context;

	public UserDao(Context context) {
		this.context = context;
		// No database is opened here; each method asks the helper, which reuses a database it
		// already has open.
		userHelper = new UserDatabaseHelper(this.context);
	}

	public final void close() {
		userHelper = null;
		if (database != null) {
			database.close();
			database = null;
		}
	}

	public final void insertUser(String username, String password, String realName, boolean isLogin,
			boolean isTeacher) {
		database = userHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("username", username);
		// The password is stored after passing through CharShift.shiftChars; getPassword runs its
		// own character mapping on the stored text.
		cv.put("password", CharShift.shiftChars(password));
		// SQLite stores these booleans as 1 or 0, which is what isLoggedIn and isTeacher compare
		// against.
		cv.put("isLogin", isLogin);
		cv.put("isTeacher", isTeacher);
		cv.put("realName", realName);
		database.insert("T_User", "uid", cv);
	}

	public final void logout() {
		database = userHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("isLogin", false);
		// With no where clause, every row's isLogin becomes 0, so getRealName finds nothing and
		// returns null afterwards.
		database.update("T_User", cv, null, null);
	}

	public final boolean isLoggedIn() {
		database = userHelper.getReadableDatabase();
		Cursor cursor = database.query("T_User", new String[] { "isLogin" }, null, null, null, null, null);
		int flag = 0;
		// Keeps the last row's value; an empty table leaves flag at 0, which gives false.
		while (cursor.moveToNext()) {
			flag = cursor.getInt(0);
		}
		cursor.close();
		return (flag == 1);
	}

	public final void clearUsers() {
		database = userHelper.getWritableDatabase();
		database.execSQL("delete from T_User");
	}

	public final boolean isTeacher() {
		database = userHelper.getReadableDatabase();
		Cursor cursor = database.query("T_User", new String[] { "isTeacher" }, null, null, null, null, null);
		int flag = 0;
		while (cursor.moveToNext()) {
			flag = cursor.getInt(0);
		}
		cursor.close();
		return (flag == 1);
	}

	public final String getUsername() {
		database = userHelper.getReadableDatabase();
		String username = "";
		Cursor cursor = database.query("T_User", new String[] { "username" }, null, null, null, null, null);
		// Reads the first row only; an empty table gives the empty string.
		if (cursor.moveToNext()) {
			username = cursor.getString(0);
		}
		cursor.close();
		return username;
	}

	public final String getPassword() {
		database = userHelper.getReadableDatabase();
		Cursor cursor = database.query("T_User", new String[] { "password" }, null, null, null, null, null);
		if (cursor.moveToNext()) {
			String password = cursor.getString(0);
			cursor.close();
			String deCiphertext = "";
			// The shift is -5, and -5 % 26 stays -5 in Java, so letters move back five places
			// within their case.
			int st = Integer.parseInt("-5");
			for (int i = 0; i < password.length(); i++) {
				int ch = password.charAt(i);
				if (ch >= 'a' && ch <= 'z') {
					ch += st % 26;
					// Wraps values below 'a' around from 'z'. For example, 'c' (99) becomes 94,
					// then 122 - (97 - 94 - 1) = 120, which is 'x'.
					if (ch < 'a') {
						ch = 'z' - ('a' - ch - 1);
					}
					if (ch > 'z') {
						ch = 'a' + ch - ('z' + 1);
					}
				} else if (ch >= 'A' && ch <= 'Z') {
					ch += st % 26;
					if (ch < 'A') {
						ch = 'Z' - ('A' - ch - 1);
					}
					if (ch > 'Z') {
						ch = 'A' + ch - ('Z' + 1);
					}
				} else if (ch >= '1' && ch <= '9') {
					switch (ch) {
					case '1':
						ch = '5';
						break;
					case '2':
						ch = '6';
						break;
					case '3':
						ch = '2';
						break;
					case '4':
						ch = '1';
						break;
					case '5':
						ch = '8';
						break;
					case '6':
						ch = '3';
						break;
					case '7':
						ch = '4';
						break;
					case '8':
						ch = '9';
						break;
					case '9':
						ch = '7';
						break;
					}
				}
				deCiphertext += (char) ch;
			}
			return deCiphertext;
		}
		// Reached only when the table is empty; the path that finds a row closes the cursor before
		// its loop.
		cursor.close();
		return "";
	}

	public final String getRealName() {
		database = userHelper.getReadableDatabase();
		String name = null;
		// Filters on isLogin = 1 and keeps the last match; returns null when no row is marked as
		// logged in.
		Cursor cursor = database.query("T_User", new String[] { "realName" }, "isLogin=?", new String[] { "1" }, null,
				null, null);
		while (cursor.moveToNext()) {
			name = cursor.getString(0);
		}
		cursor.close();
		return name;
	}
}
