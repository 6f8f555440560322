/*
 * Checks one install-referrer broadcast against two receivers. Mixpanel is expected to parse the
 * referrer query into utm keys in its ReferralInfo preferences, and the campaign receiver is
 * expected to log the raw referrer under the GAv4 tag.
 */
package com.zenvibex.minuum.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerDispatcherTest {

	@Test
	public void theReferrerBroadcastReachesMixpanelAndTheCampaignReceiver() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "utm_source=news&utm_medium=email"));
		// The broadcast is delivered through the main looper, so the receivers have not run until
		// it is idled, and the preferences would still be empty.
		shadowOf(Looper.getMainLooper()).idle();

		SharedPreferences referral = app.getSharedPreferences("com.mixpanel.android.mpmetrics.ReferralInfo", 0);
		assertEquals("news", referral.getString("utm_source", null));
		assertEquals("email", referral.getString("utm_medium", null));
		// In the stub campaign receiver the log line is "Campaign referrer: " followed by the
		// whole query, so a contains check finds it.
		assertTrue(ShadowLog.getLogsForTag("GAv4").get(0).msg.contains("utm_source=news&utm_medium=email"));
	}
}
