package com.zenvibex.minuum;

import android.content.SharedPreferences;

/**
 * Counts that the app keeps in its user preferences, 0 until set.
 */
public enum IntSettings
{
	NAG_NOTIFICATION_NUM_TIMES_SHOWN,
	CONSECUTIVE_GOOD_SESSIONS;

	static SharedPreferences preferences()
	{
		return PreferenceFile.USER_PREFERENCES.getPreferences(AppSettings.context);
	}
	public int get()
	{
		return preferences().getInt(name(), 0);
	}
	public void set(int value)
	{
		preferences().edit().putInt(name(), value).commit();
	}
	public void reset()
	{
		preferences().edit().remove(name()).commit();
	}
}
