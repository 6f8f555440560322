package com.zenvibex.minuum;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's preference files: DEFAULT holds the settings that the user chooses, USER_PREFERENCES
 * the counts and times that the app keeps about its user.
 */
@SuppressWarnings("deprecation")
public enum PreferenceFile
{
	USER_PREFERENCES("user_preferences"),
	DEFAULT(null);

	final String name;
	PreferenceFile(String name)
	{
		this.name = name;
	}
	public SharedPreferences getPreferences(Context context)
	{
		if(name == null)
		{
			return PreferenceManager.getDefaultSharedPreferences(context);
		}
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
