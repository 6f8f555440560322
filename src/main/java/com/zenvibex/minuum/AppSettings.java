/*
 * Static accessors over two preference files. init must run before any getter, because each call
 * fetches the preferences again through the stored context. The typed getters pass a property's
 * key and a fallback to the default file, while addTapCount writes to the user_preferences file
 * instead.
 */
package com.zenvibex.minuum;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvibex.minuum.analytics.usage.AnalyticsProperty;

/**
 * The user's settings, read from the default preferences under the keys of their
 * AnalyticsProperty, with a default where a setting was never set. init gives them the app's
 * context.
 */
public class AppSettings
{
	/**
	 * Null until init runs; IntSettings reads it too, so init must come first.
	 */
	static Context context;

	public static void init(Context c)
	{
		// The application context is kept rather than c, so the static field does not hold on to a
		// service or activity.
		context = c.getApplicationContext();
	}
	/**
	 * Looked up again on each call, not cached.
	 */
	static SharedPreferences settings()
	{
		return PreferenceFile.DEFAULT.getPreferences(context);
	}
	static boolean getBoolean(AnalyticsProperty property, boolean defaultValue)
	{
		return settings().getBoolean(property.getKey(), defaultValue);
	}
	static String getString(AnalyticsProperty property, String defaultValue)
	{
		return settings().getString(property.getKey(), defaultValue);
	}
	static int getInt(AnalyticsProperty property, int defaultValue)
	{
		return settings().getInt(property.getKey(), defaultValue);
	}

	/**
	 * The total of taps typed so far, kept with the app's own counts.
	 */
	public static void addTapCount(int taps)
	{
		SharedPreferences counts = PreferenceFile.USER_PREFERENCES.getPreferences(context);
		String key = AnalyticsProperty.TOTAL_TAPS.getKey();
		// Read, add and write back as a long starting at 0, so 3 taps on a stored 10 leave 13;
		// apply() updates memory at once and writes to disk in the background.
		counts.edit().putLong(key, counts.getLong(key, 0) + taps).apply();
	}
	public static String getLanguage()
	{
		return getString(AnalyticsProperty.LANGUAGE, "en");
	}
	public static String getLayout()
	{
		return getString(AnalyticsProperty.LAYOUT, "qwerty");
	}
	public static String getExtraKey()
	{
		return getString(AnalyticsProperty.EXTRA, "none");
	}
	public static boolean getExtrasEnabled()
	{
		return getBoolean(AnalyticsProperty.EXTRAS_ENABLED, true);
	}
	public static boolean getSpacebar()
	{
		return getBoolean(AnalyticsProperty.SPACEBAR, true);
	}
	public static boolean getGestures()
	{
		return getBoolean(AnalyticsProperty.GESTURES, true);
	}
	public static boolean getAutocaps()
	{
		return getBoolean(AnalyticsProperty.AUTOCAPS, true);
	}
	public static boolean getAutospace()
	{
		return getBoolean(AnalyticsProperty.AUTOSPACE, true);
	}
	public static boolean getLearn()
	{
		return getBoolean(AnalyticsProperty.LEARN, true);
	}
	/**
	 * All three height settings fall back to 100 when never set.
	 */
	public static int getCandidatesHeight()
	{
		return getInt(AnalyticsProperty.CANDIDATES_HEIGHT, 100);
	}
	public static int getKeyboardHeight()
	{
		return getInt(AnalyticsProperty.KEYBOARD_HEIGHT, 100);
	}
	public static int getSpacebarHeight()
	{
		return getInt(AnalyticsProperty.SPACEBAR_HEIGHT, 100);
	}
	public static boolean getHaptics()
	{
		return getBoolean(AnalyticsProperty.HAPTIC_FEEDBACK, true);
	}
	/**
	 * Sound is the only boolean here that is off by default.
	 */
	public static boolean getSound()
	{
		return getBoolean(AnalyticsProperty.AUDIO_FEEDBACK, false);
	}
}
