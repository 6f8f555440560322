/*
 * Every report an analytics tracker can receive; Analytics hands reportException to each tracker
 * through trackException, and AnalyticsTracker gives each method a default.
 */
package com.zenvibex.minuum.analytics;

import android.app.Activity;

import com.zenvibex.minuum.analytics.usage.AnalyticsProperty;

/**
 * What an analytics tracker is told. Each call returns the tracker, so calls can be chained.
 */
public interface AnalyticsInterface
{
	/**
	 * The only call that returns nothing, so it cannot be chained.
	 */
	void setOptOut(boolean optOut);
	AnalyticsInterface trackAppLaunch();
	AnalyticsInterface onActivityStart(Activity activity);
	AnalyticsInterface onActivityStop(Activity activity);
	AnalyticsInterface onScreenView();
	AnalyticsInterface endSession();
	AnalyticsInterface sendTiming(TimingInfo timing, int time);
	AnalyticsInterface recordNagShown();
	/**
	 * recordKeys counts several presses of one key at once, and recordKey counts a single press.
	 */
	AnalyticsInterface recordKeys(String code, boolean twoD, int count);
	AnalyticsInterface recordKey(String code, boolean twoD);
	AnalyticsInterface trackEvent(AnalyticsEvent event);
	AnalyticsInterface trackEventWithLabel(AnalyticsEvent event, String label);
	AnalyticsInterface trackScreen(AnalyticsEvent event);
	AnalyticsInterface setCustomDimensionLong(AnalyticsProperty dimension, long value);
	AnalyticsInterface setCustomDimension(AnalyticsProperty dimension, String value);
	/**
	 * extra may be null; when it is given, the tests expect it after a slash in the description.
	 */
	AnalyticsInterface trackException(Exception e, String extra);
}
