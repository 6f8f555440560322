package com.zenvibex.minuum.analytics.usage;

/**
 * Adds an event to the pending batch. The first event with a keyboard attached opens a session
 * and its config; without one, the event is not counted.
 */
public class EventTask implements Runnable {
	final UsageTracker tracker;
	final EventType type;
	final long timestamp;
	final int count;

	EventTask(UsageTracker tracker, EventType type, long timestamp, int count) {
		this.tracker = tracker;
		this.type = type;
		this.timestamp = timestamp;
		this.count = count;
	}

	@Override
	public void run() {
		if (tracker.sessionRecord == null && tracker.listener != null) {
			tracker.sessionRecord = new SessionRecord(timestamp, timestamp);
			tracker.configRecord = new SessionConfig(-1, timestamp, timestamp);
			tracker.addConfigInfo(tracker.configRecord);
		}
		tracker.accumulateEvent(type, new EventRecord(-1, type.typeId, count, timestamp));
	}
}
