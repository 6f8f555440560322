package com.zenvibex.minuum.analytics.usage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * One row of the Experiment table: the bin that an experiment of a range gave this device.
 */
public class ExperimentEntry {
	final int bin;
	final String name;
	final int range;

	ExperimentEntry(int bin, String name, int range) {
		this.bin = bin;
		this.name = name;
		this.range = range;
	}

	/**
	 * The name is unique, so a later assignment replaces the row of the same name.
	 */
	long insert(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("range", range);
		values.put("bin", bin);
		return db.insertWithOnConflict("Experiment", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
