package com.zenvibex.minuum.analytics;

import android.app.Activity;

import com.zenvibex.minuum.analytics.usage.AnalyticsProperty;

/**
 * What an analytics tracker is told. Each call returns the tracker, so calls can be chained.
 */
public interface Analytics2
{
	void setOptOut(boolean optOut);
	Analytics2 trackAppLaunch();
	Analytics2 onActivityStart(Activity activity);
	Analytics2 onActivityStop(Activity activity);
	Analytics2 onScreenView();
	Analytics2 endSession();
	Analytics2 sendTiming(TimingInfo timing, int time);
	Analytics2 recordNagShown();
	Analytics2 recordKeys(String code, boolean twoD, int count);
	Analytics2 recordKey(String code, boolean twoD);
	Analytics2 trackEvent(AnalyticsEvent event);
	Analytics2 trackEventWithLabel(AnalyticsEvent event, String label);
	Analytics2 trackScreen(AnalyticsEvent event);
	Analytics2 setCustomDimensionLong(AnalyticsProperty dimension, long value);
	Analytics2 setCustomDimension2(AnalyticsProperty dimension, String value);
	Analytics2 trackException(Exception e, String extra);
}
