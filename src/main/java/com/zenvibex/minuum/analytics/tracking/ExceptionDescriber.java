package com.zenvibex.minuum.analytics.tracking;

/**
 * Gives the short description under which a throwable is reported.
 */
public interface ExceptionDescriber
{
	String describe(Thread thread, Throwable throwable);
}
