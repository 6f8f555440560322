package com.zenvibex.minuum;

import android.content.SharedPreferences;

import com.zenvibex.minuum.analytics.usage.AnalyticsProperty;

/**
 * The settings that a service reads from the preferences it was loaded with.
 */
public class PreferenceStore
{
	static final PreferenceStore instance = new PreferenceStore();

	public static PreferenceStore getInstance()
	{
		return instance;
	}

	SharedPreferences preferences;

	public void load(SharedPreferences preferences)
	{
		this.preferences = preferences;
	}

	/**
	 * The same "learn" setting as AppSettings.getLearn, on unless turned off.
	 */
	public boolean isLearningEnabled()
	{
		return preferences.getBoolean(AnalyticsProperty.LEARN.getKey(), true);
	}
}
