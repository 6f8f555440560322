package com.zenvibex.minuum.analytics.usage;

/**
 * A stretch of typing that the keyboard timed: the characters typed in it and how long it took.
 */
public class WpmSample {
	final int characters;
	final long millis;

	public WpmSample(int characters, long millis) {
		this.characters = characters;
		this.millis = millis;
	}
}
