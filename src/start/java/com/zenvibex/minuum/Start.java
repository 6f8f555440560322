package com.zenvibex.minuum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenvibex.minuum.analytics.usage.EventType;
import com.zenvibex.minuum.analytics.usage.UsageTracker;
import com.zenvibex.minuum.service.DisambiguatorService;
import com.zenvibex.minuum.service.LocalBinder;
import com.zenvibex.minuumkeyboard.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in Robolectric as Android would, from its manifest, and prints what it shows.
 * Run by the README's start command; no test run picks it up.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("Application: " + app.getClass().getName());

		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		EditText editor = (EditText) tutorial.findViewById(R.id.tutorial_text_editor);
		System.out.println("Tutorial: no title " + tutorial.getWindow().hasFeature(Window.FEATURE_NO_TITLE)
				+ ", keeps the screen on " + ((tutorial.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0)
				+ ", editor focused " + editor.isFocused() + ", action label \"" + editor.getImeActionLabel() + "\"");

		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "utm_source=news&utm_medium=email"));
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Mixpanel kept: " + app.getSharedPreferences("com.mixpanel.android.mpmetrics.ReferralInfo", 0).getAll());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
			System.out.println("Campaign receiver logged: " + item.msg);
		}

		// The keyboard shows its input view, one word is typed, and the view is finished.
		MinuumKeyboardService keyboard = Robolectric.buildService(MinuumKeyboardService.class).create().get();
		keyboard.onStartInputView(new EditorInfo(), false);
		UsageTracker usage = UsageTracker.getInstance();
		usage.recordEventCount(EventType.TAP_CHARACTER, 5);
		usage.recordEvent(EventType.SPACE_BUTTON);
		// A worker thread dies of an uncaught exception: the crash reporter that the GA tracker
		// installed reports it.
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("worker failed");
			}
		}, "worker");
		worker.start();
		worker.join();
		keyboard.onFinishInputView(true);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("UsageTrackerSQLiteThread")) {
				shadowOf(((HandlerThread) thread).getLooper()).idle();
			}
		}
		System.out.println("Sessions JSON: " + usage.buildSessionsJson(0));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
			if (!item.msg.startsWith("Campaign")) {
				System.out.println("GA stand-in: " + item.msg);
			}
		}

		// The dictionary service is started and bound; its engine is ready once its data is
		// installed.
		DisambiguatorService created = Robolectric.buildService(DisambiguatorService.class).create().get();
		DisambiguatorService dictionary = ((LocalBinder) created.onBind(new Intent())).getService();
		for (int i = 0; i < 500 && !dictionary.isReady(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Dictionary ready " + dictionary.isReady() + ", candidates for \"th\": "
				+ Arrays.toString(dictionary.getCandidates("th")));
	}
}
