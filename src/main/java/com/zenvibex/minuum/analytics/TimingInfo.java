/*
 * Immutable holder for the three strings of a timing report, sent with a separate time through
 * sendTiming; nothing here checks any field for null.
 */
package com.zenvibex.minuum.analytics;

/**
 * What a timing measures: its category, variable and label.
 */
public class TimingInfo
{
	final String category;
	final String variable;
	final String label;
	public TimingInfo(String category, String variable, String label)
	{
		this.category = category;
		this.variable = variable;
		this.label = label;
	}
	public String getCategory()
	{
		return category;
	}
	public String getVariable()
	{
		return variable;
	}
	public String getLabel()
	{
		return label;
	}
}
