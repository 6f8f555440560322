package com.zenvibex.minuum;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.EditorInfo;

import com.zenvibex.minuum.analytics.usage.UsageTracker;
import com.zenvibex.minuum.keyboard.KeyboardListener;

/**
 * The input method service. Its usage is tracked from creation to destruction, and each showing
 * of its input view is a resume and a pause of the tracker.
 */
public class MinuumKeyboardService extends InputMethodService implements KeyboardListener {
	boolean twoD = false;
	String layer = "letters";
	boolean precise = false;
	int disambiguation = 1;

	@Override
	public void onCreate() {
		super.onCreate();
		UsageTracker.getInstance().setListener(this);
	}

	@Override
	public void onDestroy() {
		UsageTracker.getInstance().clearListener();
		super.onDestroy();
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		UsageTracker.getInstance().onResume();
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		UsageTracker.getInstance().onPause();
		super.onFinishInputView(finishingInput);
	}

	@Override
	public boolean is2D() {
		return twoD;
	}

	@Override
	public String getLayer() {
		return layer;
	}

	@Override
	public boolean isPrecise() {
		return precise;
	}

	@Override
	public int getDisambiguation() {
		return disambiguation;
	}
}
