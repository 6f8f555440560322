/*
 * Holds one usage event (a config row id, an event type id, a value and a timestamp) and writes it
 * as a row of the Event table, keeping the new row id. The insert statement is compiled on the
 * first insert and reused, so it stays tied to the database of that first call.
 */
package com.zenvibex.minuum.analytics.usage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRecord
	{
		static void createTable(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE Event ("+
					"_id INTEGER PRIMARY KEY,"+
					"configID INTEGER,"+
					"typeID INTEGER,"+
					"value INTEGER,"+
					"timestamp INTEGER"+
				");");
		}
		
		long configId;
		long typeId;
		long value;
		long timestamp;
		/**
		 * Stays -1 until an insert succeeds; executeInsert also returns -1 on failure, so the same
		 * value marks an unsaved record.
		 */
		long rowId = -1;
		SQLiteStatement insertStatement;
		
		EventRecord(long configId, long typeId, long value, long timestamp)
		{
			this.configId = configId;
			this.typeId = typeId;
			this.value = value;
			this.timestamp = timestamp;
		}
		
		long insert(SQLiteDatabase db)
		{
			if(insertStatement == null)
			{
				insertStatement = db.compileStatement("INSERT INTO Event (configID, typeID, value, timestamp) VALUES (?, ?, ?, ?);");
			}
			// clearBindings drops the previous call's values before all four are bound again.
			insertStatement.clearBindings();
			insertStatement.bindLong(1,configId);
			insertStatement.bindLong(2,typeId);
			insertStatement.bindLong(3, value);
			insertStatement.bindLong(4, timestamp);
			rowId = insertStatement.executeInsert();
			return rowId;
		}
		@Override
		public String toString()
		{
			// The type is shown through EventType.fromTypeId rather than as the raw id.
			return "event: {type: "+EventType.fromTypeId(typeId)+", value: "+value+", timestamp: "+timestamp+ ", configID: "+configId+"}";
		}

		public JSONObject toJson()
		{
			JSONObject output = null;
			try{
			output = new JSONObject();
			// The JSON carries only type, value and timestamp; configID and the row id are not
			// exported.
			output.put("typeID", typeId);
			output.put("value", value);
			output.put("timestamp", timestamp);
			}
			catch(JSONException e)
			{}
			return output;
		}
		@Override
		public boolean equals(Object o) {
			if(o instanceof EventRecord)
			{
				EventRecord other = (EventRecord)o;
				if(other.rowId == rowId
					&& other.configId == configId
					&& other.value == value
					&& other.timestamp == timestamp)
				{
					return true;
				}
			}
			return false;
		}
	}
