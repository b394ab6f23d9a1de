/*
 * Caches a teacher's course, invigilation and resit lists per username and term in the SQLite file
 * set up by TeacherDatabaseHelper. Each list is stored whole as one Java-serialized byte array in
 * a courseData column. The constructor opens a writable database that stays in a private field,
 * and the synchronized getters and savers share it. Savers refuse a null list, serialize it and
 * call replace, which the tables' UNIQUE(username, term) ON CONFLICT REPLACE turns into
 * overwriting the earlier row. Getters take the matching row's bytes and deserialize them.
 */
package com.obrenix.edu.jiaowu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrenix.edu.jiaowu.model.Course;
import com.obrenix.edu.jiaowu.model.Invigilation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * TeacherDao
 * 本地SQLite数据库接口
 */
public final class TeacherDao {
	private TeacherDatabaseHelper dbHelper;
	@SuppressWarnings({ "unused", "FieldCanBeLocal" })
	private Context context;
	private SQLiteDatabase database;

	public TeacherDao(Context context) {
		this.context = context;
		dbHelper = new TeacherDatabaseHelper(this.context);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Prints the stack trace and returns null when the bytes cannot be read back, rather than
	 * throwing.
	 */
	private static Object deserialize(byte[] buffer) {
		Object result = null;
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		ObjectInputStream ois;
		try {
			ois = new ObjectInputStream(bais);
			result = ois.readObject();
			ois.close();
			bais.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * flush comes before toByteArray so all written data is in the array. An element that is not
	 * Serializable makes writeObject throw IOException.
	 */
	private static byte[] serialize(Object object) throws IOException {
		byte[] buffer;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(object);
		oos.flush();
		buffer = baos.toByteArray();
		oos.close();
		baos.close();
		return buffer;
	}

	public final synchronized List<Course> getCourses(String username, String term) {
		// Gives an empty list when no row matches, and null if the stored bytes fail to
		// deserialize.
		List<Course> courses = new ArrayList<>();
		Cursor cursor = database.query("course", new String[] { "courseData" }, "username=? and term=?",
				new String[] { username, term }, null, null, null);
		byte[] b = null;
		// At most one row exists per username and term, so keeping the last blob reads that row.
		while (cursor.moveToNext()) {
			b = cursor.getBlob(0);
		}
		if (b != null) {
			courses = (List<Course>) deserialize(b);
		}
		cursor.close();
		return courses;
	}

	/**
	 * Only the database is closed and cleared; the helper field is kept.
	 */
	public final void close() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	public final synchronized boolean saveCourses(String username, List<Course> courses, String term) {
		if (courses == null) {
			return false;
		}
		long id;
		try {
			ContentValues cv = new ContentValues();
			cv.put("username", username);
			cv.put("term", term);
			cv.put("courseData", serialize(courses));
			// Returns true unless serialization throws or replace yields 0.
			id = database.replace("course", null, cv);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return 0 != id;
	}

	/**
	 * Unlike getCourses, this returns null when no row exists. The invigilation table also keeps
	 * its list under courseData.
	 */
	public final synchronized List<Invigilation> getInvigilations(String username, String term) {
		Cursor cursor = database.query("invigilation", new String[] { "courseData" }, "username=? and term=?",
				new String[] { username, term }, null, null, null);
		byte[] b = null;
		List<Invigilation> result = null;
		while (cursor.moveToNext()) {
			b = cursor.getBlob(0);
		}
		if (b != null) {
			result = (List<Invigilation>) deserialize(b);
		}
		cursor.close();
		return result;
	}

	public final synchronized boolean saveInvigilations(String username, List<Invigilation> invigilations, String term) {
		if (invigilations == null) {
			return false;
		}
		long id;
		try {
			ContentValues cv = new ContentValues();
			cv.put("username", username);
			cv.put("term", term);
			cv.put("courseData", serialize(invigilations));
			id = database.replace("invigilation", null, cv);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return 0 != id;
	}

	/**
	 * Reads resit rows with the same column and rules as getInvigilations, returning null when
	 * nothing matches.
	 */
	public final synchronized List<Invigilation> getResits(String username, String term) {
		Cursor cursor = database.query("resit", new String[] { "courseData" }, "username=? and term=?",
				new String[] { username, term }, null, null, null);
		byte[] b = null;
		List<Invigilation> result = null;
		while (cursor.moveToNext()) {
			b = cursor.getBlob(0);
		}
		if (b != null) {
			result = (List<Invigilation>) deserialize(b);
		}
		cursor.close();
		return result;
	}

	/**
	 * Mirrors saveInvigilations but targets the resit table, so resit and invigilation lists for
	 * one term are stored separately.
	 */
	public final synchronized boolean saveResits(String username, List<Invigilation> invigilations, String term) {
		if (invigilations == null) {
			return false;
		}
		long id;
		try {
			ContentValues cv = new ContentValues();
			cv.put("username", username);
			cv.put("term", term);
			cv.put("courseData", serialize(invigilations));
			id = database.replace("resit", null, cv);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return 0 != id;
	}

}
