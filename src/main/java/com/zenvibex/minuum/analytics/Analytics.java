package com.zenvibex.minuum.analytics;

/**
 * The app's one analytics entry. It holds the trackers that the app starts with and hands each
 * report to all of them.
 */
public class Analytics
{
	static Analytics instance;

	public static void init(AnalyticsInterface... trackers)
	{
		instance = new Analytics(trackers);
	}

	public static Analytics getInstance()
	{
		return instance;
	}

	final AnalyticsInterface[] trackers;

	Analytics(AnalyticsInterface[] trackers)
	{
		this.trackers = trackers;
	}

	public void reportException(Exception e, String extra)
	{
		for(AnalyticsInterface tracker : trackers)
		{
			tracker.trackException(e, extra);
		}
	}
}
