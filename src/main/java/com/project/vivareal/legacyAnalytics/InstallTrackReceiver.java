/*
 * Receives the install referrer broadcast and passes the same Context and Intent to Adjust, Google
 * Analytics campaign tracking and the AdWords install receiver. It does this by creating a fresh
 * instance of each receiver and calling its onReceive in turn. Each forward is preceded by a log
 * line naming the target.
 */
package com.project.vivareal.legacyAnalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.google.ads.conversiontracking.InstallReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.project.vivareal.core.common.SystemLog;

public class InstallTrackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SystemLog.showLog(getClass().getSimpleName(), "##onReceive -> Adjust");
        // A new receiver instance per broadcast; each one reads the same intent, so the order of
        // these calls does not change the data any of them sees.
        new AdjustReferrerReceiver().onReceive(context, intent);

        SystemLog.showLog(getClass().getSimpleName(), "##onReceive -> Send Google Analytics");
        new CampaignTrackingReceiver().onReceive(context, intent);

        SystemLog.showLog(getClass().getSimpleName(), "##onReceive -> Send Adwords Install Tracker");
        new InstallReceiver().onReceive(context, intent);

        SystemLog.showLog(getClass().getSimpleName(), "##onReceive -> Branch");
    }
}
