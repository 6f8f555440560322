/*
 * Base class for trackers. It stores the context and makes every interface method do nothing and
 * return this, so a subclass overrides only the reports it sends and chaining still works on the
 * rest.
 */
package com.zenvibex.minuum.analytics;

import android.app.Activity;
import android.content.Context;

import com.zenvibex.minuum.analytics.usage.AnalyticsProperty;

/**
 * A tracker that ignores every call, so that a tracker overrides only the calls it follows.
 */
public abstract class AnalyticsTracker implements AnalyticsInterface
{
	/**
	 * Protected so that subclasses can open preferences; the tests read it to open user
	 * preferences.
	 */
	protected Context context;

	public AnalyticsTracker(Context context)
	{
		// Stored as given; the constructor does not convert it to the application context.
		this.context = context;
	}

	/**
	 * Does nothing here, so a subclass that sends data must handle opting out itself.
	 */
	public void setOptOut(boolean optOut)
	{
	}
	public AnalyticsInterface trackAppLaunch()
	{
		return this;
	}
	public AnalyticsInterface onActivityStart(Activity activity)
	{
		return this;
	}
	public AnalyticsInterface onActivityStop(Activity activity)
	{
		return this;
	}
	public AnalyticsInterface onScreenView()
	{
		return this;
	}
	public AnalyticsInterface endSession()
	{
		return this;
	}
	public AnalyticsInterface sendTiming(TimingInfo timing, int time)
	{
		return this;
	}
	public AnalyticsInterface recordNagShown()
	{
		return this;
	}
	public AnalyticsInterface recordKeys(String code, boolean twoD, int count)
	{
		return this;
	}
	public AnalyticsInterface recordKey(String code, boolean twoD)
	{
		return this;
	}
	public AnalyticsInterface trackEvent(AnalyticsEvent event)
	{
		return this;
	}
	public AnalyticsInterface trackEventWithLabel(AnalyticsEvent event, String label)
	{
		return this;
	}
	public AnalyticsInterface trackScreen(AnalyticsEvent event)
	{
		return this;
	}
	public AnalyticsInterface setCustomDimensionLong(AnalyticsProperty dimension, long value)
	{
		return this;
	}
	public AnalyticsInterface setCustomDimension(AnalyticsProperty dimension, String value)
	{
		return this;
	}
	/**
	 * Analytics.reportException calls this on every tracker, so a tracker without an override
	 * silently drops the exception.
	 */
	public AnalyticsInterface trackException(Exception e, String extra)
	{
		return this;
	}
}
