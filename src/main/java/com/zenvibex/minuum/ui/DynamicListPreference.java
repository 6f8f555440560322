/*
 * A ListPreference whose summary is a format string filled in with the selected entry, refreshed
 * each time a value is set.
 */
package com.zenvibex.minuum.ui;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class DynamicListPreference extends ListPreference {

	public DynamicListPreference(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	@Override
	public CharSequence getSummary() {
		CharSequence entry = this.getEntry();

		CharSequence summary = super.getSummary();

		if (summary != null && entry != null) {
			// For example, summary "Size: %s" with entry "Large" gives "Size: Large"; without a
			// summary or a selection, no summary is shown.
			return (String.format(summary.toString(), entry));
		} else {
			return null;
		}
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		// notifyChanged makes the displayed summary refresh after the new value.
		notifyChanged();
	}
}
