/*
 * Opens usage.db through SQLiteOpenHelper. On first creation it asks each record class to make its
 * own tables, then makes the WPMRecord table itself.
 */
package com.zenvibex.minuum.analytics.usage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvibex.minuum.MinuumApplication;

/**
 * The usage database. Each record class creates its own tables; WPMRecord holds the WPM
 * snapshots.
 */
public class UsageDbHelper extends SQLiteOpenHelper {
	static final String DATABASE_NAME = "usage.db";
	static final int DATABASE_VERSION = 1;

	public UsageDbHelper(UsageTracker tracker, MinuumApplication app) {
		super(app, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		SessionRecord.createTable(db);
		SessionConfig.createTables(db);
		EventRecord.createTable(db);
		ExperimentBucketer.createTable(db);
		// The columns match the keys that WpmTracker.start puts in a closed window: timestamp,
		// wpm, ins and del; SQLite assigns _id.
		db.execSQL("CREATE TABLE WPMRecord ("+
				"_id INTEGER PRIMARY KEY,"+
				"timestamp INTEGER,"+
				"wpm REAL,"+
				"ins INTEGER,"+
				"del INTEGER"+
			");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
