/*
 * Caches a student's scores, course lists, exam arrangements and resit arrangements in the local
 * SQLite database that StudentDatabaseHelper creates, storing each whole list as one
 * Java-serialized byte array per row. The constructor opens a writable database once, and every
 * later call shares that handle; the synchronized getters and savers let only one thread use it at
 * a time. Savers serialize a list and call replace, so a row with the same username (scores) or
 * the same username and term (the others) is swapped for the new one. Getters query that key and
 * deserialize the stored bytes back into a list.
 */
package com.obrenix.edu.jiaowu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrenix.edu.jiaowu.model.Course;
import com.obrenix.edu.jiaowu.model.ExamArrangement;
import com.obrenix.edu.jiaowu.model.Score;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * StudentDao
 * 本地SQLite数据库接口类
 */
public final class StudentDao {
	private StudentDatabaseHelper dbHelper;
	public SQLiteDatabase database;
	@SuppressWarnings("unused")
	private Context context;

	public StudentDao(Context context) {
		this.context = context;
		dbHelper = new StudentDatabaseHelper(this.context);
		// The handle is opened here, in the constructor, so getters and savers need no separate
		// open step; close() ends its use.
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Rebuilds an object from bytes written by serialize. Any failure, such as corrupt bytes or a
	 * class that cannot be found, is printed and turns into a null result instead of an exception,
	 * so callers receive null.
	 */
	public static Object deserialize(byte[] buffer) {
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
	 * Writes the object with Java serialization into memory. flush runs before toByteArray so that
	 * buffered stream data is in the returned array. An element that is not Serializable makes
	 * writeObject throw an IOException, which the savers turn into false.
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

	public final synchronized List<Score> getScore(String username) {
		byte[] b = null;
		List<Score> scores = null;
		Cursor cursor = database.query("score", new String[] { "scoreData" }, "username=?", new String[] { username },
				null, null, null);
		// username is unique in the score table, so at most one row matches and the loop keeps its
		// blob. With no row, b stays null and the method returns null.
		while (cursor.moveToNext()) {
			b = cursor.getBlob(0);
		}
		if (b != null) {
			scores = (List<Score>) StudentDao.deserialize(b);
		}
		cursor.close();
		return scores;
	}

	public final synchronized List<Course> getCourses(String username, String term) {
		// Starts as an empty list, so a missing row yields an empty list rather than null; a blob
		// that fails to deserialize still gives null.
		List<Course> courses = new ArrayList<>();
		Cursor cursor = database.query("course", new String[] { "courseData" }, "username=? and term=?",
				new String[] { username, term }, null, null, null);
		byte[] b = null;
		while (cursor.moveToNext()) {
			b = cursor.getBlob(0);
		}
		if (b != null) {
			courses = (List<Course>) StudentDao.deserialize(b);
		}
		cursor.close();
		return courses;
	}

	public final synchronized List<ExamArrangement> getExamArrangements(String username, String term) {
		return getExams("examArrangement", username, term);
	}

	public final synchronized List<ExamArrangement> getResits(String username, String term) {
		return getExams("resit", username, term);
	}

	/**
	 * Shared reader for the examArrangement and resit tables, which both keep their list in a data
	 * column. It returns null when no row matches the username and term.
	 */
	private List<ExamArrangement> getExams(String table, String username, String term) {
		Cursor cursor = database.query(table, new String[] { "data" }, "username=? and term=?",
				new String[] { username, term }, null, null, null);
		byte[] b = null;
		List<ExamArrangement> result = null;
		while (cursor.moveToNext()) {
			b = cursor.getBlob(0);
		}
		if (b != null) {
			result = (List<ExamArrangement>) StudentDao.deserialize(b);
		}
		cursor.close();
		return result;
	}

	/**
	 * Closes the shared handle and clears both fields, so after this the getters and savers have
	 * no open database.
	 */
	public final void close() {
		dbHelper = null;
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * replace deletes any existing row with this username (a unique column) and inserts the new
	 * one, so only the latest list is kept. Returns false if serialization throws or replace
	 * yields 0.
	 */
	public final synchronized boolean saveScore(String user, List<Score> scores) {
		long id;
		try {
			ContentValues cv = new ContentValues();
			cv.put("username", user);
			cv.put("scoreData", StudentDao.serialize(scores));
			id = database.replace("score", null, cv);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return (0 != id);
	}

	public final synchronized boolean saveCourses(String username, List<Course> courses, String term) {
		// A null list is refused before any write, which leaves the stored list for that term as
		// it was.
		if (courses == null) {
			return false;
		}
		long id;
		try {
			ContentValues cv = new ContentValues();
			cv.put("username", username);
			cv.put("term", term);
			cv.put("courseData", StudentDao.serialize(courses));
			id = database.replace("course", null, cv);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return 0 != id;
	}

	/**
	 * Follows the same steps as saveCourses but writes the data column of examArrangement. That
	 * table's UNIQUE(username, term) ON CONFLICT REPLACE keeps one list per term.
	 */
	public final synchronized boolean saveExamArrangements(String username, List<ExamArrangement> exams, String term) {
		if (exams == null) {
			return false;
		}
		long id;
		try {
			ContentValues cv = new ContentValues();
			cv.put("username", username);
			cv.put("term", term);
			cv.put("data", StudentDao.serialize(exams));
			id = database.replace("examArrangement", null, cv);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return 0 != id;
	}

	/**
	 * Identical to saveExamArrangements except that it targets the resit table, so exam and resit
	 * lists for the same term are kept apart.
	 */
	public final synchronized boolean saveResits(String username, List<ExamArrangement> exams, String term) {
		if (exams == null) {
			return false;
		}
		long id;
		try {
			ContentValues cv = new ContentValues();
			cv.put("username", username);
			cv.put("term", term);
			cv.put("data", StudentDao.serialize(exams));
			id = database.replace("resit", null, cv);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return 0 != id;
	}

}
