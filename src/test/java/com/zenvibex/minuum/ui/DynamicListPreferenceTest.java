/*
 * Checks that DynamicListPreference fills a %s summary format with the entry of the chosen value.
 * While no value is set, the summary is null. Value b maps through the entries to Beta.
 */
package com.zenvibex.minuum.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicListPreferenceTest {

	@Test
	public void theSummaryFormatIsFilledWithTheChosenEntryAndIsNullWithoutOne() {
		DynamicListPreference preference = new DynamicListPreference(RuntimeEnvironment.getApplication(), null);
		preference.setEntries(new CharSequence[]{"Alpha", "Beta"});
		preference.setEntryValues(new CharSequence[]{"a", "b"});
		preference.setSummary("Layout: %s");
		assertNull(preference.getSummary());

		preference.setValue("b");
		assertEquals("Layout: Beta", preference.getSummary());
	}
}
