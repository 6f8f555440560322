/*
 * Persists one session's start and end timestamps as a row of the Session table and keeps the row
 * id so the same object can later be reloaded or rewritten. insert sets rowId, and load and update
 * select by it, so they act on no row until an insert has run or rowId is set. The insert and
 * update statements are compiled on the first call and reused with fresh bindings.
 */
package com.zenvibex.minuum.analytics.usage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRecord 
{
	static void createTable(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE Session ("+
				"_id INTEGER PRIMARY KEY,"+
				"timestampStart INTEGER,"+
				"timestampEnd INTEGER"+
			");");
	}
	long timestampStart;
	long timestampEnd;
	/**
	 * -1 means not stored; executeInsert also returns -1 when the insert fails.
	 */
	long rowId = -1;
	SQLiteStatement insertStatement;
	SQLiteStatement updateStatement;
	SessionRecord(long startTime, long endTime)
	{
		timestampStart = startTime;
		timestampEnd = endTime;
	}
	long insert(SQLiteDatabase db)
	{
		if(insertStatement == null)
		{
			insertStatement = db.compileStatement("INSERT INTO Session (timestampStart, timestampEnd) VALUES (?, ?);");
		}
		insertStatement.clearBindings();
		insertStatement.bindLong(1,timestampStart);
		insertStatement.bindLong(2,timestampEnd);
		rowId = insertStatement.executeInsert();
		return rowId;
	}
	void load(SQLiteDatabase db)
	{
		Cursor c = db.rawQuery("SELECT timestampStart, timestampEnd FROM Session WHERE _id = ?;",
        		new String[]{""+rowId});
        // When no row matches, both timestamps keep their in-memory values.
        if(c.moveToFirst())
        {
        	timestampStart = c.getLong(c.getColumnIndexOrThrow("timestampStart"));
        	timestampEnd = c.getLong(c.getColumnIndexOrThrow("timestampEnd"));
        }
        c.close();
	}
	int update(SQLiteDatabase db)
	{
		if(updateStatement == null)
		{
			updateStatement = db.compileStatement("UPDATE Session SET timestampStart = ?, timestampEnd = ?  WHERE _id = ?;");
		}
		updateStatement.clearBindings();
		updateStatement.bindLong(1,timestampStart);
		updateStatement.bindLong(2,timestampEnd);
		updateStatement.bindLong(3,rowId);
		// Returns the number of rows changed, which is 0 if rowId matches no row.
		return updateStatement.executeUpdateDelete();
	}
	@Override
	public String toString()
	{
		return "session: {timestampStart: "+timestampStart+", timestampEnd: "+timestampEnd+"}";
	}

	public JSONObject toJson()
	{
		JSONObject output = null;
		try
		{
			output = new JSONObject();
			output.put("timestampStart", timestampStart);
			output.put("timestampEnd", timestampEnd);
		}
		catch(JSONException e)
		{}
		return output;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof SessionRecord)
		{
			SessionRecord other = (SessionRecord)o;
			// Records compare by row id and both timestamps, so a record equals its reloaded copy
			// but not an unsaved record with the same times.
			if(other.rowId == rowId
				&& other.timestampStart == timestampStart
				&& other.timestampEnd == timestampEnd)
			{
				return true;
			}
		}
		return false;
	}
}
