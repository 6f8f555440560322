/*
 * Sets up the app's shared singletons once per process: AppSettings first, since IntSettings and
 * the getters read its context, then usage tracking, then analytics with two trackers.
 */
package com.zenvibex.minuum;

import android.app.Application;

import com.zenvibex.minuum.analytics.Analytics;
import com.zenvibex.minuum.analytics.GoodSessionTracker;
import com.zenvibex.minuum.analytics.tracking.GoogleAnalyticsTracker;
import com.zenvibex.minuum.analytics.usage.UsageTracker;

public class MinuumApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppSettings.init(this);
		UsageTracker.init(this);
		Analytics.init(new GoogleAnalyticsTracker(this), new GoodSessionTracker(this));
	}
}
