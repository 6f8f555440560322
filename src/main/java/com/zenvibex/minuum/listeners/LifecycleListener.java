package com.zenvibex.minuum.listeners;

import com.zenvibex.minuum.keyboard.KeyboardListener;

/**
 * Follows the keyboard's life: attached when created, resumed and paused with its input view,
 * cleared when destroyed.
 */
public interface LifecycleListener {
	void setListener(KeyboardListener listener);
	void clearListener();
	void onResume();
	void onPause();
}
