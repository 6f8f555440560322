package com.zenvibex.minuum.analytics;

import android.app.Activity;
import android.content.Context;

import com.zenvibex.minuum.analytics.usage.AnalyticsProperty;

/**
 * A tracker that ignores every call, so that a tracker overrides only the calls it follows.
 */
public abstract class AnalyticsTracker implements Analytics2
{
	protected Context context;

	public AnalyticsTracker(Context context)
	{
		this.context = context;
	}

	public void setOptOut(boolean optOut)
	{
	}
	public Analytics2 trackAppLaunch()
	{
		return this;
	}
	public Analytics2 onActivityStart(Activity activity)
	{
		return this;
	}
	public Analytics2 onActivityStop(Activity activity)
	{
		return this;
	}
	public Analytics2 onScreenView()
	{
		return this;
	}
	public Analytics2 endSession()
	{
		return this;
	}
	public Analytics2 sendTiming(TimingInfo timing, int time)
	{
		return this;
	}
	public Analytics2 recordNagShown()
	{
		return this;
	}
	public Analytics2 recordKeys(String code, boolean twoD, int count)
	{
		return this;
	}
	public Analytics2 recordKey(String code, boolean twoD)
	{
		return this;
	}
	public Analytics2 trackEvent(AnalyticsEvent event)
	{
		return this;
	}
	public Analytics2 trackEventWithLabel(AnalyticsEvent event, String label)
	{
		return this;
	}
	public Analytics2 trackScreen(AnalyticsEvent event)
	{
		return this;
	}
	public Analytics2 setCustomDimensionLong(AnalyticsProperty dimension, long value)
	{
		return this;
	}
	public Analytics2 setCustomDimension2(AnalyticsProperty dimension, String value)
	{
		return this;
	}
	public Analytics2 trackException(Exception e, String extra)
	{
		return this;
	}
}
