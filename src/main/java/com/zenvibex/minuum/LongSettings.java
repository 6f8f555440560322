package com.zenvibex.minuum;

/**
 * Times that the app keeps in its user preferences.
 */
public enum LongSettings
{
	NAG_NOTIFICATION_LAST_SHOWN_MILLIS,
	MOST_RECENT_CRASH;

	public void set(long value)
	{
		IntSettings.preferences().edit().putLong(name(), value).commit();
	}
}
