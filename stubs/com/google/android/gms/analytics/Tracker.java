// Stand-in for Tracker of Google Analytics for Android, which no registry serves here: it hands
// each hit, with its tracking id and the screen name set, to its GoogleAnalytics.
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class Tracker
{
	final GoogleAnalytics analytics;
	final String trackingId;
	String screenName;

	Tracker(GoogleAnalytics analytics, String trackingId)
	{
		this.analytics = analytics;
		this.trackingId = trackingId;
	}

	/**
	 * There is no advertising id here to collect.
	 */
	public void enableAdvertisingIdCollection(boolean enabled)
	{
	}

	public void setScreenName(String screenName)
	{
		this.screenName = screenName;
	}

	public void send(Map<String, String> params)
	{
		Map<String, String> hit = new TreeMap<String, String>(params);
		hit.put("trackingId", trackingId);
		if(screenName != null)
		{
			hit.put("screenName", screenName);
		}
		analytics.take(hit);
	}
}
