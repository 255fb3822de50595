package com.project.vivareal.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.project.vivareal.core.managers.UserPropertyManager;
import com.project.vivareal.pojos.Property;

/**
 * The "save" action of a listing push: saves the listing it carries as a favourite and clears
 * the notification (id 1, as PushNotificationReceiver posts it).
 */
public class FavoritePropertyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Property property = intent.getParcelableExtra("Property");
        UserPropertyManager.getInstance().bookmarkProperty(context, property);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
    }
}
