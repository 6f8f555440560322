// Stand-in for the campaign receiver of Google Analytics for Android, which no registry serves
// here: it takes the referrer from the install-referrer intent and logs it.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.i("GAv4", "Campaign referrer: " + intent.getStringExtra("referrer"));
	}
}
