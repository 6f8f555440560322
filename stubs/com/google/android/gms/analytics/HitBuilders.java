// Stand-in for HitBuilders of Google Analytics for Android, which no registry serves here: each
// builder gathers a hit's parameters, and build gives them.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders
{
	static class HitBuilder<T extends HitBuilder<T>>
	{
		/**
		 * The keys here are plain names such as type, category and dimension1. The library's
		 * builders use its protocol keys, such as &t, &ec and &cd1.
		 */
		final Map<String, String> params = new HashMap<String, String>();

		HitBuilder(String type)
		{
			params.put("type", type);
		}

		@SuppressWarnings("unchecked")
		T set(String key, Object value)
		{
			if(value != null)
			{
				params.put(key, String.valueOf(value));
			}
			return (T) this;
		}

		public T setCustomDimension(int index, String dimension)
		{
			return set("dimension" + index, dimension);
		}

		public Map<String, String> build()
		{
			return new HashMap<String, String>(params);
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder>
	{
		public EventBuilder()
		{
			super("event");
		}
		public EventBuilder setCategory(String category)
		{
			return set("category", category);
		}
		public EventBuilder setAction(String action)
		{
			return set("action", action);
		}
		public EventBuilder setLabel(String label)
		{
			return set("label", label);
		}
		public EventBuilder setValue(long value)
		{
			return set("value", value);
		}
	}

	public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder>
	{
		public ExceptionBuilder()
		{
			super("exception");
		}
		public ExceptionBuilder setDescription(String description)
		{
			return set("description", description);
		}
		public ExceptionBuilder setFatal(boolean fatal)
		{
			return set("fatal", fatal);
		}
	}

	public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder>
	{
		public ScreenViewBuilder()
		{
			super("screenview");
		}
	}

	public static class TimingBuilder extends HitBuilder<TimingBuilder>
	{
		public TimingBuilder()
		{
			super("timing");
		}
		public TimingBuilder setCategory(String category)
		{
			return set("category", category);
		}
		public TimingBuilder setValue(long value)
		{
			return set("value", value);
		}
		public TimingBuilder setVariable(String variable)
		{
			return set("variable", variable);
		}
		public TimingBuilder setLabel(String label)
		{
			return set("label", label);
		}
	}
}
