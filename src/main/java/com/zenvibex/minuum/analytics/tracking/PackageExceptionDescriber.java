package com.zenvibex.minuum.analytics.tracking;

import android.content.Context;

/**
 * Names the throwable, where it was thrown and the thread. The place is the first stack frame in
 * one of the given packages, or the top frame when none is.
 */
public class PackageExceptionDescriber implements ExceptionDescriber
{
	final String[] packages;

	public PackageExceptionDescriber(Context context, String[] packages)
	{
		this.packages = packages;
	}

	@Override
	public String describe(Thread thread, Throwable throwable)
	{
		StackTraceElement[] trace = throwable.getStackTrace();
		StackTraceElement place = trace.length > 0 ? trace[0] : null;
		for(StackTraceElement frame : trace)
		{
			if(inPackages(frame.getClassName()))
			{
				place = frame;
				break;
			}
		}
		String description = throwable.getClass().getSimpleName();
		if(place != null)
		{
			description += " (@" + place.getClassName() + ":" + place.getMethodName() + ":" + place.getLineNumber() + ")";
		}
		return description + " {" + thread.getName() + "}";
	}

	boolean inPackages(String className)
	{
		for(String name : packages)
		{
			if(className.startsWith(name + "."))
			{
				return true;
			}
		}
		return false;
	}
}
