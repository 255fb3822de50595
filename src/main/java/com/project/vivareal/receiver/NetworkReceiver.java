package com.project.vivareal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.project.vivareal.core.common.Util;

/**
 * Tells its listener whether the device is online on every connectivity broadcast (below
 * Android 10, where the main screen registers it).
 */
public class NetworkReceiver extends BroadcastReceiver {

    private final NetworkReceiverListener listener;

    public NetworkReceiver(NetworkReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onNetworkStateChanged(Util.isOnline(context));
    }

    public interface NetworkReceiverListener {
        void onNetworkStateChanged(boolean isOnline);
    }
}
