/*
 * Stores the settings in force during one session: a Config row with the session id and start and
 * end times, plus one ConfigKeyVal row for each key/value pair in values, linked by the Config row
 * id. insert writes the Config row first and uses its new id for the pairs. load and update go by
 * rowId, so they need a prior insert or an explicitly set rowId. update rewrites the times and
 * each pair, inserting pairs whose key has no row yet, and compiled statements are cached per
 * instance on first use.
 */
package com.zenvibex.minuum.analytics.usage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionConfig 
{
	static void createTables(SQLiteDatabase db) 
    {
		db.execSQL("CREATE TABLE Config ("+
				"_id INTEGER PRIMARY KEY,"+
				"sessionID INTEGER,"+
				"timestampStart INTEGER,"+
				"timestampEnd INTEGER"+
			");");
		db.execSQL("CREATE TABLE ConfigKeyVal ("+
				"_id INTEGER PRIMARY KEY,"+
				"configID INTEGER,"+
				"key TEXT,"+
				"value TEXT"+
			");");
    }
	
	SessionConfig(long sessionId, long startTime, long endTime)
	{
		this.sessionId = sessionId;
		this.timestampStart = startTime;
		this.timestampEnd = endTime;
		values = new HashMap();
	}
	
	long sessionId;
	long timestampStart;
	long timestampEnd;
	/**
	 * Holds String keys and String values; the loops below cast its entries to Map.Entry<String,
	 * String>.
	 */
	Map values;
	/**
	 * Stays -1 until insert sets it; load and update with -1 match no row.
	 */
	long rowId = -1;
	SQLiteStatement insertStatement;
	SQLiteStatement updateStatement;
	SQLiteStatement insertValueStatement;
	SQLiteStatement updateValueStatement;
	
	long insert(SQLiteDatabase db)
	{
		if(insertStatement == null)
		{
			insertStatement = db.compileStatement("INSERT INTO Config (sessionID, timestampStart, timestampEnd) VALUES (?, ?, ?);");
		}
		insertStatement.clearBindings();
		insertStatement.bindLong(1,sessionId);
		insertStatement.bindLong(2,timestampStart);
		insertStatement.bindLong(3,timestampEnd);
		rowId = insertStatement.executeInsert();
		// Pairs are written after the Config row so that its newly returned id links them.
		for(Map.Entry<String, String> config : (Set<Map.Entry>)values.entrySet())
		{
			if(insertValueStatement == null)
			{
				insertValueStatement = db.compileStatement("INSERT INTO ConfigKeyVal (configID, key, value) VALUES (?, ?, ?);");
			}
			insertValueStatement.clearBindings();
			insertValueStatement.bindLong(1, rowId);
			insertValueStatement.bindString(2, config.getKey());
			insertValueStatement.bindString(3, config.getValue());
			insertValueStatement.executeInsert();
		}
		return rowId;
	}
	
	void load(SQLiteDatabase db)
	{
		Cursor c = db.rawQuery("SELECT sessionID, timestampStart, timestampEnd FROM Config WHERE _id = ?;",
        		new String[]{""+rowId});
        // If no Config row has this id, the three fields keep their current values.
        if(c.moveToFirst())
        {
        	sessionId = c.getLong(c.getColumnIndexOrThrow("sessionID"));
        	timestampStart = c.getLong(c.getColumnIndexOrThrow("timestampStart"));
        	timestampEnd = c.getLong(c.getColumnIndexOrThrow("timestampEnd"));
        }
        c.close();
        c = db.rawQuery("SELECT key, value FROM ConfigKeyVal WHERE configID = ?;",
        		new String[]{""+rowId});
        // values is cleared before reading, so keys absent from the database do not linger from
        // memory; with no stored pairs the map ends empty.
        values.clear();
        while(c.moveToNext())
        {
        	String k = c.getString(c.getColumnIndexOrThrow("key"));
			String v = c.getString(c.getColumnIndexOrThrow("value"));
			values.put(k, v);
        }
        c.close();
	}
	
	int update(SQLiteDatabase db)
	{
		int updated = 0;
		if(updateStatement == null)
		{
			updateStatement = db.compileStatement("UPDATE Config SET sessionID = ?, timestampStart = ?, timestampEnd = ?  WHERE _id = ?;");
		}
		updateStatement.clearBindings();
		updateStatement.bindLong(1,sessionId);
		updateStatement.bindLong(2,timestampStart);
		updateStatement.bindLong(3,timestampEnd);
		updateStatement.bindLong(4,rowId);
		// The count starts with the Config row (0 or 1) and adds one for each pair updated or
		// inserted.
		updated += updateStatement.executeUpdateDelete();
		// Only updates and inserts happen here, so pairs removed from values stay in the table.
		for(Map.Entry<String, String> config : (Set<Map.Entry>)values.entrySet())
		{
			if(updateValueStatement == null)
			{
				updateValueStatement = db.compileStatement("UPDATE ConfigKeyVal SET value = ?  WHERE configID = ? AND key = ?;");
			}
			updateValueStatement.clearBindings();
			updateValueStatement.bindString(1, config.getValue());
			updateValueStatement.bindLong(2, rowId);
			updateValueStatement.bindString(3, config.getKey());
			// Example: with values {"a": "1", "b": "2"} where only "a" has a row, "a" is updated
			// (1) and "b" is inserted (1); with the Config row, the method returns 3.
			int numEffected = updateValueStatement.executeUpdateDelete();
			//no row for this key yet, so insert it
			if(numEffected == 0)
			{
				SQLiteStatement insert = db.compileStatement("INSERT INTO ConfigKeyVal (configID, key, value) VALUES (?, ?, ?);");
				insert.bindLong(1, rowId);
				insert.bindString(2, config.getKey());
				insert.bindString(3, config.getValue());
				insert.executeInsert();
				insert.close();
				numEffected++;
			}
			updated += numEffected;
		}
		return updated;
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("config: {");
		builder.append("timestampStart: ");
		builder.append(timestampStart);
		builder.append(", timestampEnd: ");
		builder.append(timestampEnd);
		builder.append(", values: {\n");
		for(Map.Entry<String, String> val : (Set<Map.Entry>)values.entrySet())
		{
			builder.append("\t");
			builder.append(val.getKey());
			builder.append(": ");
			builder.append(val.getValue());
			builder.append(", ");
		}
		builder.append("\n\t}\n}");
		return builder.toString();
	}
	
	public JSONObject toJson()
	{
		// If adding a pair throws, output is still unset and null is returned.
		JSONObject output = null;
		try
		{
			JSONObject configs = new JSONObject();
			for(Map.Entry<String, String> pair: (Set<Map.Entry>)values.entrySet())
			{
				configs.put(pair.getKey(), pair.getValue());
			}
			output = new JSONObject();
			output.put("timestampStart", timestampStart);
			output.put("timestampEnd", timestampEnd);
			output.put("keyValues", configs);
		}
		catch(JSONException e)
		{
		}
		return output;
	}
	@Override
	public boolean equals(Object o)
	{
		if(o instanceof SessionConfig)
		{
			SessionConfig other = (SessionConfig)o;
			// Two configs are equal only with the same rowId, times and map contents, so an
			// unsaved copy and a saved copy differ.
			if(other.rowId == rowId
				&& other.timestampStart == timestampStart
				&& other.timestampEnd == timestampEnd
				&& valuesEqual(other))
			{
				return true;
			}
		}
		return false;
	}


	public boolean valuesEqual(SessionConfig other) {
		return other.values.equals(values);
	}
	
}
