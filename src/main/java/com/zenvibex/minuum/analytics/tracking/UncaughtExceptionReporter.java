/*
 * Reports a throwable as a fatal GA exception hit, optionally dispatches stored hits at once,
 * records the crash time and a CRASH usage event, and then hands the throwable to the handler it
 * replaced. uncaughtException always takes the dispatching path, because the process may end once
 * the previous handler runs.
 */
package com.zenvibex.minuum.analytics.tracking;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders.ExceptionBuilder;
import com.google.android.gms.analytics.Tracker;
import com.zenvibex.minuum.LongSettings;
import com.zenvibex.minuum.logging.Log;
import com.zenvibex.minuum.analytics.usage.EventType;
import com.zenvibex.minuum.analytics.usage.UsageTracker;

public class UncaughtExceptionReporter implements Thread.UncaughtExceptionHandler
{
	Context context;
	Tracker tracker;
	private final GoogleAnalytics analytics;
	Thread.UncaughtExceptionHandler defaultHandler;
	ExceptionDescriber describer;
	public UncaughtExceptionReporter(Context c, Tracker t, GoogleAnalytics ga, Thread.UncaughtExceptionHandler def, ExceptionDescriber exDescriber)
	{
		context = c;
		tracker = t;
		analytics = ga;
		defaultHandler = def;
		describer = exDescriber;
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		reportException(thread, ex, true); 
	}
	public void reportException(Thread thread, Throwable ex, boolean sync)
	{
		Log.logger.log("Just caught a throwable", ex);
		String description = describer.describe(thread, ex);
		Log.logger.debug("Description generated as: " + description);
		tracker.send(new ExceptionBuilder().setDescription(description).setFatal(true).build());
		if(sync)
		{
			analytics.dispatchLocalHits();
		}
		// Failures while saving the crash time or the usage event are swallowed, so the previous
		// handler is still reached.
		try
		{
			LongSettings.MOST_RECENT_CRASH.set(System.currentTimeMillis());
			UsageTracker.getInstance().recordEvent(EventType.CRASH);
		}
		catch(Exception e)
		{
			
		}
		// defaultHandler is null when no handler was installed before, and the throwable then goes
		// no further.
		if(defaultHandler != null)
		{
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
