package com.zenvibex.minuum.analytics;

/**
 * The events sent to the trackers, each with its category, action and label.
 */
public enum AnalyticsEvent
{
	APP_LAUNCH("app", "launch", null),
	TRIGGER_NAG_SHOWN("nag", "shown", null);

	final String category;
	final String action;
	final String label;
	AnalyticsEvent(String category, String action, String label)
	{
		this.category = category;
		this.action = action;
		this.label = label;
	}
	public String getCategory()
	{
		return category;
	}
	public String getAction()
	{
		return action;
	}
	public String getLabel()
	{
		return label;
	}
}
