package com.zenvibex.minuum.analytics.usage;

/**
 * Ends the open session at the tick: the session and its config are written with that end, and
 * the next event opens a new session.
 */
public class SessionTickTask implements Runnable {
	final UsageTracker tracker;
	final long timestamp;

	SessionTickTask(UsageTracker tracker, long timestamp) {
		this.tracker = tracker;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {
		if (tracker.sessionRecord != null) {
			tracker.sessionRecord.timestampEnd = timestamp;
			tracker.configRecord.timestampEnd = timestamp;
			tracker.flushPending();
			tracker.sessionRecord = null;
			tracker.configRecord = null;
			tracker.previousConfigRecord = null;
		}
	}
}
