/*
 * Opens the app's SQLite database through OrmLite, with one table for each class in TABLES.
 * onCreate and onUpgrade both walk that same array, so listing an entity there is enough for its
 * table to be created and dropped.
 */
package com.lormerio.zhitongbus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lormerio.zhitongbus.entity.Document;
import com.lormerio.zhitongbus.entity.LessonPlanInformation;
import com.lormerio.zhitongbus.entity.LessonPlanMaterial;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.entity.MsgContent;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.entity.Student;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

/**
 * Creates the app's tables. An upgrade drops them all and creates them again, so stored data is
 * lost.
 */
public class XueOrmliteHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "zhitongbus.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Creation and dropping both follow this order. An entity class left out of this array gets no
	 * table.
	 */
	private static final Class<?>[] TABLES = { Message.class, LessonPlanInformation.class,
			LessonPlanMaterial.class, Document.class, Parent.class, Student.class,
			MsgContent.class };

	public XueOrmliteHelper(Context context) {
		// A null cursor factory means the default one is used. Raising DATABASE_VERSION is what
		// makes onUpgrade run on installed copies.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> c : TABLES) {
				// IfNotExists lets onCreate run again from onUpgrade even when a table survived a
				// failed drop.
				TableUtils.createTableIfNotExists(connectionSource, c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			for (Class<?> c : TABLES) {
				// The true argument tells OrmLite to ignore errors, so a table that is already
				// missing does not stop the loop.
				TableUtils.dropTable(connectionSource, c, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This call sits outside the try, so tables are created again even when dropping threw.
		onCreate(database, connectionSource);
	}
}
