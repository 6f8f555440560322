/*
 * Assigns this device to a stable bin of a named experiment. The bin comes from a SHA-1 hash of
 * the device serial, the experiment name and the range, so the same inputs give the same bin on
 * every call. Each assignment is passed to UsageTracker to be stored in the Experiment table, and
 * getExperimentsJson reads that table back as an array of name, range and bin objects.
 */
package com.zenvibex.minuum.analytics.usage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenvibex.minuum.logging.Log;

public class ExperimentBucketer {

	public static int assignBin(String name, int range)
	{
		int bin = computeBin(name, range);
		recordAssignment(name, range, bin);
		return bin;
	}
	//hashes the device serial, the experiment name and the range into a bin in [0, range)
	private static int computeBin(String name, int range)
	{
		// A zero range would otherwise divide by zero in the modulo at the end.
		if(range <= 0)
		{
			throw new IllegalArgumentException("Range must be > 0. Was: "+range);
		}
		MessageDigest messageDigest; 
		try 
		{
			messageDigest = MessageDigest.getInstance("SHA1");
		} 
		catch (NoSuchAlgorithmException e) 
		{
			Log.logger.error("No SHA1 algorithm");
			// Without SHA-1, every experiment falls back to bin 0.
			return 0;
		}
		messageDigest.update(Build.SERIAL.getBytes());
		messageDigest.update(name.getBytes());
		ByteBuffer buff = ByteBuffer.allocate(4);
		// The range is hashed as 4 big-endian bytes, so the same experiment name with a different
		// range can land in an unrelated bin.
		buff.putInt(range);
		messageDigest.update(buff.array()); //the range is hashed too
		// The digest has 20 bytes, of which only the first 4 are read, big-endian, by getInt; for
		// a range of 2 the result is 0 or 1.
		byte[] digest = messageDigest.digest();
		
		//the first 4 bytes of the digest, taken as an absolute value modulo the range
		return Math.abs(ByteBuffer.wrap(digest).getInt()) % range;
	}
	private static void recordAssignment(String name, int range, int bin)
	{
		UsageTracker.getInstance().recordExperiment(new ExperimentEntry(bin, name, range));
	}
	public static void createTable(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE Experiment ("+
				"_id INTEGER PRIMARY KEY,"+
				"name INTEGER UNIQUE,"+
				"range INTEGER,"+
				"bin INTEGER"+
			");");
	}
	public static void dropTable(SQLiteDatabase db)
	{
		db.execSQL("DROP TABLE IF EXISTS Experiment");
	} 
	public static JSONArray getExperimentsJson() 
	{
		SQLiteDatabase db = UsageTracker.getInstance().getReadableDb();
		// Reads every row of the table, with no filter or ordering.
		Cursor c = db.query("Experiment", new String[]{"name", "range", "bin"}, null, null, null, null, null);
		Log.logger.debug("Num results: "+c.getCount());
		JSONArray experiments = new JSONArray();
		while(c.moveToNext())
		{
			String name = c.getString(0);
			int range = c.getInt(1);
			int bin = c.getInt(2);
			try {
				JSONObject thisExperiment = new JSONObject();
				thisExperiment.put("name", name);
				thisExperiment.put("range", range);
				thisExperiment.put("bin", bin);
				experiments.put(thisExperiment);
			} catch (JSONException e) {
				Log.logger.logException(e);
			}
		}
		c.close();
		return experiments;
	}

}
