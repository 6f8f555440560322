package com.zenvibex.minuum.analytics.usage;

/**
 * Writes the pending batch, then lets the next flush post again. The flags that flush passes are
 * not needed to write it.
 */
public class DispatchTask implements Runnable {
	final UsageTracker tracker;

	DispatchTask(UsageTracker tracker, boolean skipExtras, long timestamp) {
		this.tracker = tracker;
	}

	@Override
	public void run() {
		tracker.flushPending();
		tracker.flushing.set(false);
	}
}
