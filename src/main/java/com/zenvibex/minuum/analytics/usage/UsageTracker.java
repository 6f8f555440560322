/*
 * Records keyboard usage events, groups them by event type in memory and writes them to SQLite on
 * a dedicated background thread. It also tracks typing speed and builds JSON reports from the
 * stored rows. Public record and flush methods take their timestamp on the caller's thread, then
 * post task objects that receive this tracker. Those tasks run one at a time, in post order, on
 * the handler thread. flushPending writes the session row first, then the config row, then the
 * batched events, and the pending batch, session and config fields are shared state for that work.
 */
package com.zenvibex.minuum.analytics.usage;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import com.zenvibex.minuum.AppSettings;
import com.zenvibex.minuum.MinuumApplication;
import com.zenvibex.minuum.PreferenceFile;
import com.zenvibex.minuum.keyboard.KeyboardListener;
import com.zenvibex.minuum.analytics.Analytics;
import com.zenvibex.minuum.listeners.LifecycleListener;
import com.zenvibex.minuum.listeners.UsageEventListener;
import com.zenvibex.minuum.logging.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsageTracker
implements SharedPreferences.OnSharedPreferenceChangeListener, UsageEventListener, LifecycleListener{
	
	/**
	 * Single instance, created by init; getInstance returns null until init has run.
	 */
	static UsageTracker instance;
	
	/**
	 * Fallback speed used by loadLastWpm when no stored WPM row passes the two thresholds below.
	 */
	static float defaultWpm = 25;
	static int wpmInsDelThreshold = 10;
	static int wpmDelThreshold = 20;

	public static void init(MinuumApplication app){
		if(instance == null)
			instance = new UsageTracker(app);
	}
	
	public static UsageTracker getInstance(){
		return instance;
	}

	MinuumApplication app;
	
	/**
	 * Set by flush before it posts a DispatchTask; while it stays true, later flush calls post
	 * nothing.
	 */
	AtomicBoolean flushing;
	UsageDbHelper dbHelper;
	
	SessionRecord sessionRecord;
	SessionConfig configRecord;
	SessionConfig previousConfigRecord;
	
	/**
	 * Holds at most one record per event type, since accumulateEvent merges counts for a type;
	 * flushPending clears it.
	 */
	Map<EventType, EventRecord> pendingEvents;
	long lastTimestamp;
	
	/**
	 * Every posted task runs on this one looper, so database work is serialized in the order it
	 * was posted.
	 */
	private HandlerThread sqliteThread;
	private Handler sqliteHandler;
	
	WpmTracker wpmTracker;
	float currentWpm;
	/**
	 * These types are reported per keyboard mode with a -1D or -2D suffix in buildEventsJson; all
	 * other types are reported under their bare name.
	 */
	static EventType[] trackedEventTypes = {EventType.TAP_POS, EventType.TAP_CHARACTER,
		EventType.COMMA_BUTTON, EventType.PERIOD_BUTTON, EventType.SPACE_GESTURE, EventType.SPACE_BUTTON,
		EventType.DELETE_CHAR_BUTTON, EventType.DELETE_WORD_REPEAT, EventType.DELETE_WORD_GESTURE, EventType.ENTER_BUTTON, EventType.ENTER_GESTURE, 
		EventType.CANDIDATE_SELECT_RAW, EventType.CANDIDATE_SELECT_0, EventType.CANDIDATE_SELECT_1, EventType.CANDIDATE_SELECT_2, EventType.CANDIDATE_SELECT_3, EventType.CANDIDATE_SELECT_4, EventType.CANDIDATE_SELECT_5, EventType.CANDIDATE_SELECT_6, EventType.CANDIDATE_SELECT_7, EventType.CANDIDATE_SELECT_8, EventType.CANDIDATE_SELECT_9,
		EventType.SHIFT_BUTTON, EventType.LAUNCH_SETTINGS_SHIFT_MENU, EventType.LAUNCH_IME_PICKER_SHIFT_MENU, EventType.LAUNCH_VOICE_GESTURE, EventType.LAUNCH_VOICE_SHIFT_MENU, EventType.LAUNCH_VOICE_BUTTON, EventType.LAUNCH_LANGUAGE_SWITCHER,
		EventType.TOGGLE_EXTRAS_ZOOMVIEW, EventType.TOGGLE_EXTRAS_SPACEBAR_BUTTON,
		EventType.TAP_EMOJI,
		EventType.EXTRA_CURSOR_LEFT, EventType.EXTRA_CURSOR_RIGHT, EventType.EXTRA_CURSOR_UP, EventType.EXTRA_CURSOR_DOWN, EventType.EXTRA_CURSOR_SKIP_LEFT, EventType.EXTRA_CURSOR_SKIP_RIGHT,
		EventType.SEARCH_DICT, EventType.SEARCH_THES, EventType.SEARCH_SEARCH, EventType.SEARCH_SHARE, EventType.TOOLS_COPY, EventType.TOOLS_CUT, EventType.TOOLS_PASTE, EventType.TOOLS_SELECT_ALL};

	/**
	 * Runs loadLastWpm here, so the database is opened and queried on the constructing thread
	 * before any task is posted.
	 */
	public UsageTracker(MinuumApplication app){
		super();
		this.app = app;
		flushing = new AtomicBoolean(false);
		dbHelper = new UsageDbHelper(this, app);
		
		sessionRecord = null;
		configRecord = null;
		previousConfigRecord = null;
		pendingEvents = new HashMap<EventType, EventRecord>();
		lastTimestamp = -1;
		
		// The thread must be started before getLooper, which returns the looper only for a running
		// thread.
		sqliteThread = new HandlerThread("UsageTrackerSQLiteThread");
		sqliteThread.start();
		sqliteHandler = new Handler(sqliteThread.getLooper());
		
		wpmTracker = new WpmTracker();
		currentWpm = loadLastWpm();

		SharedPreferences sharedPreferences = PreferenceFile.USER_PREFERENCES.getPreferences(app);
		SharedPreferences defaultPreferences = PreferenceFile.DEFAULT.getPreferences(app);

		// Listens to both preference files, so a change in either one records a config change.
		sharedPreferences.registerOnSharedPreferenceChangeListener(
				this);
		defaultPreferences.registerOnSharedPreferenceChangeListener(this);
	}
	
	void post(Runnable r){
		sqliteHandler.post(r);
	}
	
	/**
	 * Writes the whole batch in one transaction and does nothing with the database when the batch
	 * is empty.
	 */
	void flushPending(){
		if (pendingEvents.size() > 0) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();

			// We need to have a session row in the db before we try to use
			// its id as a foreign key for the config
			if (sessionRecord != null && configRecord != null) {
				// A rowId of -1 means the row is not stored yet, so it is inserted the first time
				// and updated after that.
				if (sessionRecord.rowId == -1) {
					sessionRecord.insert(db);
				} else {
					sessionRecord.update(db);
				}

				// Copied after the session insert because a new session gets its rowId only then.
				configRecord.sessionId = sessionRecord.rowId;
				if (configRecord.rowId == -1) {
					configRecord.insert(db);
				} else {
					configRecord.update(db);
				}
			}

			// Commit events
			EventRecord tapPos = pendingEvents.get(EventType.TAP_POS);
			EventRecord tapChar = pendingEvents.get(EventType.TAP_CHARACTER);
			// For example, pending TAP_POS 12 and TAP_CHARACTER 3 add 15 to the stored tap count.
			int totalTaps = 0;
			if (tapPos != null) {
				totalTaps += tapPos.value;
			}
			if (tapChar != null) {
				totalTaps += tapChar.value;
			}
			
			AppSettings.addTapCount(totalTaps);

			for (EventRecord r : pendingEvents.values()) {
				// An event gets the config id only when a stored config row exists; otherwise it
				// keeps the configId it already has.
				if (configRecord != null && configRecord.rowId != -1) {
					r.configId = configRecord.rowId;
				}
				r.insert(db);
			}
			
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		// Clears the batch even when nothing was written.
		pendingEvents.clear();
	}
	
	/**
	 * Reads mode, layer, engine and disambiguation from listener, so setListener must have run and
	 * clearListener must not have run since. buildEventsJson joins on the "mode" value written
	 * here.
	 */
	void addConfigInfo(SessionConfig configRecord){
		configRecord.values.put("mode", listener.is2D() ? "2D" : "1D");
		configRecord.values.put("layer", listener.getLayer().toString());
		configRecord.values.put("engine", listener.isPrecise() ? "precise" : "edfsm");
		configRecord.values.put("disambiguation", ""+listener.getDisambiguation());
		configRecord.values.put("language", AppSettings.getLanguage());
		configRecord.values.put("layout", AppSettings.getLayout());
		configRecord.values.put("extra-key", AppSettings.getExtraKey());
		configRecord.values.put("extras-enabled", ""+AppSettings.getExtrasEnabled());
		configRecord.values.put("spacebar", ""+AppSettings.getSpacebar());
		configRecord.values.put("gestures", ""+AppSettings.getGestures());
		configRecord.values.put("autocaps", ""+AppSettings.getAutocaps());
		configRecord.values.put("autospace", ""+AppSettings.getAutospace());
		configRecord.values.put("learn", ""+AppSettings.getLearn());
		configRecord.values.put("candidates-height", ""+AppSettings.getCandidatesHeight());
		configRecord.values.put("keyboard-height", ""+AppSettings.getKeyboardHeight());
		configRecord.values.put("spacebar-height", ""+AppSettings.getSpacebarHeight());
		configRecord.values.put("haptics", ""+AppSettings.getHaptics());
		configRecord.values.put("sound", ""+AppSettings.getSound());
	}

	/**
	 * Starts the speed tracker on the caller's thread with the last known WPM as its seed, then
	 * queues the snapshot.
	 */
	public void snapshotWpm() {
		final long timestamp = System.currentTimeMillis();
		wpmTracker.start(timestamp, currentWpm);
		post(new WpmSnapshotTask(this, timestamp));
	}
	
	public void recordSessionTick(){
		final long timestamp = System.currentTimeMillis();
		// The timestamp is taken now, so time spent waiting in the queue does not shift it.
		post(new SessionTickTask(this, timestamp));
	}
	
	public void recordConfigChange(){
		final long timestamp = System.currentTimeMillis();
		post(new ConfigChangeTask(this, timestamp));
	}
	
	public void recordEvent(final EventType type){
		recordEventCount(type, 1);
	}
	
	/**
	 * Insertion events add eventCount to the inserted tally and deletion events add it to the
	 * deleted tally. Any other type only posts the event, because the switch has no default.
	 */
	public void recordEventCount(final EventType type, final int eventCount){
		final long timestamp = System.currentTimeMillis();
		switch(type){
		case TAP_POS:
		case TAP_CHARACTER:
		case SPACE_GESTURE:
		case SPACE_BUTTON:
		case CANDIDATE_SELECT_RAW:
		case CANDIDATE_SELECT_0:
		case CANDIDATE_SELECT_1:
		case CANDIDATE_SELECT_2:
		case CANDIDATE_SELECT_3:
		case CANDIDATE_SELECT_4:
		case CANDIDATE_SELECT_5:
		case CANDIDATE_SELECT_6:
		case CANDIDATE_SELECT_7:
		case CANDIDATE_SELECT_8:
		case CANDIDATE_SELECT_9:
			wpmTracker.addInserted(eventCount);
			break;
		case DELETE_CHAR_BUTTON:
		case DELETE_WORD_REPEAT:
		case DELETE_WORD_GESTURE:
			wpmTracker.addDeleted(eventCount);
			break;
		}
		post(new EventTask(this, type, timestamp, eventCount));
	}

	// Adds the event to the pending batch while a session and config are active.
	void accumulateEvent(EventType type, EventRecord event){
		if (sessionRecord != null && configRecord != null) {
			// The first record for a type is kept and later ones add their value into it, so the
			// merged record keeps the first event's timestamp.
			EventRecord eventRecord = pendingEvents.get(type);
			if (eventRecord == null) {
				pendingEvents.put(type, event);
			} else {
				eventRecord.value += event.value;
			}
		}
	}

	/**
	 * Returns the wpm of the newest WPMRecord row where insertions minus deletions exceed 10 and
	 * deletions are under 20. A row with ins 40 and del 15 qualifies, since 25 > 10 and 15 < 20.
	 * With no such row it returns 25.
	 */
	float loadLastWpm() {
		final String table = "WPMRecord";
		final String[] columns = {"wpm"};
		final String selection = "(ins-del) > " + wpmInsDelThreshold + " AND del < " + wpmDelThreshold;
		final SQLiteDatabase database = dbHelper.getWritableDatabase();
		final Cursor cursor = database.query(table,
				columns, 
				selection, 
				null, null, null, "timestamp DESC", "1");

		try {
			if(cursor.moveToFirst()){
				return (float) cursor.getDouble(cursor.getColumnIndexOrThrow("wpm"));
			}
		} finally {
			// The cursor is closed on every path, including the early return.
			cursor.close();
		}
		return defaultWpm;
	}
	
	/**
	 * LIMIT -1 OFFSET n keeps the newest n rows by timestamp and deletes the rest. An eventLimit
	 * of 0 removes every event. The steps run in order: events first, then configs that no longer
	 * have events, then sessions that no longer have configs.
	 */
	public void pruneOldRecords(int eventLimit, int wpmRecordLimit){
		SQLiteDatabase writedb = dbHelper.getWritableDatabase();
		writedb.beginTransaction();

		writedb.execSQL("DELETE FROM Event WHERE _id IN (SELECT _id FROM Event ORDER BY timestamp DESC LIMIT -1 OFFSET ?);", new String[]{eventLimit+""});
		writedb.execSQL("DELETE FROM Config WHERE _id IN (SELECT Config._id FROM Config LEFT JOIN Event ON Config._id = Event.configID WHERE Event._id IS NULL);");
		writedb.execSQL("DELETE FROM Session WHERE _id IN (SELECT Session._id FROM Session LEFT JOIN Config ON Session._id = Config.sessionID WHERE Config._id IS NULL);");
		writedb.execSQL("DELETE FROM WPMRecord WHERE _id IN (SELECT _id FROM WPMRecord ORDER BY timestamp DESC LIMIT -1 OFFSET ?);", new String[]{wpmRecordLimit+""});

		writedb.setTransactionSuccessful();
		writedb.endTransaction();
	}

	/**
	 * Build JSON containing aggregate usage for each event type since a given timestamp. This data 
	 * is GLOBAL and NON-UNIQUE.
	 */
	public JSONObject buildEventsJson(long sinceTimestamp){
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		final JSONObject json = new JSONObject();

		try {
			json.put("package-name", app.getApplicationContext().getPackageName());
		} catch (JSONException e) {
		}

		// Seeds 0 for each tracked type in both modes, so a type with no rows still shows up in
		// the output.
		for (EventType eventType : trackedEventTypes) {
			try {
				json.put(eventType.toString() + "-1D", 0);
			} catch (JSONException e) {
			}
			try {
				json.put(eventType.toString() + "-2D", 0);
			} catch (JSONException e) {
			}
		}

		// Only events tied to a config row with a "mode" key are counted. A sum of 40 for TAP_POS
		// in mode "2D" becomes "TAP_POS-2D": 40.
		String eventModeQuery = "SELECT SUM(Event.value), typeID, ConfigKeyVal.value FROM Event, Config, ConfigKeyVal " +
				"WHERE timestamp > ? "+
				" AND Event.configID = Config._id AND Config._id = ConfigKeyVal.configID AND key = \"mode\" "+
				"GROUP BY ConfigKeyVal.value, typeID;";
		Cursor cursor = database.rawQuery(eventModeQuery, new String[]{sinceTimestamp+""});
		while(cursor.moveToNext()) {
			int sum = cursor.getInt(0);
			long typeId = cursor.getLong(1);
			String mode = cursor.getString(2);

			// Skip 0-aggregates
			if(sum == 0){
				continue;
			}

			for (EventType eventType : trackedEventTypes) {
				if (eventType.typeId == typeId) {
					try {
						json.put(eventType.toString() + "-" + mode, sum);
					} catch (JSONException e) {
					}
					break;
				}
			}
		}
		cursor.close();

		// Seeds 0 under the bare name for every type that is not in the tracked list.
		for (EventType eventType : EventType.values()) {
			boolean found = false;
			for (EventType tracked : trackedEventTypes) {
				if (tracked == eventType) {
					found = true;
					break;
				}
			}
			if (found) {
				continue;
			}
			try {
				json.put(eventType.toString(), 0);
			} catch (JSONException e) {
			}
		}

		// Sums events of every config, including configID -1. Tracked types are skipped below
		// because the mode query already reported them.
		String eventQuery = "SELECT SUM(value), typeID FROM Event "+
				"WHERE timestamp > ? "+
				"GROUP BY typeID;";
		cursor = database.rawQuery(eventQuery, new String[]{sinceTimestamp+""});
		while(cursor.moveToNext()){
			int sum = cursor.getInt(cursor.getColumnIndexOrThrow("SUM(value)"));
			long typeId = cursor.getLong(cursor.getColumnIndexOrThrow("typeID"));
			
			// Skip already tracked event types
			// Skip 0-aggregates
			if(sum == 0){
				continue;
			}
			boolean skip = false;
			for(EventType type : trackedEventTypes){
				if(type.typeId == typeId){
					skip = true;
					break;
				}
			}
			if(skip){
				continue;
			}

			try {
				// An id with no matching type is reported to analytics and logged, and nothing is
				// added to the JSON.
				EventType type = EventType.fromTypeId(typeId);
				if (type != null) {
					json.put(type.toString(), sum);
				} else {
					Analytics.getInstance().reportException(new NullPointerException(), "UT NP: type " + typeId);
					Log.logger.error("UsageTracker as an unkown eventtype id in the database: " + typeId);
				}
			} catch (JSONException e) {
			}
		}
		cursor.close();

		return json;
	}

	/**
	 * Build JSON containing aggregate usage for each event type, grouped by session, and then grouped
	 * by config.
	 */
	public JSONObject buildSessionsJson(long sinceTimestamp){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		JSONObject json = new JSONObject();

		// Global events
		{
			// Events stored with configID -1 are reported once, at the top level, as global
			// events.
			Cursor cursor = db.rawQuery("SELECT SUM(value), MAX(timestamp), typeID "+
					"FROM Event "+
					"WHERE timestamp> ? "+
					" AND configID = -1 "+
					" GROUP BY typeID;", new String[]{sinceTimestamp+""});

			// The array is sized to the row count, and i advances only for kept rows, so a skipped
			// zero-sum row leaves a null slot at the end.
			JSONObject[] events = new JSONObject[cursor.getCount()];
			for(int i=0; cursor.moveToNext();){
				int sum = cursor.getInt(cursor.getColumnIndexOrThrow("SUM(value)"));
				long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("MAX(timestamp)"));
				long typeId = cursor.getLong(cursor.getColumnIndexOrThrow("typeID"));

				// Skip 0-aggregates
				if(sum == 0){
					continue;
				}

				events[i++] = new EventRecord(-1, typeId, sum, timestamp).toJson();
			}
			cursor.close();

			try {
				json.put("events", new JSONArray(Arrays.asList(events)));
			} catch (JSONException e) {
			}
		}

		// Sessions info
		{
			// Each session that started after sinceTimestamp is loaded together with all its
			// configs, and each config with its per-type event totals.
			Cursor sessionCursor = db.rawQuery("SELECT _id FROM Session WHERE timestampStart > ? ;", new String[]{sinceTimestamp+""});

			JSONObject[] sessions = new JSONObject[sessionCursor.getCount()];
			for(int i=0; sessionCursor.moveToNext();){

				long sessionId = sessionCursor.getLong(sessionCursor.getColumnIndexOrThrow("_id"));
				// The constructor arguments are placeholders. load reads the row by the rowId that
				// is set next.
				SessionRecord sessionRecord = new SessionRecord(-1, -1);
				sessionRecord.rowId = sessionId;
				sessionRecord.load(db);
				
				// Fill out the configuration and event data
				Cursor configCursor = db.rawQuery("SELECT _id FROM Config WHERE sessionID = ? ;", new String[]{sessionRecord.rowId+""});
				JSONObject[] configs = new JSONObject[configCursor.getCount()];
				for(int j=0; configCursor.moveToNext();){
					long configId = configCursor.getLong(configCursor.getColumnIndexOrThrow("_id"));
					// Built with the session's rowId, then pointed at its own row before load.
					SessionConfig configRecord = new SessionConfig(sessionRecord.rowId, -1, -1);
					configRecord.rowId = configId;
					configRecord.load(db);

					Cursor eventCursor = db.rawQuery("SELECT SUM(value), MAX(timestamp), typeID "+
							"FROM Event "+
							"WHERE configID = ? "+
							"GROUP BY typeID;", new String[]{configRecord.rowId+""});
					// Same sizing as the global array: a zero-sum row leaves a trailing null slot.
					JSONObject[] events = new JSONObject[eventCursor.getCount()];
					for(int k=0; eventCursor.moveToNext();){
						int sum = eventCursor.getInt(eventCursor.getColumnIndexOrThrow("SUM(value)"));
						long timestamp = eventCursor.getLong(eventCursor.getColumnIndexOrThrow("MAX(timestamp)"));
						long typeId = eventCursor.getLong(eventCursor.getColumnIndexOrThrow("typeID"));

						if(sum == 0){
							continue;
						}

						events[k++] = new EventRecord(configRecord.rowId, typeId, sum, timestamp).toJson();
					}
					eventCursor.close();

					// j is incremented before the put, so j-1 is the config that was just added.
					configs[j++] = configRecord.toJson();
					try {
						configs[j-1].put("events", new JSONArray(Arrays.asList(events)));
					} catch (JSONException e) {
					}
				}
				configCursor.close();

				// Same pattern as the configs: i-1 is the session that was just added.
				sessions[i++] = sessionRecord.toJson();
				try {
					sessions[i-1].put("config", new JSONArray(Arrays.asList(configs)));
				} catch (JSONException e) {
				}
			}
			sessionCursor.close();


			try {
				json.put("session", new JSONArray(Arrays.asList(sessions)));
			} catch (JSONException e) {
			}
		}

		try {
			// Unlike the other puts, a failure here is logged.
			json.put("experiments", ExperimentBucketer.getExperimentsJson());
		} catch (JSONException e) {
			Log.logger.logException(e);
		}

		return json;
	}

	@Override
	public void onSettingChanged(boolean flushPending) {
		recordConfigChange();
	}
	@Override
	public void onLayoutChanged() {
		recordConfigChange();
	}
	@Override
	public void onLanguageChanged() {
		recordConfigChange();
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		recordConfigChange();
	}

	
	/**
	 * Read by addConfigInfo and set or cleared by the keyboard.
	 */
	KeyboardListener listener;
	@Override
	public void setListener(KeyboardListener listener) {
		this.listener = listener;
	}
	@Override
	public void clearListener() {
		listener = null;
	}

	@Override
	public void onResume() {
		// Starts a new speed measurement each time the keyboard resumes.
		snapshotWpm();
	}
	@Override
	public void onPause() {
		// The tick is queued before the flush task, so the serial thread handles the tick first.
		recordSessionTick();
		flushNow();
	}
	
	public void flushNow(){
		flush(false);
	}
	
	public void flush(boolean skipExtras){
		// The timestamp is taken before the flag check, but it is used only when a DispatchTask is
		// posted.
		final long timestamp = System.currentTimeMillis();
		// getAndSet makes the test and the set one atomic step, so two racing callers cannot both
		// post a DispatchTask.
		if (!flushing.getAndSet(true)) {
			post(new DispatchTask(this, skipExtras, timestamp));
		}
	}
	
	protected SQLiteDatabase getWritableDb(){
		return dbHelper.getWritableDatabase();
	}
	protected SQLiteDatabase getReadableDb(){
		return dbHelper.getReadableDatabase();
	}

	public void closeDb() {
		dbHelper.close();
	}

	/**
	 * Runs on the caller's thread with no posting, unlike the database work.
	 */
	public void addWpmSample(WpmSample wpmSample) {
		wpmTracker.addSample(wpmSample);
	}
	
	public void resetWpm(){
		// Clears the speed tracker directly on the caller's thread.
		wpmTracker.reset();
	}

	public WpmTracker getWpmTracker() {
		return wpmTracker;
	}

	/**
	 * Stores the experiment's bin, replacing the row of the same name.
	 */
	public void recordExperiment(final ExperimentEntry entry) {
		// The insert is posted, so it runs on the database thread after every task queued before
		// it.
		post(new Runnable() {
			@Override
			public void run() {
				entry.insert(getWritableDb());
			}
		});
	}
}
