/*
 * Drives a Robolectric keyboard service and the usage tracker, then checks what the tracker wrote
 * to its SQLite tables and how that reads back as sessions and event-count JSON. Work is posted to
 * the tracker's own thread, so every test calls drain before reading the database or the JSON. A
 * session runs from onStartInputView to onFinishInputView, and a config is a row of key values
 * inside it. Events of one type in a config are summed into one row. The tests also cover pruning,
 * WPM snapshots and experiment bins. Each test starts from a fresh app and tracker through
 * startApp in startKeyboard.
 */
package com.zenvibex.minuum.analytics.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.EditorInfo;

import com.zenvibex.minuum.MinuumApplication;
import com.zenvibex.minuum.MinuumKeyboardService;
import com.zenvibex.minuum.PreferenceFile;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackerTest {
	MinuumApplication app;
	UsageTracker tracker;
	MinuumKeyboardService keyboard;

	/**
	 * Robolectric makes an app for each test but keeps the statics of the last one, so the app is
	 * started again with none.
	 */
	public static MinuumApplication startApp() {
		// Without this, getInstance would return the tracker of an earlier test, whose database
		// and thread belong to an app that is gone.
		UsageTracker.instance = null;
		MinuumApplication app = (MinuumApplication) RuntimeEnvironment.getApplication();
		app.onCreate();
		return app;
	}

	/** Waits until the tracker's thread has run all that was posted before. */
	public static void drain(UsageTracker tracker) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The latch is counted down only once the tracker's thread reaches this task. Tasks run in
		// the order they are posted, so everything recorded before has been handled by then.
		tracker.post(done::countDown);
		// The ten-second limit makes a stuck tracker fail the test instead of hanging it.
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@Before
	public void startKeyboard() {
		app = startApp();
		tracker = UsageTracker.getInstance();
		// The keyboard service is created but no input view is started, so each test opens its own
		// session with onStartInputView.
		keyboard = Robolectric.buildService(MinuumKeyboardService.class).create().get();
	}

	void type(EventType type, int times) {
		for (int i = 0; i < times; i++) {
			tracker.recordEvent(type);
		}
	}

	int count(String table) {
		// COUNT(*) always yields exactly one row, so moveToFirst is not checked. The cursor is
		// closed so that the close-guard check in the experiment test sees no leak.
		Cursor c = tracker.getReadableDb().rawQuery("SELECT COUNT(*) FROM " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void aTypedSessionIsStoredWithItsConfigAndEvents() throws Exception {
		keyboard.onStartInputView(new EditorInfo(), false);
		type(EventType.TAP_CHARACTER, 3);
		type(EventType.SPACE_BUTTON, 2);
		type(EventType.DELETE_CHAR_BUTTON, 1);
		keyboard.onFinishInputView(true);
		drain(tracker);

		assertEquals(1, count("Session"));
		// With no layout, mode or layer set, the session's single config holds the defaults read
		// below.
		JSONArray sessions = tracker.buildSessionsJson(0).getJSONArray("session");
		assertEquals(1, sessions.length());
		JSONObject config = sessions.getJSONObject(0).getJSONArray("config").getJSONObject(0);
		JSONObject keyValues = config.getJSONObject("keyValues");
		assertEquals("1D", keyValues.getString("mode"));
		assertEquals("letters", keyValues.getString("layer"));
		assertEquals("qwerty", keyValues.getString("layout"));
		// Six events of three types give three event rows, one per type with its summed value.
		assertEquals(3, config.getJSONArray("events").length());

		JSONObject events = tracker.buildEventsJson(0);
		// Counts are keyed by type name and mode suffix. Types that were never recorded still
		// appear with 0, in both 1D and 2D. CRASH has no suffix.
		assertEquals(3, events.getInt("TAP_CHARACTER-1D"));
		assertEquals(2, events.getInt("SPACE_BUTTON-1D"));
		assertEquals(1, events.getInt("DELETE_CHAR_BUTTON-1D"));
		assertEquals(0, events.getInt("TAP_POS-1D"));
		assertEquals(0, events.getInt("TAP_CHARACTER-2D"));
		assertEquals(0, events.getInt("CRASH"));
	}

	@Test
	public void aChangedSettingStartsANewConfigAndAnEqualOneDoesNot() throws Exception {
		keyboard.onStartInputView(new EditorInfo(), false);
		type(EventType.TAP_CHARACTER, 1);
		// The session's config is read on the tracker's thread when its first event is handled.
		drain(tracker);
		// The first tap was drained and the config read as qwerty, so this change starts a second
		// config. The unrelated key that follows matches no config value, so no third config
		// starts.
		PreferenceFile.DEFAULT.getPreferences(app).edit().putString("layout", "dvorak").commit();
		type(EventType.TAP_CHARACTER, 2);
		PreferenceFile.DEFAULT.getPreferences(app).edit().putString("unrelated", "x").commit();
		type(EventType.TAP_CHARACTER, 4);
		keyboard.onFinishInputView(true);
		drain(tracker);

		JSONArray configs = tracker.buildSessionsJson(0).getJSONArray("session").getJSONObject(0).getJSONArray("config");
		assertEquals(2, configs.length());
		assertEquals("qwerty", configs.getJSONObject(0).getJSONObject("keyValues").getString("layout"));
		assertEquals(1, configs.getJSONObject(0).getJSONArray("events").getJSONObject(0).getInt("value"));
		assertEquals("dvorak", configs.getJSONObject(1).getJSONObject("keyValues").getString("layout"));
		// This value is 2 plus 4: the taps before and after the unrelated change add up in the
		// dvorak config.
		assertEquals(6, configs.getJSONObject(1).getJSONArray("events").getJSONObject(0).getInt("value"));
	}

	@Test
	public void pruningKeepsTheNewestEventsAndDropsWhatIsLeftEmpty() throws Exception {
		keyboard.onStartInputView(new EditorInfo(), false);
		type(EventType.TAP_CHARACTER, 1);
		keyboard.onFinishInputView(true);
		// The sleeps give the events distinct timestamps, so pruning can tell the oldest apart.
		Thread.sleep(5);
		keyboard.onStartInputView(new EditorInfo(), false);
		type(EventType.TAP_CHARACTER, 1);
		Thread.sleep(5);
		type(EventType.SPACE_BUTTON, 1);
		keyboard.onFinishInputView(true);
		drain(tracker);
		assertEquals(2, count("Session"));

		// Before this call there are three event rows: one in the first session, and a TAP and a
		// SPACE in the second. The oldest event is removed. That leaves the first session's config
		// and session empty, so they are deleted too, and 2 events, 1 config and 1 session remain.
		tracker.pruneOldRecords(2, 10);

		assertEquals(2, count("Event"));
		assertEquals(1, count("Config"));
		assertEquals(1, count("Session"));
	}

	@Test
	public void eventsWithoutAKeyboardAreNotCounted() throws Exception {
		// A second service is created and destroyed, and no input view is started. Neither the two
		// events nor the flush may store an Event row.
		Robolectric.buildService(MinuumKeyboardService.class).create().destroy();
		type(EventType.TAP_CHARACTER, 2);
		tracker.flushNow();
		drain(tracker);
		assertEquals(0, count("Event"));
	}

	@Test
	public void zeroSumsAndUnknownTypesAreLeftOut() throws Exception {
		keyboard.onStartInputView(new EditorInfo(), false);
		// A count of zero is recorded but must not be stored as a row.
		tracker.recordEventCount(EventType.SHIFT_BUTTON, 0);
		type(EventType.TAP_EMOJI, 1);
		keyboard.onFinishInputView(true);
		drain(tracker);
		SQLiteDatabase db = tracker.getWritableDb();
		// A row with a type id that is not known, under no real config, is inserted straight into
		// the table.
		db.execSQL("INSERT INTO Event (configID, typeID, value, timestamp) VALUES (?, ?, ?, ?)", new Object[]{-1, 999, 4, System.currentTimeMillis()});

		JSONArray events = tracker.buildSessionsJson(0).getJSONArray("session").getJSONObject(0)
				.getJSONArray("config").getJSONObject(0).getJSONArray("events");
		assertEquals(EventType.TAP_EMOJI.typeId, events.getJSONObject(0).getLong("typeID"));
		// Only TAP_EMOJI is present: the zero SHIFT_BUTTON sum left no row, and the 999 row
		// belongs to no config of the session.
		assertTrue(events.isNull(1));
		JSONObject counts = tracker.buildEventsJson(0);
		// The total is the tracked types in both modes plus two more keys. The 999 row adds no
		// key.
		assertEquals(1 + 2 * UsageTracker.trackedEventTypes.length + 1, counts.length());
		assertFalse(counts.has("999"));
		// The GAv4 check below matches only because the stub Tracker keeps each hit in a TreeMap.
		// Its logged text then puts fatal=false directly after the description.
		assertTrue(ShadowLog.getLogsForTag("Minuum").stream().anyMatch(item -> item.msg.endsWith(" 999")));
		// Reported through Analytics to the GA tracker
		assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(item -> item.msg.contains("/UT NP: type 999, fatal=false")));
	}

	@Test
	public void aWpmSnapshotAfterTypingIsReadBack() throws Exception {
		// Before any WPMRecord row exists, loadLastWpm returns 25.
		assertEquals(25f, tracker.loadLastWpm(), 0f);
		keyboard.onStartInputView(new EditorInfo(), false);
		tracker.recordEventCount(EventType.TAP_CHARACTER, 40);
		tracker.recordEventCount(EventType.DELETE_CHAR_BUTTON, 5);
		tracker.addWpmSample(new WpmSample(200, 60000));
		tracker.snapshotWpm();
		drain(tracker);
		assertEquals(1, count("WPMRecord"));
		assertEquals(40f, tracker.loadLastWpm(), 0.01f);

		// 15 insertions and 8 deletions are too few to rate, so the newer row is passed over.
		tracker.recordEventCount(EventType.TAP_CHARACTER, 15);
		tracker.recordEventCount(EventType.DELETE_CHAR_BUTTON, 8);
		tracker.addWpmSample(new WpmSample(100, 60000));
		tracker.snapshotWpm();
		drain(tracker);
		assertEquals(2, count("WPMRecord"));
		// The second snapshot is still stored as a row, yet the value read back stays that of the
		// first.
		assertEquals(40f, tracker.loadLastWpm(), 0.01f);
	}

	@Test
	public void anExperimentKeepsItsBinAndIsListed() throws Exception {
		// The bin must be the same on a repeated call and must lie in [0, 4).
		int bin = ExperimentBucketer.assignBin("layout-test", 4);
		assertEquals(bin, ExperimentBucketer.assignBin("layout-test", 4));
		assertTrue(bin >= 0 && bin < 4);
		// The experiment row is written on the tracker's thread, so it is drained before being
		// counted.
		drain(tracker);
		assertEquals(1, count("Experiment"));
		JSONObject experiment = tracker.buildSessionsJson(0).getJSONArray("experiments").getJSONObject(0);
		assertEquals("layout-test", experiment.getString("name"));
		assertEquals(bin, experiment.getInt("bin"));
		// Every cursor that the start and the JSON opened is closed again.
		assertFalse(ShadowCloseGuard.getErrors().stream().anyMatch(e -> String.valueOf(e.getMessage()).contains("AbstractCursor")));
		try {
			// A range of 0 has no valid bin and must throw IllegalArgumentException.
			ExperimentBucketer.assignBin("layout-test", 0);
			throw new AssertionError("range 0 was taken");
		} catch (IllegalArgumentException expected) {
		}
	}
}
