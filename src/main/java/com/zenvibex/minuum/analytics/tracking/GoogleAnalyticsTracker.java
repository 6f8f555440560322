/*
 * Sends keyboard analytics to Google Analytics through one Tracker built in the constructor, which
 * also installs a crash reporter as the default uncaught-exception handler. Key presses are not
 * sent one by one: recordKey and recordKeys add to per-code totals in eventCounts, and endSession
 * sends one event per total. onScreenView clears those totals when a new screen view starts.
 * Events, timings, screens, custom dimensions and non-fatal exceptions are each sent as single
 * hits, and the synchronized methods share eventCounts and the tracker's screen name.
 */
package com.zenvibex.minuum.analytics.tracking;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.HitBuilders.ExceptionBuilder;
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import com.google.android.gms.analytics.HitBuilders.TimingBuilder;
import com.google.android.gms.analytics.Tracker;
import com.zenvibex.minuum.analytics.AnalyticsInterface;
import com.zenvibex.minuum.analytics.AnalyticsEvent;
import com.zenvibex.minuum.analytics.AnalyticsTracker;
import com.zenvibex.minuum.analytics.TimingInfo;
import com.zenvibex.minuum.analytics.usage.AnalyticsProperty;
import com.zenvibex.minuumkeyboard.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GoogleAnalyticsTracker extends AnalyticsTracker {
	GoogleAnalytics analytics;
	Tracker tracker;
	String trackingId;
	/**
	 * Character limits for the exception descriptions built by trackException and the labels sent
	 * by trackEventWithLabel.
	 */
	public static int maxDescriptionLength = 100;
	public static int maxLabelLength = 25;
	Map  pendingTimings = new HashMap();
	/**
	 * Maps a key code with its "-1d" or "-2d" suffix to a Long press total; recordKeys fills it
	 * and endSession drains it.
	 */
	Map eventCounts = new HashMap();
	ExceptionDescriber describer;

	public GoogleAnalyticsTracker(Context context) {
		super(context);
		analytics = GoogleAnalytics.getInstance(context);
		analytics.setLocalDispatchPeriod(context.getResources().getInteger(R.integer.ga_dispatchPeriod)*1000);
		trackingId = context.getString(R.string.ga_trackingId);
		tracker = analytics.newTracker(trackingId);
		tracker.enableAdvertisingIdCollection(true);
		describer= new PackageExceptionDescriber(context, new String[]{"com.zenvibex"});
		// Wraps the handler already installed, so a crash is reported to GA first and then still
		// passed on to that handler.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionReporter(context,tracker , analytics, Thread.getDefaultUncaughtExceptionHandler(), describer));
	}

	@Override
	public void setOptOut(boolean optOut)
	{
		analytics.setAppOptOut(optOut);
	}
	@Override
	public AnalyticsInterface trackAppLaunch()
	{
		trackEvent(AnalyticsEvent.APP_LAUNCH);
		return this;
	}
	
	@Override
	public AnalyticsInterface onActivityStart(Activity activity)
	{
		analytics.reportActivityStart(activity);
		return this;
	}
	
	@Override
	public AnalyticsInterface onActivityStop(Activity activity)
	{
		analytics.reportActivityStop(activity);
		return this;
	}
	@Override
	public synchronized AnalyticsInterface onScreenView()
	{
		// Each screen view is reported under the keyboard service name and starts a fresh count of
		// key presses; totals not yet flushed by endSession are dropped.
		tracker.setScreenName("com.zenvibex.minuum.MinuumKeyboardService");
		tracker.send(new ScreenViewBuilder().build());
		pendingTimings.clear();
		eventCounts.clear();
		return this;
	}
	@Override
	public synchronized AnalyticsInterface endSession()
	{
		tracker.setScreenName(null);
		flushEventCounts();
		// The totals are cleared after the flush, so a second endSession sends nothing.
		eventCounts.clear();
		return this;
	}
	
	@Override
	public AnalyticsInterface sendTiming(TimingInfo timing, int time)
	{
		tracker.send(new TimingBuilder().setCategory(timing.getCategory()).setValue(time).setVariable(timing.getVariable()).setLabel(timing.getLabel()).build());
		return this;
	}
	
	@Override
	public AnalyticsInterface recordNagShown()
	{
		trackEvent(AnalyticsEvent.TRIGGER_NAG_SHOWN);
		return this;
	}
	//sends one event per key code with the accumulated press count
	private synchronized AnalyticsInterface flushEventCounts()
	{
		for(Map.Entry pair : (Set<Map.Entry>) eventCounts.entrySet())
		{
			String action = (String) pair.getKey();
			long total = (Long) pair.getValue();
			tracker.send(new EventBuilder().setCategory("keyboard").setAction("press").setLabel(action).setValue(total).build());
		}
		return this;
	}
	//counts are kept per code and per 1d/2d mode
	@Override
	public synchronized AnalyticsInterface recordKeys(String code, boolean twoD, int count) {
		// Example: recordKeys("a", true, 3) followed by recordKey("a", true) leaves "a-2d" at 4,
		// while "a" typed in 1D mode is counted separately under "a-1d".
		code += "-"+(twoD? "2d" : "1d");
		Long numTriggers = (Long) eventCounts.get(code);
		if(numTriggers == null)
		{
			numTriggers = Long.valueOf(count);
		}
		else
		{
			numTriggers = Long.valueOf(numTriggers.longValue() + count);
		}
		eventCounts.put(code, numTriggers);
		return this;
	}
	@Override
	public synchronized AnalyticsInterface recordKey(String code, boolean twoD) {
		return recordKeys(code, twoD, 1);
	}
	@Override
	public synchronized AnalyticsInterface trackEvent(AnalyticsEvent event) {
		tracker.send(new EventBuilder().setCategory(event.getCategory()).setAction(event.getAction()).setLabel(event.getLabel()).build());
		return this;
	}
	@Override
	public AnalyticsInterface trackEventWithLabel(AnalyticsEvent event, String label) {
		// Labels longer than 25 characters are cut to their first 25.
		if(label.length() > maxLabelLength)
		{
			label = label.substring(0, maxLabelLength);
		}
		tracker.send(new EventBuilder().setCategory(event.getCategory()).setAction(event.getAction()).setLabel(label).build());
		return this;
	}
	@Override
	public AnalyticsInterface trackScreen(AnalyticsEvent event)
	{
		trackEvent(event);
		// The event is sent before the screen name changes; the name then stays set for later hits
		// until onScreenView or endSession replaces it.
		tracker.setScreenName(event.toString());
		tracker.send(new ScreenViewBuilder().build());
		return this;
	}
	@Override
	public AnalyticsInterface setCustomDimensionLong(AnalyticsProperty dimension, long value) 
	{
		return setCustomDimension(dimension, value+"");
	}
	@Override
	public AnalyticsInterface setCustomDimension(AnalyticsProperty dimension, String value) {
		// Properties with a negative dimension are skipped; all others are sent on an otherwise
		// empty screen-view hit.
		if(dimension.getDimension() >= 0)
		{
			tracker.send(new ScreenViewBuilder().setCustomDimension(dimension.getDimension(), value).build());
		}
		return this;
	}
	@Override
	public AnalyticsInterface trackException(Exception e, String extra)
	{
		String description =describer.describe(Thread.currentThread(), e);
		if(extra != null)
		{
			String combined = description + "/"+extra;
			if(combined.length() > maxDescriptionLength)
			{
				//cut the description first, then as much of the extra as still fits
				String descriptionTruncated = description.substring(0, Math.max(0, description.length() - (combined.length() - (maxDescriptionLength-1)))+1);
				String partial = descriptionTruncated + "/"+extra;
				String extraTruncated = extra.substring(0, Math.max(0, extra.length() - (partial.length() - maxDescriptionLength)));
				combined = descriptionTruncated + "/"+extraTruncated;
			}
			description = combined;
		}
		
		// Exceptions reported here are marked non-fatal, unlike those from the uncaught-exception
		// handler.
		tracker.send(new ExceptionBuilder().setDescription(description).setFatal(false).build());
		
		return this;
	}
}
