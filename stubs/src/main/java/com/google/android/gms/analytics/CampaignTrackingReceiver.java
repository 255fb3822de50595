// Stand-in for Google Analytics v4's install-referrer receiver (play-services-analytics-impl is
// not served): the campaign of an install is logged, as there is no Analytics service to give it to.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("GAv4", "install referrer " + intent.getStringExtra("referrer"));
    }
}
