package com.zenvibex.minuum.listeners;

/**
 * Told of the changes to the keyboard's setup.
 */
public interface UsageEventListener {
	void onSettingChanged(boolean flushPending);
	void onLayoutChanged();
	void onLanguageChanged();
}
