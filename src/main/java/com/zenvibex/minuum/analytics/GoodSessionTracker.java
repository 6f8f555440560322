/*
 * Counts keystrokes and delete keys over one session and, when the session ends, updates a
 * persisted streak of consecutive good sessions; it also records each nag display as a count and a
 * timestamp in settings. recordKey and recordKeys route into countKey, and endSession routes into
 * evaluateSession, which reads the two counters and then zeroes them for the next session.
 */
package com.zenvibex.minuum.analytics;

import android.content.Context;

import com.zenvibex.minuum.IntSettings;
import com.zenvibex.minuum.LongSettings;

public class GoodSessionTracker extends AnalyticsTracker{
	
	static int keystrokeThreshold = 20;
	static int deleteThreshold = 3;
	private int keystrokeCount = 0;
	private int deleteCount = 0;

	@Override
	public AnalyticsInterface recordKey(String code, boolean twoD) {
		return countKey(code, twoD);
	}

	@Override
	public AnalyticsInterface recordKeys(String code, boolean twoD, int count) {
		return countKeys(code, twoD, count);
	}

	@Override
	public AnalyticsInterface endSession() {
		return evaluateSession();
	}
	@Override
	public AnalyticsInterface recordNagShown()
	{
		return updateNagStats();
	}
	public GoodSessionTracker(Context context) {
		super(context);
	}
	
	public GoodSessionTracker updateNagStats()
	{
		int shown = IntSettings.NAG_NOTIFICATION_NUM_TIMES_SHOWN.get();
		shown++;
		IntSettings.NAG_NOTIFICATION_NUM_TIMES_SHOWN.set(shown);
		LongSettings.NAG_NOTIFICATION_LAST_SHOWN_MILLIS.set(System.currentTimeMillis());
		return this;
	}
	/**
	 * Sessions with 20 or fewer keystrokes leave the streak unchanged; with 21 keystrokes and 3
	 * deletes the streak grows by one, and with 4 deletes it is reset.
	 */
	public GoodSessionTracker evaluateSession()
	{
		if(keystrokeCount > keystrokeThreshold)
		{
			if(deleteCount <= deleteThreshold)
			{
				int num = IntSettings.CONSECUTIVE_GOOD_SESSIONS.get();
				num++;
				IntSettings.CONSECUTIVE_GOOD_SESSIONS.set(num);
			}
			else
			{
				IntSettings.CONSECUTIVE_GOOD_SESSIONS.reset();
			}
		}
		keystrokeCount = 0;
		deleteCount = 0;
		return this;
	}
	public GoodSessionTracker countKeys(String code, boolean twoD, int count)
	{
		for(int i = 0; i < count; i++)
		{
			countKey(code, twoD);
		}
		return this;
	}
	public GoodSessionTracker countKey(String code, boolean twoD)
	{
		keystrokeCount++;
		if(code.equals("delete")||code.equals("wordDelete"))
		{
			deleteCount++;
		}
		return this;
	}

}
