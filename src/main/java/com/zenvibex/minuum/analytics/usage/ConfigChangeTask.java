package com.zenvibex.minuum.analytics.usage;

/**
 * Reads the config again while a session is open. Values that differ from the config in force
 * end it: its events are written under it and a new config takes its place. Equal values change
 * nothing.
 */
public class ConfigChangeTask implements Runnable {
	final UsageTracker tracker;
	final long timestamp;

	ConfigChangeTask(UsageTracker tracker, long timestamp) {
		this.tracker = tracker;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {
		if (tracker.configRecord == null || tracker.listener == null) {
			return;
		}
		SessionConfig config = new SessionConfig(-1, timestamp, timestamp);
		tracker.addConfigInfo(config);
		tracker.previousConfigRecord = tracker.configRecord;
		if (config.valuesEqual(tracker.previousConfigRecord)) {
			return;
		}
		tracker.previousConfigRecord.timestampEnd = timestamp;
		tracker.flushPending();
		tracker.configRecord = config;
	}
}
