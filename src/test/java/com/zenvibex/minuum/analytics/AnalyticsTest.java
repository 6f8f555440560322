/*
 * Tests of the two trackers that the app starts with. Each test starts the app through
 * UsageTrackerTest.startApp and takes the GA and good-session trackers from Analytics. The GA
 * tracker's hits are read back from log lines under the GAv4 tag. The good-session tracker is
 * checked through IntSettings and user preferences.
 */
package com.zenvibex.minuum.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import com.zenvibex.minuum.IntSettings;
import com.zenvibex.minuum.MinuumKeyboardService;
import com.zenvibex.minuum.PreferenceFile;
import com.zenvibex.minuum.analytics.tracking.GoogleAnalyticsTracker;
import com.zenvibex.minuum.analytics.usage.AnalyticsProperty;
import com.zenvibex.minuum.analytics.usage.UsageTracker;
import com.zenvibex.minuum.analytics.usage.UsageTrackerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	GoogleAnalyticsTracker ga;
	GoodSessionTracker goodSessions;

	@Before
	public void startApp() {
		UsageTrackerTest.startApp();
		// Indices 0 and 1 follow the order of the arguments to Analytics.init in
		// MinuumApplication; swapping them there breaks these casts.
		ga = (GoogleAnalyticsTracker) Analytics.getInstance().trackers[0];
		goodSessions = (GoodSessionTracker) Analytics.getInstance().trackers[1];
		// Drops the lines logged while starting, so that hits() counts only this test's hits from
		// index 0.
		ShadowLog.clear();
	}

	/** The hits that the GA stand-in logged as it took them. */
	static List<String> hits() {
		List<String> hits = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
			if (item.msg.startsWith("Hit: ")) {
				hits.add(item.msg);
			}
		}
		return hits;
	}

	static String description(String hit) {
		// 12 is the length of "description=", so this returns the text between it and ", fatal=".
		return hit.substring(hit.indexOf("description=") + 12, hit.indexOf(", fatal="));
	}

	@Test
	public void gaSendsKeyCountsPerSessionEventsScreensTimingsAndDimensions() {
		ga.recordKeys("a", true, 3);
		ga.recordKeys("a", true, 3);
		ga.recordKey("b", false);
		ga.endSession();
		// Only two hits: presses are held until endSession, the two calls for "a" in 2D add up to
		// value 6, and "b" in 1D sends 1; the label joins the code with -2d or -1d.
		assertEquals(2, hits().size());
		assertTrue(hits().contains("Hit: {action=press, category=keyboard, label=a-2d, trackingId=UA-00000000-0, type=event, value=6}"));
		assertTrue(hits().contains("Hit: {action=press, category=keyboard, label=b-1d, trackingId=UA-00000000-0, type=event, value=1}"));

		ga.trackAppLaunch();
		assertEquals("Hit: {action=launch, category=app, trackingId=UA-00000000-0, type=event}", hits().get(2));
		ga.sendTiming(new TimingInfo("dictionary", "load", "en"), 120);
		assertEquals("Hit: {category=dictionary, label=en, trackingId=UA-00000000-0, type=timing, value=120, variable=load}", hits().get(3));
		ga.setCustomDimension(AnalyticsProperty.LAYOUT, "qwerty");
		assertEquals("Hit: {dimension3=qwerty, trackingId=UA-00000000-0, type=screenview}", hits().get(4));
		ga.setCustomDimension(AnalyticsProperty.AUTOSPACE, "true");
		// LAYOUT sent a screenview carrying dimension3, but AUTOSPACE sends nothing, so the count
		// stays at 5.
		assertEquals(5, hits().size());
		ga.onScreenView();
		assertEquals("Hit: {screenName=com.zenvibex.minuum.MinuumKeyboardService, trackingId=UA-00000000-0, type=screenview}", hits().get(5));

		ga.setOptOut(true);
		ga.trackAppLaunch();
		// Once opted out, the launch is not sent and the count stays at 6.
		assertEquals(6, hits().size());
	}

	@Test
	public void labelsAndExceptionDescriptionsAreCut() {
		ga.trackEventWithLabel(AnalyticsEvent.APP_LAUNCH, "abcdefghijklmnopqrstuvwxyz0123");
		// The 30-character label keeps only its first 25 characters.
		assertTrue(hits().get(0).contains("label=abcdefghijklmnopqrstuvwxy,"));

		// The place named is the first frame in the app's packages.
		Exception e = new IllegalStateException();
		e.setStackTrace(new StackTraceElement[]{new StackTraceElement("java.lang.Thread", "run", "Thread.java", 1),
				new StackTraceElement("com.zenvibex.minuum.A", "b", "A.java", 2)});
		ga.trackException(e, null);
		String whole = description(hits().get(1));
		// The java.lang.Thread frame is passed over, and the braces hold the name of the thread
		// that called trackException.
		assertEquals("IllegalStateException (@com.zenvibex.minuum.A:b:2) {" + Thread.currentThread().getName() + "}", whole);
		ga.trackException(e, "short");
		assertEquals(whole + "/short", description(hits().get(2)));

		String extra = "x".repeat(90);
		ga.trackException(e, extra);
		// Description, slash and extra are capped at 100: a 90-character extra is kept whole, so
		// the description is cut to 9 characters (9 + 1 + 90).
		assertEquals(whole.substring(0, 9) + "/" + extra, description(hits().get(3)));

		String longExtra = "y".repeat(150);
		ga.trackException(e, longExtra);
		// With 150 characters of extra, one description character survives and the extra is cut to
		// 98 (1 + 1 + 98 = 100).
		assertEquals("I/" + "y".repeat(98), description(hits().get(4)));
		assertTrue(hits().get(4).contains("fatal=false"));

		e.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.zenvibex.minuum." + "A".repeat(90), "b", "A.java", 2)});
		ga.trackException(e, "");
		String cut = description(hits().get(5));
		// An empty extra still gets its slash, so the long description is cut to 99 characters
		// plus "/".
		assertEquals(100, cut.length());
		assertTrue(cut.startsWith("IllegalStateException (@com.zenvibex.minuum.AAA") && cut.endsWith("A/"));
	}

	@Test
	public void anUncaughtExceptionIsReportedDispatchedAndHandedOn() throws Exception {
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		// Collects whatever the crash reporter hands on; startApp runs again after this so the
		// reporter set up at start sees this handler as the previous one.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
		UsageTrackerTest.startApp();
		MinuumKeyboardService keyboard = Robolectric.buildService(MinuumKeyboardService.class).create().get();
		keyboard.onStartInputView(new EditorInfo(), false);

		Thread crashing = new Thread(() -> { throw new IllegalStateException("crash"); }, "crashing");
		crashing.start();
		crashing.join();
		keyboard.onFinishInputView(true);
		// Runs the usage tracker's pending work, so the CRASH event count is stored before
		// buildEventsJson reads it.
		UsageTrackerTest.drain(UsageTracker.getInstance());

		assertEquals("crash", handedOn.get(0).getMessage());
		assertTrue(hits().get(0).contains("fatal=true"));
		assertTrue(description(hits().get(0)).endsWith("{crashing}"));
		assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(item -> item.msg.equals("Dispatching 1 hits")));
		assertTrue(PreferenceFile.USER_PREFERENCES.getPreferences(keyboard).getLong("MOST_RECENT_CRASH", 0) > 0);
		assertEquals(1, UsageTracker.getInstance().buildEventsJson(0).getInt("CRASH"));
	}

	void session(int keys, int deletes) {
		for (int i = 0; i < keys; i++) {
			// The first deletes presses use the key "delete" and the rest use "a", all in 1D.
			goodSessions.recordKey(i < deletes ? "delete" : "a", false);
		}
		goodSessions.endSession();
	}

	@Test
	public void goodSessionsMakeAStreakThatABadOneEnds() {
		// 21 keys with 3 deletes count as good; 20 keys with none leave the streak unchanged, and
		// 21 keys with 4 deletes reset it to 0.
		session(21, 3);
		assertEquals(1, IntSettings.CONSECUTIVE_GOOD_SESSIONS.get());
		session(21, 3);
		assertEquals(2, IntSettings.CONSECUTIVE_GOOD_SESSIONS.get());
		session(20, 0);
		assertEquals(2, IntSettings.CONSECUTIVE_GOOD_SESSIONS.get());
		session(21, 4);
		assertEquals(0, IntSettings.CONSECUTIVE_GOOD_SESSIONS.get());

		goodSessions.recordNagShown();
		// recordNagShown increments the shown count and stores a last-shown time in user
		// preferences.
		assertEquals(1, IntSettings.NAG_NOTIFICATION_NUM_TIMES_SHOWN.get());
		assertTrue(PreferenceFile.USER_PREFERENCES.getPreferences(goodSessions.context).getLong("NAG_NOTIFICATION_LAST_SHOWN_MILLIS", 0) > 0);
	}
}
