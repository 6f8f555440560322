// Stand-in for GoogleAnalytics of Google Analytics for Android, which no registry serves here: a
// plain analytics service that logs each hit it takes and keeps it until dispatchLocalHits, which
// logs and empties the queue. After setAppOptOut(true) hits are dropped. One instance per app.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics
{
	static final String TAG = "GAv4";
	static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context)
	{
		Context app = context.getApplicationContext();
		if(instance == null || instance.app != app)
		{
			instance = new GoogleAnalytics(app);
		}
		return instance;
	}

	final Context app;
	final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	boolean optOut;

	GoogleAnalytics(Context app)
	{
		this.app = app;
	}

	/**
	 * Here hits are dispatched only by dispatchLocalHits.
	 */
	public void setLocalDispatchPeriod(int dispatchPeriod)
	{
	}

	public Tracker newTracker(String trackingId)
	{
		return new Tracker(this, trackingId);
	}

	public void setAppOptOut(boolean optOut)
	{
		this.optOut = optOut;
	}

	public void reportActivityStart(Activity activity)
	{
		Log.i(TAG, "Activity started: " + activity.getClass().getName());
	}

	public void reportActivityStop(Activity activity)
	{
		Log.i(TAG, "Activity stopped: " + activity.getClass().getName());
	}

	synchronized void take(Map<String, String> hit)
	{
		if(optOut)
		{
			return;
		}
		Log.i(TAG, "Hit: " + hit);
		hits.add(hit);
	}

	public synchronized void dispatchLocalHits()
	{
		Log.i(TAG, "Dispatching " + hits.size() + " hits");
		for(Map<String, String> hit : hits)
		{
			Log.i(TAG, "Dispatched: " + hit);
		}
		hits.clear();
	}
}
