package com.zenvibex.minuum.analytics.usage;

import android.content.ContentValues;

/**
 * Stores the WPM window that the snapshot at this timestamp closed, if one was open.
 */
public class WpmSnapshotTask implements Runnable {
	final UsageTracker tracker;
	final long timestamp;

	WpmSnapshotTask(UsageTracker tracker, long timestamp) {
		this.tracker = tracker;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {
		ContentValues window = tracker.getWpmTracker().takeClosedWindow(timestamp);
		if (window != null) {
			tracker.getWritableDb().insert("WPMRecord", null, window);
		}
	}
}
