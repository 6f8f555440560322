package com.zenvibex.minuum.analytics.usage;

import android.content.ContentValues;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts the insertions, deletions and timed samples of one WPM window. start() closes the open
 * window into a WPMRecord row, kept under the start's timestamp until WpmSnapshotTask stores it,
 * and opens the next one.
 */
public class WpmTracker {
	boolean open = false;
	float startWpm;
	int inserted;
	int deleted;
	int sampleCharacters;
	long sampleMillis;
	final Map<Long, ContentValues> closedWindows = new ConcurrentHashMap<Long, ContentValues>();

	public synchronized void start(long timestamp, float wpm) {
		if (open) {
			ContentValues window = new ContentValues();
			window.put("timestamp", timestamp);
			window.put("wpm", getWpm());
			window.put("ins", inserted);
			window.put("del", deleted);
			closedWindows.put(timestamp, window);
		}
		reset();
		open = true;
		startWpm = wpm;
	}

	ContentValues takeClosedWindow(long timestamp) {
		return closedWindows.remove(timestamp);
	}

	/**
	 * Five characters make a word. A window without samples keeps the rate it started with.
	 */
	synchronized float getWpm() {
		if (sampleMillis <= 0) {
			return startWpm;
		}
		return sampleCharacters / 5f * 60000f / sampleMillis;
	}

	public synchronized void addInserted(int count) {
		inserted += count;
	}

	public synchronized void addDeleted(int count) {
		deleted += count;
	}

	public synchronized void addSample(WpmSample sample) {
		sampleCharacters += sample.characters;
		sampleMillis += sample.millis;
	}

	/**
	 * Drops the open window; the next start() stores nothing for it.
	 */
	public synchronized void reset() {
		open = false;
		inserted = 0;
		deleted = 0;
		sampleCharacters = 0;
		sampleMillis = 0;
	}
}
