package com.zenvibex.minuum.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.mixpanel.android.mpmetrics.InstallReferrerReceiver;

/**
 * Receives the install referrer broadcast and passes the same intent to both analytics receivers,
 * one after the other.
 */
public class InstallReferrerDispatcher extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		//forward the referrer intent to Mixpanel
		new InstallReferrerReceiver().onReceive(context, intent);
		//forward the referrer intent to GA for campaign tracking
		new CampaignTrackingReceiver().onReceive(context, intent);
	}
}
