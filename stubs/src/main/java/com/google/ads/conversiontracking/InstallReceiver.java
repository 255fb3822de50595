// Stand-in for the AdWords conversion-tracking SDK's install receiver (the SDK is not served; an
// ad service is not rebuilt): the install referrer is logged, as there is no ad service to tell.
package com.google.ads.conversiontracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("conversiontracking", "install referrer " + intent.getStringExtra("referrer"));
    }
}
